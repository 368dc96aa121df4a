/*
 * Makes HttpClient send Basic credentials on the first request to a host instead of waiting for an
 * authentication challenge. Before each request, if no scheme has been chosen yet and the
 * credentials provider holds credentials for the target host and port, it installs a BasicScheme
 * with those credentials.
 */
package galritix;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class SessionAuthInterceptor implements HttpRequestInterceptor {
	
	final RequestClient session;
	SessionAuthInterceptor(RequestClient session){
		this.session = session;
	}

	public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
		// 让HttpClient主动发出认证请求头
		AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
		CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
		HttpHost targetHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

		// Requires the context to hold the auth state, credentials provider and target host; a
		// scheme that is already chosen is left alone.
		if (authState.getAuthScheme() == null) {
			Credentials creds = credsProvider.getCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()));
			if (creds != null) {
				authState.setAuthScheme(new BasicScheme());
				authState.setCredentials(creds);
			}
		}
	}
}
