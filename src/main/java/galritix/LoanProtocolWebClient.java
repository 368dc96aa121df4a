/*
 * Web client for LoanProtocolDialog that removes the loading view when the page ends, whether it
 * loaded or failed.
 */
package galritix;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoanProtocolWebClient extends WebViewClient {
  final LoanProtocolDialog dialog;

  LoanProtocolWebClient(LoanProtocolDialog dialog) {
    this.dialog = dialog;
  }

  public final void onPageFinished(WebView webView, String url) {
    super.onPageFinished(webView, url);
    dialog.loadingView.setVisibility(View.GONE);
  }

  public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    super.onPageStarted(webView, url, bitmap);
  }

  public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    super.onReceivedError(webView, errorCode, description, failingUrl);
    // On error the loading view is also hidden, so the dialog never stays stuck on loading.
    dialog.loadingView.setVisibility(View.GONE);
  }
}
