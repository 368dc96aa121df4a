/*
 * Stand-in for Alibaba's UT analytics plugin base (com.ut.mini.plugin): a plugin gets the SDK's
 * messages. Kept for galritix.PluginMessageHandler, which delivers them.
 */
package com.ut.mini.plugin;

public abstract class UTMCPlugin {
    public abstract void onPluginMsgArrivedFromSDK(int msgType, Object msg);
}
