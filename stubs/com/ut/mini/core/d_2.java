/*
 * Stand-in for an Alibaba UT analytics core class (com.ut.mini.core, obfuscated names kept): holds
 * the receiver of log maps that galritix.MapMessageHandler hands on.
 */
package com.ut.mini.core;

import java.util.Map;

public class d_2 {
    private final Receiver receiver;

    public d_2(Receiver receiver) {
        this.receiver = receiver;
    }

    public static Receiver a(d_2 d) {
        return d.receiver;
    }

    public interface Receiver {
        void b(Map<String, String> log);
    }
}
