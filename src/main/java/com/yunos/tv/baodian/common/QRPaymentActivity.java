/*
 * Payment screen that shows a QR code for a token and reports the outcome to a static
 * PaymentCallback set by start. readParams parses the token, and initData renders it and starts a
 * ConsumePoller that posts to the QRPaymentHandler. The static helpers showResult, markPaid,
 * getToken and checkLoginState give other classes access to private state. onResume marks the
 * payment pending, so leaving the screen aborts it through the inherited check unless
 * checkLoginState or showResult cleared the mark first. Back opens a confirmation, and finish
 * always stops polling.
 */
package com.yunos.tv.baodian.common;

import galritix.AccountUtils;
import galritix.ActivityFinisher;
import galritix.AuthNotifier;
import galritix.BackCancelListener;
import galritix.ConsumeExitListener;
import galritix.ConsumePoller;
import galritix.CountdownButton;
import galritix.ErrorDialogInfo;
import galritix.GiveUpPayDialog;
import galritix.LoginManager;
import galritix.PayChoice;
import galritix.QRPaymentHandler;
import galritix.QrCodeGenerator;
import galritix.ResourceUtils;
import galritix.SubmitClickListener;
import galritix.UtTracker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.de.aligame.api.IAuthListener;
import com.de.aligame.tv.models.TokenBean;
import com.google.zxing.WriterException;
import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.tv.baodian.view.BdPayCommonView;

public class QRPaymentActivity extends ConsumeBaseActivity implements
        IAuthListener {
    /**
     * Static, so a later start replaces the callback of any earlier screen that is still open.
     */
    private static PaymentCallback sCallback;
    private Button loginPayButton;
    private ImageView qrImage;
    private View accountLayout;
    private BdPayCommonView resultView;
    private Handler handler = new QRPaymentHandler(this);
    private TokenBean token;
    private CountdownButton countdownHelper;
    private ConsumePoller pollTimer;
    /**
     * Set only while auth is awaited after checkLoginState found no login; onAuthSucess acts only
     * when it is set.
     */
    private boolean waitingAuth = false;
    /**
     * Set by markPaid and cleared by cancelPolling; while it is set, back is consumed without a
     * dialog.
     */
    private boolean payFinished;

    public interface PaymentCallback {
        void onPaymentCancel();

        void onPaymentSuccess();

        void onPaymentResult(boolean paySucess);
    }

    public static void start(Context context, String qrToken,
            PaymentCallback callback) {
        // A null context fails at once; the token and callback are not checked.
        if (context == null) {
            throw new NullPointerException("Context cannot be null");
        }
        sCallback = callback;
        Intent intent = new Intent(context, QRPaymentActivity.class);
        intent.putExtra("qr_token", qrToken);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * resetState clears paymentPending and shouldCheck, so leaving the result view no longer
     * aborts the payment. The callback hears the result before the view changes, and the confirm
     * action closes the activity.
     */
    public static void showResult(final QRPaymentActivity that,
            final boolean ok) {
        that.dismissLoading();
        that.resetState();
        if (sCallback != null) {
            sCallback.onPaymentResult(ok);
        }
        final ErrorDialogInfo errorDialogInfo = new ErrorDialogInfo();

        if (ok) {
            errorDialogInfo.title = "支付成功";
        } else {
            errorDialogInfo.title = "支付失败";
        }

        errorDialogInfo.setAction(PayChoice.createPayConfirm("我知道了", "",
                new ActivityFinisher(that)));
        that.accountLayout.setVisibility(View.GONE);
        that.resultView.showResult(errorDialogInfo);
        that.resultView.setVisibility(View.VISIBLE);
        that.resultView.requestFocus();
    }

    public static boolean markPaid(QRPaymentActivity qrPaymentActivity) {
        qrPaymentActivity.payFinished = true;
        return true;
    }

    public static TokenBean getToken(QRPaymentActivity qrPaymentActivity) {
        return qrPaymentActivity.token;
    }

    /**
     * With login state -9997 and a callback present, it reports success and closes; with that
     * state but no callback it does nothing. Otherwise paymentPending is cleared so the login
     * screen opened next is not taken as leaving the payment, and auth results are awaited under
     * the key "qrpay".
     */
    public static void checkLoginState(QRPaymentActivity qrPaymentActivity) {
        final QRPaymentActivity that = qrPaymentActivity;
        if (LoginManager.getInstance().hasLoginState(-9997)) {
            if (sCallback != null) {
                sCallback.onPaymentSuccess();
                that.finish();
            }
        } else {
            that.paymentPending = false;
            that.waitingAuth = true;
            AuthNotifier.register("qrpay", that, true);
            LogUtils.d("consume", "reg wait auth");
        }
    }

    @Override
    public final void initViews() {
        final String countdownFormat =  ResourceUtils.getString(this, "ali_de_bd_string_consume_qr_other_pay_timer");
        final String finishedText =  ResourceUtils.getString(this, "ali_de_bd_string_consume_qr_other_pay");
        loginPayButton = (Button) findViewById(ResourceUtils.getResourceId(
                this, "ali_de_bd_baodian_consume_loginpay", "id"));
        qrImage = (ImageView) findViewById(ResourceUtils.getResourceId(this,
                "ali_de_bd_consume_qr_img", "id"));
        resultView = (BdPayCommonView) findViewById(ResourceUtils
                .getResourceId(this, "result", "id"));
        accountLayout = findViewById(ResourceUtils.getResourceId(this,
                "ali_de_bd_consume_account_ll", "id"));

        // Login pay is offered only when AccountUtils allows it, with a five-second countdown on
        // the button; otherwise the button is hidden.
        if (AccountUtils.needLoginPay(this)) {
            countdownHelper = new CountdownButton();
            countdownHelper.button = this.loginPayButton;
            countdownHelper.remainingSeconds = 5;
            countdownHelper.runningFormat = countdownFormat;
            countdownHelper.finishedText = finishedText;

            countdownHelper.cancel();
            if (!countdownHelper.tick()) {
                countdownHelper.start();
            }
            final SubmitClickListener clickListener = new SubmitClickListener(this);
            loginPayButton.setOnClickListener(clickListener);

            loginPayButton.requestFocus();
        } else {
            loginPayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void bindListeners() {
    }

    @Override
    public final void initData() {
        pollTimer = new ConsumePoller(handler);

        // Polling starts only after the QR bitmap is set. An unavailable token or a failed
        // encoding shows the failure image and does not poll.
        if (token.isAvailable()) {
            QrCodeGenerator qrCodeGenerator = new QrCodeGenerator(this,
                    token.getQrCode());
            Bitmap qrCodeBitmap = null;
            try {
                qrCodeBitmap = qrCodeGenerator.generate();
            } catch (WriterException e) {
                e.printStackTrace();
            }

            if (qrCodeBitmap != null) {
                qrImage.setImageBitmap(qrCodeBitmap);
                pollTimer.startPolling(token.getToken());
            } else {
                showQrFailed();
            }
        } else {
            showQrFailed();
        }
    }

    @Override
    public final void readParams() {
        final String token = getIntent().getStringExtra(
                "qr_token");

        // UtTracker receives the raw extra, not the parsed bean.
        this.token = TokenBean.buildFromStr(token);
        UtTracker.showQrCodePage(token);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean hookedKeyPressed = false;

        final int action = event.getAction();
        final int keyCode = event.getKeyCode();

        // Only ACTION_DOWN of B or BACK is consumed; every other key and action goes to super.
        switch (action) {
        case KeyEvent.ACTION_DOWN: {

            switch (keyCode) {
            case KeyEvent.KEYCODE_B:
            case KeyEvent.KEYCODE_BACK:
                hookedKeyPressed = true;
                // After markPaid, back is consumed without showing a dialog.
                if (!payFinished) {
                    final GiveUpPayDialog dialog = new GiveUpPayDialog(this,
                            "在手机支付完成前，请不要退出支付页面");
                    dialog.setListener(new ConsumeExitListener(this));
                    dialog.setOnCancelListener(new BackCancelListener(this));
                    UtTracker.showConfirmBackPage();
                    dialog.show();
                }
                break;
            default:
                break;
            }
            break;
        }

        default:
            break;
        }

        if (hookedKeyPressed) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public final void onPaymentAbort() {
        if (sCallback != null) {
            sCallback.onPaymentCancel();
        }
    }

    /**
     * Stops polling before the inherited finish resets the payment state.
     */
    @Override
    public void finish() {
        cancelPolling();
        super.finish();
    }

    @Override
    public void onAuthCancel() {
        this.waitingAuth = false;
    }

    @Override
    public void onAuthError(int code, String msg) {
        this.waitingAuth = false;
    }

    @Override
    public void onAuthSucess(int code) {
        // Ignored unless checkLoginState started a wait. The flag is cleared before the login
        // check, so a second callback does nothing. Success needs both a logged-in user and a
        // callback.
        if (this.waitingAuth) {
            this.waitingAuth = false;
            if (sCallback != null) {
                boolean ok = LoginManager.getInstance().isLoggedIn();
                LogUtils.i("consume", "check auth on QR resume = " + ok);
                if (ok) {
                    cancelPolling();
                    sCallback.onPaymentSuccess();
                    this.finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initLayout("ali_de_bd_qr_payment_layout", savedInstanceState);
    }

    private void showQrFailed() {
        qrImage.setImageResource(ResourceUtils.getResourceId(this,
                "ali_de_bd_qr_payment_failed", "drawable"));
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, so a payment that is still pending is aborted and reported
        // as cancelled before the countdown and auth registration are released.
        super.onDestroy();
        
        if (countdownHelper != null) {
            countdownHelper.cancel();
        }
        AuthNotifier.unregister("qrpay", true);
        LogUtils.d("consume", "unreg wait auth onDestroy");
        cancelPolling();
        handler = null;
    }

    @Override
    public void onLogout() {
        this.waitingAuth = false;
    }

    @Override
    protected void onPause() {
        
        if (countdownHelper != null) {
            countdownHelper.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        
        // Set before super.onResume. From here any pause aborts the payment unless something
        // clears the flag first.
        paymentPending = true;
        if (countdownHelper != null) {
            countdownHelper.start();
        }
        super.onResume();
    }
    
    /**
     * The poller is nulled, so repeated calls do nothing; payFinished is reset only when a poller
     * existed.
     */
    private void cancelPolling() {
        if (this.pollTimer != null) {
            this.payFinished = false;
            this.pollTimer.stopPolling();
            this.pollTimer = null;
        }
    }

}
