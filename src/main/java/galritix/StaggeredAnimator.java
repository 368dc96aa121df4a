/*
 * Plays entrance animations on views one after another. addViews builds one fade and/or slide
 * animation set per view, each with a start offset that grows by staggerDelay per view.
 * startAnimations then starts them all at once, and the offsets create the stagger. The set of the
 * last view gets an AnimationEndListener, which calls every registered AnimationsEndListener when
 * that set ends.
 */
package galritix;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public final class StaggeredAnimator
{
  public List<AnimationsEndListener> listeners;
  private boolean slideEnabled = false;
  public int staggerDelay;
  /**
   * Counts the views added across all addViews calls, so offsets keep growing from call to call
   * instead of restarting at zero.
   */
  public int viewCount;
  public List<View> views;
  public List<AnimationSet> animationSets;
  private int defaultFlags = 3;
  private boolean fadeEnabled = false;
  private boolean scaleEnabled = false;
  private boolean rotateEnabled = false;
  /**
   * Slide direction used by addViews. applyFlags sets it to 0 in both constructors, so slides
   * start from below unless it is changed.
   */
  public int direction = 1;

  public StaggeredAnimator()
  {
    this.staggerDelay = 100;
    this.views = new ArrayList();
    this.animationSets = new ArrayList();
    this.viewCount = 0;
    this.listeners = new ArrayList();
    // Flags 2 turns on fade only, while the byte constructor's default flags 3 turn on both slide
    // and fade.
    applyFlags(2);
  }

  public StaggeredAnimator(byte unused)
  {
    this.staggerDelay = 100;
    this.views = new ArrayList();
    this.animationSets = new ArrayList();
    this.viewCount = 0;
    this.listeners = new ArrayList();
    applyFlags(this.defaultFlags);
  }

  // bit 1: slide, bit 2: fade, bit 4: scale, bit 8: rotate
  private void applyFlags(int flags)
  {
    this.direction = 0;
    if ((flags & 0x1) == 1)
      this.slideEnabled = true;
    if ((flags & 0x2) == 2)
      this.fadeEnabled = true;
    if ((flags & 0x4) == 4)
      this.scaleEnabled = true;
    if ((flags & 0x8) == 8)
      this.rotateEnabled = true;
  }

  public final AnimationSet createAnimationSet(int direction)
  {
    // The argument false lets each child keep its own interpolator, so the slide uses the
    // exponential ease and the fade does not.
    AnimationSet animationSet = new AnimationSet(false);
    boolean rotate = this.rotateEnabled;
    boolean scale = this.scaleEnabled;
    if (this.fadeEnabled)
    {
      AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
      alphaAnimation.setDuration(800L);
      animationSet.addAnimation(alphaAnimation);
    }
    if (this.slideEnabled)
    {
      TranslateAnimation translateAnimation;
      // Start offsets in pixels from the final position: 0 starts 175 below, 1 above, 2 to the
      // right, 3 to the left, and any other value starts above.
      switch (direction)
      {
      case 0:
        translateAnimation = new TranslateAnimation(0.0F, 0.0F, 175.0F, 0.0F);
        break;
      case 1:
        translateAnimation = new TranslateAnimation(0.0F, 0.0F, -175.0F, 0.0F);
        break;
      case 2:
        translateAnimation = new TranslateAnimation(175.0F, 0.0F, 0.0F, 0.0F);
        break;
      case 3:
        translateAnimation = new TranslateAnimation(-175.0F, 0.0F, 0.0F, 0.0F);
        break;
      default:
        translateAnimation = new TranslateAnimation(0.0F, 0.0F, -175.0F, 0.0F);
        break;
      }
      translateAnimation.setInterpolator(Easing.exponential);
      translateAnimation.setDuration(800L);
      animationSet.addAnimation(translateAnimation);
    }
    // Keeps the final state after the animation ends, so the views stay fully opaque and in place.
    animationSet.setFillAfter(true);
    return animationSet;
  }

  public final void startAnimations()
  {
    if ((this.views != null) && (this.views.size() > 0) && (this.animationSets != null) && (this.animationSets.size() > 0))
    {
      int viewTotal = this.views.size();
      int setTotal = this.animationSets.size();
      // Nothing starts unless there is exactly one set per view.
      if (viewTotal == setTotal)
        for (int position = 0; position < this.views.size(); position++)
        {
          View view = this.views.get(position);
          AnimationSet animationSet = this.animationSets.get(position);
          if ((view != null) && (animationSet != null))
            view.startAnimation(animationSet);
          // Only the last view's set reports completion; all sets run 800 ms, and the last one has
          // the largest offset.
          if (position == -1 + this.views.size())
            animationSet.setAnimationListener(new AnimationEndListener(this));
        }
    }
  }

  public final void addViews(List<View> viewList)
  {
    for (int position = 0; position < viewList.size(); position++)
    {
      AnimationSet animationSet = createAnimationSet(this.direction);
      // With a delay of 100, the third view added overall sees viewCount 2 and gets an offset of
      // 200 ms.
      animationSet.setStartOffset(this.staggerDelay * this.viewCount);
      View view = viewList.get(position);
      this.animationSets.add(animationSet);
      this.views.add(view);
      this.viewCount = (1 + this.viewCount);
    }
  }

  public static abstract interface AnimationsEndListener
  {
    public abstract void onFinished();
  }
}
