/*
 * Runs on the looper it is given and turns a result Bundle, posted with an AccountListener as
 * msg.obj, into a listener call: type 1000 becomes onAuthResult with the message id, code and
 * nested "other" bundle, and type 1001 becomes onStatusChanged.
 */
package galritix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.de.aligame.http.utils.LogUtils;

final class AuthResultHandler extends Handler {
    final AccountManager manager;

    AuthResultHandler(AccountManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        AccountManager.AccountListener listener = (AccountManager.AccountListener) msg.obj;
        Bundle bundle = msg.getData();
        LogUtils.d(AccountManager.TAG, "handleMessage bundle:" + bundle);
        // Messages without a listener are dropped.
        if (listener == null || bundle == null)
            return;

        // getInt returns 0 for an absent key, which matches neither branch, so such a message is
        // ignored.
        int type = bundle.getInt("what");
        if (type == 1000) {
                int messageId = bundle.getInt("authorize_msg");
                String accessToken = bundle
                        .getString("authorize_code");
                Bundle other = bundle.getBundle("other");
            listener.onAuthResult(messageId, accessToken, other);
        } else if (type == 1001) {                
                boolean isAuthorized = bundle.getBoolean("status");
            listener.onStatusChanged(isAuthorized);
        }
    }
}
