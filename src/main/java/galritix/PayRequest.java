package galritix;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付面板数据：金额、余额、支付类型和可选支付方式.
 * payType: 1 宝点余额, 2 借款, 4 借款+支付宝, 5 支付宝
 */
public final class PayRequest {
  public interface ConfirmListener {
    void onConfirm();
  }

  public int amount;
  public int balance;
  public int payType;
  public boolean autoPayment;
  public boolean confirmRequired;
  public Stoppable cancelListener;
  public ConfirmListener confirmListener;
  public final List<PayChoice> choices = new ArrayList<PayChoice>();

  public final void addChoice(PayChoice choice) {
    choices.add(choice);
  }
}
