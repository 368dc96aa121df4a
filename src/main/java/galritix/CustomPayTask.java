package galritix;

import android.content.Context;

import com.de.aligame.api.IPayListener;
import com.de.aligame.tv.models.TokenBean;
import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.mc.global.McConfig;
import com.yunos.tv.baodian.common.ConsumeActivity;
import com.yunos.tv.baodian.common.QRPaymentActivity;

/**
 * One payment: gets a consume token for the order, then opens the pay screen (the consume page when
 * logged in, else the QR page) and ends in the game's IPayListener.
 */
public class CustomPayTask {
    private final String title;
    private final int amount;
    private final String orderId;
    private final String notifyUrl;
    private final IPayListener listener;
    private boolean finished = false;

    public CustomPayTask(String title, int amount, String orderId, String notifyUrl, IPayListener listener) {
        this.title = title;
        this.amount = amount;
        this.orderId = orderId;
        this.notifyUrl = notifyUrl;
        this.listener = listener;
    }

    public void start() {
        AligameServiceHolder.getInstance().getService().requestConsumeToken(amount, title, orderId, notifyUrl,
                new ConsumeCallbacks.TokenCallback() {
                    @Override
                    public void onSuccess(TokenBean token) {
                        if (token == null) {
                            fail("获取消费token失败");
                        } else {
                            showPayScreen(token.getToken());
                        }
                    }

                    @Override
                    public void onAuthExpire() {
                        fail("授权过期");
                    }

                    @Override
                    public void onError(String code, String message) {
                        fail(message);
                    }
                });
    }

    private void showPayScreen(String token) {
        Context context = McConfig.getGlobalContext();
        if (LoginManager.getInstance().isLoggedIn()) {
            ConsumeActivity.startConsume(context, token, title, new ConsumeActivity.PayCallback() {
                @Override
                public void onPayResult(boolean success) {
                    if (success) {
                        succeed();
                    } else {
                        fail("支付失败");
                    }
                }

                @Override
                public void onExit(String reason) {
                    cancel();
                }
            });
        } else {
            QRPaymentActivity.start(context, token, new QRPaymentActivity.PaymentCallback() {
                @Override
                public void onPaymentCancel() {
                    cancel();
                }

                @Override
                public void onPaymentSuccess() {
                    // logged in on the QR page: pay on the consume page with a token for the user
                    start();
                }

                @Override
                public void onPaymentResult(boolean paySucess) {
                    if (paySucess) {
                        succeed();
                    } else {
                        fail("支付失败");
                    }
                }
            });
        }
    }

    private synchronized boolean finish() {
        boolean first = !finished;
        finished = true;
        return first && listener != null;
    }

    private void succeed() {
        if (finish()) {
            listener.onSuccess(title, amount);
        }
    }

    private void cancel() {
        if (finish()) {
            listener.onCancel(title, amount);
        }
    }

    private void fail(String message) {
        LogUtils.e("consume", "pay " + orderId + " failed: " + message);
        if (finish()) {
            listener.onError(title, amount, message);
        }
    }
}
