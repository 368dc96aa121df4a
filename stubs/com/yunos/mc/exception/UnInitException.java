/*
 * Stand-in for the YunOS mc library's UnInitException (not served by any registry): thrown when a
 * class is used before the SDK's init set it up.
 */
package com.yunos.mc.exception;

public class UnInitException extends RuntimeException {
    public UnInitException(Class<?> cls) {
        super(cls.getSimpleName() + " is not initialized");
    }
}
