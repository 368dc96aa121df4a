package galritix;

import android.view.animation.Animation;

final class AnimationEndListener
  implements Animation.AnimationListener
{
  final StaggeredAnimator owner;

  AnimationEndListener(StaggeredAnimator owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    for (int position = 0; position < this.owner.listeners.size(); position++)
      ((StaggeredAnimator.AnimationsEndListener)this.owner.listeners.get(position)).onFinished();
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
