/*
 * Easing curves that can be used as Android interpolators. getInterpolation delegates to ease, and
 * the two curves are shared through static instances.
 */
package galritix;

import android.view.animation.Interpolator;

public abstract class Easing
  implements Interpolator
{
  public static final Easing circular = new CircularEaseInOut();
  public static final Easing exponential = new ExponentialEaseOut();

  public abstract float ease(float input);

  @Override
  public float getInterpolation(float input)
  {
    return ease(input);
  }

  public static final class CircularEaseInOut extends Easing
  {
    @Override
    public final float ease(float input)
    {
      // Doubling the input lets each half of [0,1] trace a quarter circle. Input 0 gives 0 in the
      // first branch; 0.5 makes scaled exactly 1, so the second branch gives 0.5; input 1 gives 1.
      float scaled = input / 0.5F;
      float result;
      if (scaled < 1.0F)
      {
        result = (float)(0.0F + -0.5D * (-1.0D + Math.sqrt(1.0F - scaled * scaled)));
      }
      else
      {
        float shifted = scaled - 2.0F;
        result = (float)(0.0F + 0.5D * (1.0D + Math.sqrt(1.0F - shifted * shifted)));
      }
      return result;
    }
  }

  public static final class ExponentialEaseOut extends Easing
  {
    @Override
    public final float ease(float input)
    {
      // Computes 1 - 2^(-10x), which is 0 at x=0 and about 0.999 at x=1, so the curve ends just
      // below 1.
      return (float)(0.0F + 1.0F * (1.0D + -Math.pow(2.0D, -10.0F * input / 1.0F)));
    }
  }
}
