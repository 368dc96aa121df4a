package galritix;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Raw-body response handler: hands the bytes of a success or a failure on.
 */
public abstract class BaseResponseHandler extends AsyncHttpResponseHandler {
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
