/*
 * Runs on the given looper and, for messages with what 1 and a non-null obj, casts obj to a Map
 * and passes it on through d_2.a(listener).b(map).
 */
package galritix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ut.mini.core.d_2;

import java.util.Map;

/**
 * Handler that forwards map messages (what == 1) posted on the given looper.
 */
public final class MapMessageHandler extends Handler {
    final d_2 listener;

    public MapMessageHandler(d_2 listener, Looper looper) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Other message types and null payloads are dropped.
        if (msg.what == 1 && msg.obj != null) {
            Map map = (Map) msg.obj;
            if (d_2.a(listener) != null) {
                d_2.a(listener).b(map);
            }
        }
    }
}
