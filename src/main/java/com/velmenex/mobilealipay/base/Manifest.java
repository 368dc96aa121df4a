/*
 * Exposes one permission name string as a constant for code to reference.
 */
package com.velmenex.mobilealipay.base;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.velmenex.justsingxm.permission.JPUSH_MESSAGE";
    }
}
