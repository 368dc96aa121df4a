/*
 * Runs on the given looper and unpacks a_2.a holders sent with what 1, calling
 * onPluginMsgArrivedFromSDK on the holder's plugin with its type and payload.
 */
package galritix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ut.mini.plugin.UTMCPlugin;
import com.ut.mini.plugin.a_2;

/**
 * Handler that delivers plugin messages (what == 1) to the target plugin.
 */
public final class PluginMessageHandler extends Handler {
    final a_2 plugin;

    public PluginMessageHandler(a_2 plugin, Looper looper) {
        super(looper);
        this.plugin = plugin;
    }

    @Override
    public final void handleMessage(Message msg) {
        // instanceof also rejects a null obj.
        if (msg.what == 1 && msg.obj instanceof a_2.a) {
            a_2.a holder = (a_2.a) msg.obj;
            UTMCPlugin p = holder.c;
            int msgType = holder.a;
            Object obj = holder.b;
            if (p != null) {
                // Any Throwable from the plugin is swallowed, so it cannot propagate out of
                // handleMessage and end the looper thread.
                try {
                    p.onPluginMsgArrivedFromSDK(msgType, obj);
                } catch (Throwable throwable) {
                }
            }
        }
    }
}
