package galritix;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Raw-body response handler: hands the bytes of a success or a failure on.
 */
public abstract class BaseResponseHandler extends AsyncHttpResponseHandler {
    /** loopj reaches a handler from the main thread only through a weak reference: hold each until it finished. */
    private static final Set<BaseResponseHandler> running = Collections.synchronizedSet(new HashSet<BaseResponseHandler>());

    @Override
    protected void sendMessage(Message msg) {
        running.add(this);
        super.sendMessage(msg);
    }

    @Override
    public void onFinish() {
        running.remove(this);
    }

    public abstract void onSuccess(byte[] body);

    public abstract void onFailure(byte[] body, Throwable error);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        onSuccess(body);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        onFailure(body, error);
    }
}
