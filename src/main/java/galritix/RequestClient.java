package galritix;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The async http client, sending set credentials preemptively.
 */
public final class RequestClient extends AsyncHttpClient {
    public RequestClient() {
        ((DefaultHttpClient) getHttpClient()).addRequestInterceptor(new SessionAuthInterceptor(this), 0);
    }
}
