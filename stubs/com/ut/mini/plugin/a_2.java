/*
 * Stand-in for Alibaba's UT analytics plugin manager (com.ut.mini.plugin, obfuscated names kept):
 * only the message holder that galritix.PluginMessageHandler reads.
 */
package com.ut.mini.plugin;

public class a_2 {
    /** A message for one plugin: type, payload, target. */
    public static class a {
        public int a;
        public Object b;
        public UTMCPlugin c;
    }
}
