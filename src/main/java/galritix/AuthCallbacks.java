package galritix;

import android.os.IBinder;

/**
 * Callbacks of the account auth service binding.
 */
public final class AuthCallbacks {
    private AuthCallbacks() {
    }

    /**
     * State of the account service connection: 1 connected, 2/3 bind failed, 4 disconnected.
     */
    public interface AuthStateListener {
        void onServiceStatus(IBinder binder, int status);
    }
}
