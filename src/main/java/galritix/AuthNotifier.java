package galritix;

import com.de.aligame.api.IAuthListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes the SDK's auth results on to its own screens: the login and QR pages (true), the pay page (false).
 */
public final class AuthNotifier {
    private static final Map<String, IAuthListener> loginListeners = new HashMap<String, IAuthListener>();
    private static final Map<String, IAuthListener> payListeners = new HashMap<String, IAuthListener>();

    private AuthNotifier() {
    }

    public static synchronized void register(String tag, IAuthListener listener, boolean login) {
        (login ? loginListeners : payListeners).put(tag, listener);
    }

    public static synchronized void unregister(String tag, boolean login) {
        (login ? loginListeners : payListeners).remove(tag);
    }

    private static synchronized List<IAuthListener> snapshot() {
        List<IAuthListener> list = new ArrayList<IAuthListener>(loginListeners.values());
        list.addAll(payListeners.values());
        return list;
    }

    public static void notifyAuthSuccess(int code) {
        for (IAuthListener l : snapshot()) {
            l.onAuthSucess(code);
        }
    }

    public static void notifyAuthError(int code, String msg) {
        for (IAuthListener l : snapshot()) {
            l.onAuthError(code, msg);
        }
    }

    public static void notifyLogout() {
        for (IAuthListener l : snapshot()) {
            l.onLogout();
        }
    }

    public static void notifyAuthCancel() {
        for (IAuthListener l : snapshot()) {
            l.onAuthCancel();
        }
    }
}
