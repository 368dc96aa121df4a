package galritix;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.SyncHttpClient;

import java.util.Map;

/**
 * Sends the TOP requests: form POSTs of the signed params to the gateway.
 */
public final class HttpManager {
    private static RequestClient client;
    private static Handler handler;

    public static synchronized void init() {
        if (client == null) {
            client = new RequestClient();
        }
    }

    /** The gateway URL already names the environment; nothing here depends on it. */
    public static void setOnline(boolean isOnline) {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void execute(ApiRequest request, ApiResponse listener) {
        init();
        client.post(request.url, new com.loopj.android.http.RequestParams(request.params),
                new JsonResponseHandler(request, listener));
    }

    public static Object executeSync(ResponseParser parser, String url, Map<String, String> params) {
        ObjectResponseHandler responseHandler = new ObjectResponseHandler(parser);
        new SyncHttpClient().post(url, new com.loopj.android.http.RequestParams(params), responseHandler);
        return responseHandler.getResult();
    }
}
