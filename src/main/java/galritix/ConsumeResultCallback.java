/*
 * Interprets one consume-result answer for a ConsumePoller and decides whether polling ends.
 */
package galritix;

import android.os.Message;

import com.de.aligame.tv.models.BaodianConsumeResultRsp;
import com.de.aligame.tv.tvservice.ConsumeType;
import com.taobao.de.aligame.http.utils.LogUtils;

final class ConsumeResultCallback implements ConsumeCallbacks.BaodianConsumeResultCallback {
  final ConsumePoller poller;

  ConsumeResultCallback(ConsumePoller poller) {
    this.poller = poller;
  }

  public final void onAuthExpire() {
    LogUtils.e("consume", "get consume result onAuthExpire");
    // Clearing the flag lets the next timer tick query again.
    this.poller.cancelled.set(false);
  }

  public final void onError(String code, String message) {
    LogUtils.e("consume", "get consume result " + code + "  " + message);
    this.poller.cancelled.set(false);
  }

  public final void onSuccess(BaodianConsumeResultRsp resultRsp) {
    if ((resultRsp != null) && (resultRsp.isDataValid())) {
      String result = resultRsp.getRsp().getResult().getResult();
      LogUtils.e("consume", "get consume result " + result);
      if (poller.handler != null) {
        // The comparison ignores case. SUCCESS stops polling, sends what=1001 with the response to
        // the handler, then issues a QR-code consume request for the same token whose outcome is
        // ignored.
        if ("SUCCESS".equalsIgnoreCase(result)) {
          poller.stopPolling();
          Message message = poller.handler.obtainMessage();
          message.what = 1001;
          message.obj = resultRsp;
          message.sendToTarget();
          AligameServiceHolder.getInstance().getService().requestConsume(poller.token, ConsumeType.PAY_BTN_TYPE_QR_COD, "", new EmptyConsumeCallback(poller));
          return;
        } else if ("FAIL".equalsIgnoreCase(result)) {
          poller.stopPolling();
          Message message = poller.handler.obtainMessage();
          message.what = 1002;
          message.obj = resultRsp;
          message.sendToTarget();
          return;
        }
      }
    }
    // Reached for a null or invalid response, any other result string, or a null handler. Polling
    // continues.
    poller.cancelled.set(false);
  }
}
