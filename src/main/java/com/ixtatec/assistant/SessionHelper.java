/*
 * Keeps the token in a static field that CreateOrderLoader.post sends with every request; setToken
 * only assigns it.
 */
package com.ixtatec.assistant;

/**
 * The session that the SDK's requests carry: the user's token, null when logged out.
 */
public class SessionHelper {
    public static String sessionCache;

    public static void setToken(String token) {
        sessionCache = token;
    }
}
