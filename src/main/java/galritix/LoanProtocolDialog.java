/*
 * Dialog that shows a protocol page from a URL in a WebView, with a title and a confirm button.
 * Confirming reports agreement and closes the dialog. Back or gamepad B reports refusal.
 * LoanProtocolWebClient hides loadingView once the page finishes or fails.
 */
package galritix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.tv.models.BaodianUserInfo;

public final class LoanProtocolDialog extends Dialog implements View.OnClickListener {
  /**
   * Left package-visible so LoanProtocolWebClient can hide it.
   */
  LinearLayout loadingView;
  private String title;
  private String confirmText;
  private Context context;
  private Button confirmButton;
  private TextView titleView;
  private LoanProtocolDialog.ResultListener listener;
  private String url;
  /**
   * Set only through setPayState. They hold 0 and null until then.
   */
  protected int resultCode = 0;
  protected BaodianUserInfo userInfo = null;
  private WebView webView;

  public LoanProtocolDialog(Context context, LoanProtocolDialog.ResultListener resultListener, String url, String title, String confirmText) {
    super(context, ResourceUtils.getResourceId(context, "baodianPayDialog", "style"));
    this.context = context;
    this.listener = resultListener;
    this.url = url;
    this.title = title;
    this.confirmText = confirmText;
  }

  public final void setPayState(int resultCode, BaodianUserInfo userinfo) {
    this.resultCode = resultCode;
    this.userInfo = userinfo;
  }

  /**
   * On a key-down without Alt, D-pad up and down also go to the WebView so the page scrolls while
   * focus stays on the confirm button.
   */
  public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
    boolean dispatched;
    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
      switch (keyEvent.getKeyCode()) {
        default:
          dispatched = false;
          break;
        case KeyEvent.KEYCODE_DPAD_UP:
          if (!keyEvent.isAltPressed()) {
            dispatched = this.webView.dispatchKeyEvent(keyEvent);
          } else {
            dispatched = false;
          }
          break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
          if (!keyEvent.isAltPressed()) {
            dispatched = this.webView.dispatchKeyEvent(keyEvent);
          } else {
            dispatched = false;
          }
          break;
      }
    } else {
      dispatched = false;
    }

    boolean result;
    // The normal dialog dispatch always runs too. The event counts as handled if either that
    // dispatch or the WebView used it.
    if ((super.dispatchKeyEvent(keyEvent)) || (dispatched)) {
      result = true;
    } else {
      result = false;
    }
    return result;
  }

  /**
   * Any click on a view registered with this listener counts as agreement. Only the confirm button
   * is registered here.
   */
  public final void onClick(View view) {
    if (listener != null) {
      listener.onResult(true);
    }
    dismiss();
  }

  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(ResourceUtils.getResourceId(context, "ali_de_bd_loan_protocol", "layout"));
    confirmButton = ((Button) findViewById(ResourceUtils.getResourceId(context, "ali_de_bd_consume_loan_confirm", "id")));
    confirmButton.setText(this.confirmText);
    confirmButton.setOnClickListener(this);
    confirmButton.setOnFocusChangeListener(new FocusBackgroundListener(confirmButton, getContext()));
    // Initial focus on the confirm button means a centre press accepts the protocol.
    confirmButton.requestFocus();

    titleView = ((TextView) findViewById(ResourceUtils.getResourceId(context, "ali_de_bd_protocol_title", "id")));
    titleView.setText(this.title);

    webView = ((WebView) findViewById(ResourceUtils.getResourceId(context, "ali_de_bd_loan_protocol_wv", "id")));
    loadingView = ((LinearLayout) findViewById(ResourceUtils.getResourceId(context, "ali_de_bd_loan_loading_view_ll", "id")));

    WebSettings webSettings = webView.getSettings();
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    // JavaScript is enabled for the loaded page, and network images are not blocked.
    webSettings.setJavaScriptEnabled(true);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setBlockNetworkImage(false);
    // The client is set before loadUrl so the first page's finish or error events hide the loading
    // view.
    webView.setWebViewClient(new LoanProtocolWebClient(this));
    webView.loadUrl(url);
  }

  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // The dialog is dismissed before refusal is reported. The key still goes on to the default
    // handling afterwards. Without a listener, only the default handling applies.
    if (((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_BUTTON_B)) && (listener != null)) {
      dismiss();
      listener.onResult(false);
    }
    return super.onKeyDown(keyCode, event);
  }

  protected final void onStart() {
    super.onStart();
  }

  protected final void onStop() {
    super.onStop();
  }

  public static abstract interface ResultListener {
    /**
     * true when the confirm button was clicked, false on back or B.
     */
    public abstract void onResult(boolean isAgree);
  }
}
