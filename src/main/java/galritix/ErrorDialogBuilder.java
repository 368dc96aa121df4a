/*
 * Builds error dialog content from an error code and attaches the buttons, as PayChoice entries,
 * that fit it. Plain codes get one button that finishes the activity. Code 200 with confirmEnabled
 * adds a safe-lock button after it. Codes 2006, 2007 and 2008 get their own buttons instead. Also
 * provides helpers that colour an amount inside a message.
 */
package galritix;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.de.aligame.tv.tvservice.ConsumeType;
import com.taobao.de.aligame.http.utils.LogUtils;

public final class ErrorDialogBuilder {
  public static ErrorDialogInfo buildErrorDialog(Context context, int errorCode, String errorCodeValue, String errorMessage, boolean aliPayEnabled, boolean confirmEnabled) {
    ErrorDialogInfo errorDialogInfo = new ErrorDialogInfo();
    // An empty or null code value falls back to the UNKNOWN_ERROR message.
    errorDialogInfo.title = (!TextUtils.isEmpty(errorCodeValue) ? errorCodeValue : ErrorMessages.getMessage("UNKNOWN_ERROR"));
    errorDialogInfo.message = errorMessage;
    errorDialogInfo.code = errorCode;
    PayChoice secondChoice = null;
    switch (errorCode) {
      default:
        // Codes not listed get a dialog with no choices.
        return errorDialogInfo;
      case 200:
        // Only with confirmEnabled does 200 get a second, safe-lock button, and its exposure is
        // reported at once.
        if (confirmEnabled) {
          secondChoice = PayChoice.createSafeLockChoice(new ConsumeDismissAction(context));
          UtTracker.reportSecurityLockExpose();
          break;
        }
        // without confirmEnabled, code 200 is handled like the plain error codes below
      case 0:
      case 32:
      case 64:
      case 201:
      case 2005:
        secondChoice = null;
        break;
      case 2006:
        // Network error: a single "设置网络" button that opens system settings and finishes the
        // activity.
        errorDialogInfo.addChoice(PayChoice.createPayConfirm("设置网络", null, new NetworkSettingsAction(context)));
        return errorDialogInfo;
      case 2007:
        ConfirmProtocolAction confirmProtocolAction = new ConfirmProtocolAction(context);
        // With aliPayEnabled the user gets agree and view-protocol buttons. Otherwise there is a
        // single confirm button. Both paths confirm the protocol the same way.
        if (aliPayEnabled) {
          errorDialogInfo.addChoice(PayChoice.createAgreeChoice(context, confirmProtocolAction));
          errorDialogInfo.addChoice(PayChoice.createProtocolChoice(new ShowConsumeAction(context)));
        } else {
          errorDialogInfo.addChoice(PayChoice.createConfirmChoice(confirmProtocolAction));
        }
        return errorDialogInfo;
      case 2008:
        // The coin pay type value goes into the action as its token and is later passed to
        // consumeBaodian.
        String coinPayType = ConsumeType.PAY_BTN_TYPE_SNSCOIN.getValue();
        errorDialogInfo.addChoice(new PayChoice("taoCoinConfim", "确认支付", "", new PayTaoCoinAction(context, coinPayType)));
        return errorDialogInfo;
    }

    // The finish button always comes first, so the safe-lock button, when present, is second.
    errorDialogInfo.addChoice(PayChoice.createPayConfirm("我知道了", null, new FinishActivityAction(context)));
    if (secondChoice != null) {
      errorDialogInfo.addChoice(secondChoice);
    }

    return errorDialogInfo;
  }

  /**
   * Colours from the formatted amount up to, but not including, the last two characters. For
   * example, in a 10-character text with the amount at index 3, characters 3 to 7 turn orange.
   * Text without the amount is returned uncoloured.
   */
  public static SpannableStringBuilder highlightOrange(String text, int amount) {
    SpannableStringBuilder spannableStringBuilder;
    if ((!TextUtils.isEmpty(text))) {
      spannableStringBuilder = new SpannableStringBuilder(text);
      int index = text.indexOf(AmountFormatter.formatAmount(amount));
      if (index >= 0) {
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7200")), index, text.length() - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      }
    } else {
      spannableStringBuilder = new SpannableStringBuilder(text);
    }

    return spannableStringBuilder;
  }

  public static SpannableStringBuilder highlightRed(String text, long amount) {
    LogUtils.v("consume", "showRedColor: " + text + "   " + amount);
    SpannableStringBuilder spannableStringBuilder;
    // Only a negative amount is coloured. Otherwise the text comes back plain.
    if ((!TextUtils.isEmpty(text)) && (amount < 0L)) {
      spannableStringBuilder = new SpannableStringBuilder(text);
      int index = text.indexOf(AmountFormatter.formatAmount((int) amount));
      if (index >= 0) {
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), index, text.length() - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      }
    } else {
      spannableStringBuilder = new SpannableStringBuilder(text);
    }

    return spannableStringBuilder;
  }
}
