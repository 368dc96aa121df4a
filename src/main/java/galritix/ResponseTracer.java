package galritix;

import com.taobao.de.aligame.http.utils.LogUtils;

/**
 * Debug log of the raw response bodies.
 */
public final class ResponseTracer {
    public static void trace(ResponseParser parser, String body) {
        if (LogUtils.isDebug()) {
            LogUtils.d("http", (parser == null ? "" : parser.getName()) + " <- " + body);
        }
    }
}
