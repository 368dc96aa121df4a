package galritix;

import java.util.ArrayList;
import java.util.List;

/**
 * 结果页/二次确认页数据.
 * code: 200 成功; 0/32/64/201/2005 错误; 2006 无网络; 2007 借款确认; 2008 淘金币确认
 */
public final class ErrorDialogInfo {
  public String title;
  public String message;
  public int code;
  public int chargeAmount;
  public int balance = Integer.MIN_VALUE;
  public final List<PayChoice> choices = new ArrayList<PayChoice>();

  public final void addChoice(PayChoice choice) {
    choices.add(choice);
  }

  public final void setAction(PayChoice choice) {
    choices.clear();
    choices.add(choice);
  }
}
