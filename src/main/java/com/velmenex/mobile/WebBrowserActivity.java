/*
 * Shows a web page whose address comes from the launching Intent's "URL" extra, in a layout with
 * close, back, forward and refresh buttons and a progress bar. onCreate sets the layout and then
 * calls setupWebView, which looks up every view by id in that layout and installs page and
 * progress callbacks. Those callbacks call updateButtons and updateProgress, so the buttons'
 * enabled state follows the page history and the progress bar follows loading. The hardware back
 * key moves back through page history before it leaves the activity.
 */
package com.velmenex.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

public class WebBrowserActivity extends Activity {
	private final String TAG = WebBrowserActivity.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before setupWebView, because every findViewById call in
		// this class searches this layout.
		setContentView(R.layout.mobilesdk_web_view);

		String url = null;
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null && extras.containsKey("URL")) {
			url = extras.getString("URL").toString();
		}

		// A missing extra becomes an empty string, so the log line still prints and setupWebView
		// skips loading, which leaves the page blank.
		if (url == null) {
			url = "";
		}
		Log.i(TAG, "Loading URL: " + url);
		setupWebView(url);
	}

	/**
	 * * update the interactable status of web navigation buttons
	 */
	void updateButtons() {
		final WebView webView = (WebView) findViewById(R.id.webview_web);
		final Button backBtn = (Button) findViewById(R.id.webview_title_bar_back);
		final Button advBtn = (Button) findViewById(R.id.webview_title_bar_advance);

		// This runs from several page and progress callbacks, so the buttons are enabled or
		// disabled again each time the history may have changed.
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

	/**
	 * * update the progress status of the progress bar 1. show the progressbar
	 * if it's a new page load, 2. hide the progressbar when the page finish
	 * loading
	 */
	void updateProgress(int progress) {
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.webview_title_bar_progress);

		// The bar is shown only while progress is strictly between 0 and 100. For example, 40
		// shows it and 100 hides it, while 0 leaves it as it is.
		if(progress > 0 && progress < 100 && progressBar.getVisibility() != View.VISIBLE){
    		progressBar.setVisibility(View.VISIBLE);
        }
		
        if(progress == 100){
        	progressBar.setVisibility(View.GONE);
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
		final WebView webView = (WebView) findViewById(R.id.webview_web);
		final Button closeBtn = (Button) findViewById(R.id.webview_close);
		final Button backBtn = (Button) findViewById(R.id.webview_title_bar_back);
		final Button advBtn = (Button) findViewById(R.id.webview_title_bar_advance);
		final Button refBtn = (Button) findViewById(R.id.webview_title_bar_refresh);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.webview_title_bar_progress);

		// Enable javascript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String strUrl) {
				// Both branches return true, so the WebView never handles a link by itself. An
				// address ending in ".apk" goes to another app through an ACTION_VIEW intent.
				if (strUrl.endsWith(".apk")) {
					Uri uri = Uri.parse(strUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return true;
				} else {
					// Every other link loads in this same view, and the buttons are updated right
					// away.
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
				// The toast text is the error string resource followed directly by the description
				// the WebView reports.
				final String error = getText(R.string.mobilesdk_webview_error) + description;
				Toast.makeText(WebBrowserActivity.this, error, Toast.LENGTH_SHORT).show();

			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				updateProgress(newProgress);
				updateButtons();
			}

		});

		// Both navigation buttons start disabled because there is no history yet. The first
		// callback sets their real state.
		backBtn.setEnabled(false);
		advBtn.setEnabled(false);
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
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
				// Refresh loads the current address again with loadUrl.
				webView.loadUrl(webView.getUrl());
			}
		});

		progressBar.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		WebView webView = (WebView) findViewById(R.id.webview_web);

		// If the layout has no WebView, the key is handled by the default behaviour.
		if (webView == null) {
			return super.onKeyDown(keyCode, event);
		}

		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}
}
