package galritix;

import android.view.View;

import com.de.aligame.topsdk.models.LoanCancelRspData;
import com.de.aligame.topsdk.models.PayAuthCodeCheckRspData;
import com.de.aligame.topsdk.models.PayAuthCodeSendRspData;
import com.de.aligame.topsdk.models.SimpleTopResult;
import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.tv.baodian.common.ConsumeActivity;
import com.yunos.tv.baodian.view.BdPayCommonDialogView;
import com.yunos.tv.baodian.view.VerificationCodeView;

/**
 * 支付界面的短信验证码发送/校验与关闭借款结果.
 */
public final class PayReportListener implements ReportListener {
  final ConsumeActivity host;

  public PayReportListener(ConsumeActivity host) {
    this.host = host;
  }

  @Override
  public final void onAuthExpired(ApiRequest request) {
    LogUtils.e("consume", "pay request auth expired");
    ConsumeActivity.postPayFailed(host, null);
  }

  @Override
  public final void onSuccess(ApiRequest request, Object response) {
    SimpleTopResult result = null;
    if (response instanceof PayAuthCodeCheckRspData) {
      result = ((PayAuthCodeCheckRspData) response).getResult();
    } else if (response instanceof LoanCancelRspData) {
      result = ((LoanCancelRspData) response).getResult();
    }
    if (result != null && !"true".equalsIgnoreCase(result.getIs_success())) {
      // 验证码错误或借款未能关闭
      onError(request, result.getS_error_code(), result.getS_message());
      return;
    }
    if (response instanceof PayAuthCodeSendRspData) {
      // 短信已发送，显示验证码输入
      CommonConfig.getInstance(host).setCanShowVerificationCode(System.currentTimeMillis());
      host.dismissLoading();
      ConsumeActivity.getConsumeView(host).setVisibility(View.INVISIBLE);
      ConsumeActivity.getSecondConfirmView(host).setVisibility(View.INVISIBLE);
      VerificationCodeView verificationView = ConsumeActivity.getVerificationView(host);
      verificationView.setCodeListener(ConsumeActivity.getVerificationListener(host));
      verificationView.setVisibility(View.VISIBLE);
      verificationView.requestFocus();
    } else if (response instanceof PayAuthCodeCheckRspData) {
      // 验证码正确，继续借款支付
      ConsumeActivity.clearVerificationShown(host);
      UtTracker.reportSmsCheck(ConsumeActivity.getTokenInfo(host), ConsumeActivity.getProtocolResult(host));
      ConsumeActivity.getVerificationView(host).setVisibility(View.GONE);
      host.consumeBaodian(ConsumeActivity.getPayType(host), false);
    } else if (response instanceof LoanCancelRspData) {
      ConsumeActivity.getCloseView(host).startShortCountdown();
    }
  }

  @Override
  public final void onError(ApiRequest request, String errCode, String errMsg) {
    UtTracker.reportSmsError(ConsumeActivity.getTokenInfo(host), errCode, errMsg);
    host.dismissLoading();
    VerificationCodeView verificationView = ConsumeActivity.getVerificationView(host);
    if (verificationView.getVisibility() == View.VISIBLE) {
      // 验证码错误：提示后可重新输入
      verificationView.reset();
      BdPayCommonDialogView dialogView = ConsumeActivity.getDialogView(host);
      dialogView.setDialogTexts(errMsg, null, "我知道了");
      BdPayCommonDialogView.getDialogView(dialogView).setVisibility(View.VISIBLE);
    } else {
      ConsumeActivity.postPayFailed(host, errMsg);
    }
  }
}
