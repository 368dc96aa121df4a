package com.velmenex.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Mobile SDK WebBrowser. Responsible for loading the URL in a web view window and closing when user
 * hits the close button.
 */
public class WebBrowser {
	private Listener mListener;
	private View mWebview;
	private Activity mActivity;
	
	
	/**
     * Abstract listener class for receiving notification of a user interaction with the web browser.
     */
	public static abstract class Listener {
		/**
         * Invoked when the user has requested to close the WebView.
         *
         * @param webBrowser the web browser that should be closed
         */
		abstract void onClose(WebBrowser webBrowser);
	}
	
	public WebBrowser(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * The URL comes only from the "URL" key of the saved state. With no bundle or no key, url
	 * stays null and nothing is loaded.
	 */
	public void onCreate(Bundle savedInstanceState) {
		String url = null;
		if (savedInstanceState != null && savedInstanceState.containsKey("URL")) {
			url = savedInstanceState.getString("URL").toString();
		}

		setupWebView(url);
	}

	/**
	 * * update the interactable status of web navigation buttons
	 */
	void updateButtons() {
		// onDestroy sets mActivity to null, so WebView callbacks that arrive later skip the
		// update. The lookups below only find views once the container from getView() is attached
		// to the activity's hierarchy.
		if (mActivity != null) {
	        final WebView webView = (WebView) mActivity.findViewById(R.id.webview_web);
			final Button backBtn = (Button) mActivity.findViewById(R.id.webview_title_bar_back);
			final Button advBtn = (Button) mActivity.findViewById(R.id.webview_title_bar_advance);
	
			if (webView.canGoBack()) {
				backBtn.setEnabled(true);
			} else {
				backBtn.setEnabled(false);
			}
			if (webView.canGoForward()) {
				advBtn.setEnabled(true);
			} else {
				advBtn.setEnabled(false);
			}
		}
	}

	/**
	 * * update the progress status of the progress bar 1. show the progressbar
	 * if it's a new page load, 2. hide the progressbar when the page finish
	 * loading
	 */
	void updateProgress(int progress) {
		if (mActivity != null) {
			final ProgressBar progressBar = (ProgressBar) mActivity.findViewById(R.id.webview_title_bar_progress);

			// The visibility check avoids calling setVisibility on every progress tick. A progress
			// of 0 leaves the bar as it is, and only exactly 100 hides it.
			if(progress > 0 && progress < 100 && progressBar.getVisibility() != View.VISIBLE){
	    		progressBar.setVisibility(View.VISIBLE);
	        }
			
	        if(progress == 100){
	        	progressBar.setVisibility(View.GONE);
	        }
		}
    }

	/**
	 * Initialize the webView
	 * 
	 * @param url
	 *            to initialize the webView and load the URL
	 */
	@SuppressLint("SetJavaScriptEnabled")
	void setupWebView(String url) {
		// This is inflated with no parent, so it shows nothing until the caller adds getView() to
		// a layout. Until this method runs, getView() returns null.
		mWebview = mActivity.getLayoutInflater().inflate(R.layout.mobilesdk_web_view, null);
		
		final WebView webView = (WebView) mWebview.findViewById(R.id.webview_web);
		final Button closeBtn = (Button) mWebview.findViewById(R.id.webview_close);
		final Button backBtn = (Button) mWebview.findViewById(R.id.webview_title_bar_back);
		final Button advBtn = (Button) mWebview.findViewById(R.id.webview_title_bar_advance);
		final Button refBtn = (Button) mWebview.findViewById(R.id.webview_title_bar_refresh);
		final ProgressBar progressBar = (ProgressBar) mWebview.findViewById(R.id.webview_title_bar_progress);

		// Enable javascript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		
		// URLs ending in ".apk" go to another app through ACTION_VIEW, and every other URL is
		// loaded in this same WebView. Both branches return true, so the WebView never loads a URL
		// on its own here.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String strUrl) {
				if (strUrl.endsWith(".apk")) {
					Uri uri = Uri.parse(strUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mActivity.startActivity(intent);
					return true;
				} else {
					view.loadUrl(strUrl);
					updateButtons();
					return true;
				}

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				updateButtons();
			}

			@Override
			public void onPageFinished(WebView view, final String url) {
				updateButtons();

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {
				final String error = mActivity.getText(R.string.mobilesdk_webview_error) + description;
				Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();

			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				updateProgress(newProgress);
				updateButtons();
			}

		});

		// Both start disabled because there is no history yet; updateButtons enables them as
		// history builds up.
		backBtn.setEnabled(false);
		advBtn.setEnabled(false);
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClose();
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.goBack();
			}
		});
		advBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.goForward();
			}
		});

		refBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the current page by loading its URL again.
				webView.loadUrl(webView.getUrl());
			}
		});

		progressBar.setVisibility(View.GONE);

		// A null or empty URL leaves the WebView blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
	
	public void onStart() {
		// do nothing
	}

	public void onPause() {
		// do nothing
	}
	
	public void onResume() {
		// do nothing
	}
	
	public void onStop() {
		// do nothing
	}
	
	/**
	 * After this, update callbacks do nothing and onClose notifies no one.
	 */
	public void onDestroy() {
		mActivity = null;
		mListener = null;
	}
	

	/**
	 * Returns the container View, which wraps the WebView and holds the title bar.
	 *
	 * @return WebView container view
	 */
	public View getView() {
		return mWebview;
	}
	
	/**
	 * sets listener for web browser
	 * @param listener
	 */
	void setListener(final Listener listener) {
		this.mListener = listener;
	}

	/**
	 * gets listener for web browser
	 * @return listener
	 */
	Listener getListener() {
		return mListener;
	}

	/**
	 * prepares the web browser for closure
	 */
	void onClose() {
		// Without a listener, pressing the close button has no effect.
		if(mListener != null) {
			mListener.onClose(this);
		}
	}
	
	
	
}
