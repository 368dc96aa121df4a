package galritix;

/**
 * 支付中发起的登录被放弃（应用退到后台）时置为 true.
 */
public final class PaymentFlow {
  public static boolean paying = false;
}
