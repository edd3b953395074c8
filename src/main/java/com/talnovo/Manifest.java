/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.talnovo;

/** Permission name */
public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.gcm.permission.C2D_MESSAGE";
    }
}
