/*
 * Turns a Serializable object into bytes and back with standard Java object streams, for callers
 * that keep objects as bytes.
 */
package com.ixtatec.assistant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

    /**
     * Java object serialization; null when the object can't be serialized.
     */
    public static byte[] serialize(Serializable obj) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            // The error is swallowed, so callers must treat null as nothing to store.
            return null;
        }
    }

    /**
     * Empty data gives no object.
     */
    public static <T> T deserialize(Class<T> clazz, byte[] data) throws IOException, ClassNotFoundException {
        // Null data throws NullPointerException here; only a length of 0 means no object.
        if (data.length == 0) {
            return null;
        }
        // A stored object of another class makes cast throw ClassCastException.
        return clazz.cast(new ObjectInputStream(new ByteArrayInputStream(data)).readObject());
    }
}
