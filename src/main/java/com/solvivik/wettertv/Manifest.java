/*
 * Holds one permission-name string constant, nested inside a class named permission.
 */
package com.solvivik.wettertv;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.solvivik.wettertv.de.permission.C2D_MESSAGE";
    }
}
