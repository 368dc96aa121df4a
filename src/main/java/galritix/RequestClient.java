package galritix;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The async http client, sending set credentials preemptively.
 */
public final class RequestClient extends AsyncHttpClient {
    public RequestClient() {
        ((DefaultHttpClient) getHttpClient()).addRequestInterceptor(new SessionAuthInterceptor(this), 0);
    }

    /**
     * Each request keeps its own state (its connection, route, auth) in a context over the client's shared one:
     * in the shared one, a request running beside another could take up the other's released connection.
     */
    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
            String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
    }
}
