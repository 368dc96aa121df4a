/*
 * Exposes one constant holding a custom Android permission name for other code to reference.
 */
package com.velmenex.mobile.duweiupdate;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.velmenex.justsing91.permission.JPUSH_MESSAGE";
    }
}
