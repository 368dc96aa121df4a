/*
 * Turns a signed amount in cents into a short decimal string without trailing zero digits, and
 * tests a string for being null or empty.
 */
package galritix;

public final class AmountFormatter
{
  // amount is given in cents
  public static String formatAmount(int amount)
  {
    String formatted;
    boolean negative = amount < 0;
    if (negative)
      amount = -amount;
    // Splits the cents into whole units and two single digits. For 1205 this gives units 12,
    // tenths 0 and hundredths 5, so the result is "12.05"; for 1250 the hundredths digit is 0, so
    // the result is "12.5".
    int units = amount / 100;
    int tenths = (amount - 100 * units) / 10;
    int hundredths = amount - 100 * units - 10 * tenths;
    if ((tenths == 0) && (hundredths == 0))
      formatted = "" + units;
    else if (hundredths == 0)
      formatted = String.format("%d.%d", new Object[] { Integer.valueOf(units), Integer.valueOf(tenths) });
    else
      formatted = String.format("%d.%d%d", new Object[] { Integer.valueOf(units), Integer.valueOf(tenths), Integer.valueOf(hundredths) });
    // A negative amount gets a minus sign and a space, so -150 becomes "- 1.5".
    if (negative)
      formatted = "- " + formatted;
    return formatted;
  }

  public static boolean isBlank(String text)
  {
    return (text == null) || (text.length() == 0);
  }
}
