/*
 * Builds per-thread Apache HttpClient instances and runs GET and POST requests through them.
 * getHttpClient and getUnsafeHttpClient each keep one lazily created client per calling thread.
 * Both clients use a 3000 ms connect timeout and a 5000 ms socket read timeout. The latter wraps
 * its base client through getHttpsClient, so HTTPS traffic goes through
 * PlatformTrustSSLSocketFactory. The get and post helpers parse the address into a URI and return
 * null rather than throwing when it is malformed. Otherwise they execute the request synchronously
 * on the calling thread and pass network errors on as IOException.
 */
package com.velmenex.mobile.http;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

public class HttpUtils {
    /**
     * Holds one client per thread, because ThreadLocal gives each thread its own slot; a client
     * created on one thread is never seen by another.
     */
    static ThreadLocal<HttpClient> mClient = new ThreadLocal<>();
    /**
     * Per-thread client whose https scheme is registered by getHttpsClient; it is filled lazily by
     * getUnsafeHttpClient.
     */
    static ThreadLocal<HttpClient> mUnsafeClient = new ThreadLocal<>();

    // Socket factory backed by the platform's default trust managers; only used by the unsafe client.
    public static class PlatformTrustSSLSocketFactory extends SSLSocketFactory {
        /**
         * Context that actually produces the sockets; both createSocket overrides go to it and not
         * to the superclass.
         */
        SSLContext mSslContext;

        public PlatformTrustSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            // The superclass constructor needs a key store, and getHttpsClient passes an empty
            // one; the sockets themselves come from mSslContext.
            super(truststore);
            this.mSslContext = SSLContext.getInstance("TLS");
            this.mSslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            SSLSocket sslSocket = (SSLSocket) this.mSslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            // The hostname check runs before the socket is returned, so a name mismatch throws
            // from this method instead of handing back a socket.
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket from the same context; the caller connects it later.
            return this.mSslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * Builds a client that shares the base client's parameters, and so its timeouts, but uses a
     * ThreadSafeClientConnManager. That manager sends http over port 80 and https over port 443
     * through PlatformTrustSSLSocketFactory. If any step throws, the base client is returned
     * unchanged, so the caller still gets a usable client.
     */
    private static HttpClient getHttpsClient(HttpClient base) {
        HttpClient httpclient;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, which only satisfies the superclass
            // constructor.
            trustStore.load(null, null);
            SSLSocketFactory sf = new PlatformTrustSSLSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(base.getParams(), schemeRegistry);
            httpclient = new DefaultHttpClient(cm, base.getParams());
        } catch (Exception e) {
            httpclient = base;
            e.printStackTrace();
        }
        return httpclient;
    }

    public static HttpClient getHttpClient() {
        // Creates this thread's client on the first call; later calls on the same thread return
        // the same instance.
        if (mClient.get() == null) {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setSoTimeout(params, 5000);
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpClient base = new DefaultHttpClient(params);
            mClient.set(base);
        }
        return mClient.get();
    }

    public static HttpClient getUnsafeHttpClient() {
        if (mUnsafeClient.get() == null) {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setSoTimeout(params, 5000);
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpClient base = new DefaultHttpClient(params);
            // Stores the wrapped client, or the plain base client if wrapping failed.
            mUnsafeClient.set(getHttpsClient(base));
        }
        return mUnsafeClient.get();
    }

    /**
     * Runs a synchronous GET through this thread's plain client, passing ctx to execute. Returns
     * null for a malformed address.
     */
    public static HttpResponse get(Context c, String http_uri, HttpContext ctx) throws ClientProtocolException, IOException {
        URI uri = null;
        try {
            uri = new URI(http_uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return null;
        }
        HttpGet httpget = new HttpGet();
        httpget.setURI(uri);
        return getHttpClient().execute(httpget, ctx);
    }

    public static HttpResponse post(Context c, String http_uri, ArrayList<NameValuePair> params, boolean unsafe) throws ClientProtocolException, IOException {
        URI uri = null;
        try {
            uri = new URI(http_uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return null;
        }
        HttpPost httppost = new HttpPost();
        httppost.setURI(uri);
        httppost.setEntity(new UrlEncodedFormEntity(params));
        HttpClient httpClient;
        boolean isHttps = uri.getScheme().equals("https");
        if (unsafe && isHttps) {
            httpClient = getUnsafeHttpClient();
        } else {
            httpClient = getHttpClient();
        }
        return httpClient.execute(httppost);
    }

    /**
     * Posts a caller-built entity as it is, always through the plain per-thread client; returns
     * null for a malformed address.
     */
    public static HttpResponse post(Context c, String http_uri, HttpEntity entity) throws ClientProtocolException, IOException {
        URI uri = null;
        try {
            uri = new URI(http_uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return null;
        }
        HttpPost httppost = new HttpPost();
        httppost.setURI(uri);
        httppost.setEntity(entity);
        return getHttpClient().execute(httppost);
    }
}
