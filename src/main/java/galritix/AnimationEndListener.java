/*
 * Relays the end of an animation to the listeners registered on a StaggeredAnimator, calling
 * onFinished on each one; repeat and start events are ignored.
 */
package galritix;

import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

final class AnimationEndListener
  implements Animation.AnimationListener
{
  /**
   * The owner's listeners list is read at each end event, so listeners registered after this
   * object was created are still called.
   */
  final StaggeredAnimator owner;

  AnimationEndListener(StaggeredAnimator owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // a copy: a listener may remove itself in onFinished
    List<StaggeredAnimator.AnimationsEndListener> listeners = new ArrayList(this.owner.listeners);
    for (int position = 0; position < listeners.size(); position++)
      listeners.get(position).onFinished();
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
