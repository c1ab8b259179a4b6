/*
 * Reads and writes a single Serializable object per file in the app's files directory, turning it
 * into bytes and back with ObjectSerializer. Neither method throws: errors print a stack trace,
 * and loadObject then returns null.
 */
package com.ixtatec.assistant.sdk.biz.account.manager;

import com.ixtatec.assistant.ObjectSerializer;
import com.ixtatec.assistant.sdk.BoxApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;

public class SerializableFileStore {

    public static <T extends Serializable> T loadObject(String filename, Class<T> clazz) {
        T obj = null;
        try {
            File f = new File(BoxApplication.getInstance().getFilesDir(), filename);
            if (!f.exists()) {
                // A missing file is created empty so the read below can run; what empty bytes
                // become is up to ObjectSerializer.
                f.createNewFile();
            }
            try (FileInputStream aFileInputStream = new FileInputStream(f)) {
                ByteArrayOutputStream aOut = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int n = 0;
                // Copies the file in 1024-byte chunks until read returns -1, collecting every byte
                // before deserializing.
                while ((n = aFileInputStream.read(buffer)) != -1) {
                    aOut.write(buffer, 0, n);
                    aOut.flush();
                }
                obj = ObjectSerializer.deserialize(clazz, aOut.toByteArray());
                aOut.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    /**
     * Saves the object inside the given file.
     *
     * @param filename to store the object data
     */
    public static void saveObject(String filename, Serializable obj) {
        try {
            File f = new File(BoxApplication.getInstance().getFilesDir(), filename);
            byte[] objSerializeData = ObjectSerializer.serialize(obj);
            // When serialization yields null nothing is written and the old file stays; otherwise
            // the stream replaces the file's whole content.
            if (objSerializeData != null) {
                FileOutputStream objFileOutputStream = new FileOutputStream(f);
                objFileOutputStream.write(objSerializeData);
                objFileOutputStream.flush();
                objFileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
