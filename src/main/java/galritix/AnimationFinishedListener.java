/*
 * Logs the end of a staggered animation, then unregisters itself from that animator, so it is
 * called only for the first end event after it was registered.
 */
package galritix;

import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.tv.baodian.view.BdPayCommonView;

public final class AnimationFinishedListener
  implements StaggeredAnimator.AnimationsEndListener
{
  final BdPayCommonView view;
  final StaggeredAnimator animator;

  public AnimationFinishedListener(BdPayCommonView view, StaggeredAnimator animator)
  {
    this.view = view;
    this.animator = animator;
  }

  @Override
  public final void onFinished()
  {
    LogUtils.d("consume", "onAnimationEnd");
    // Removing itself while the end event is being dispatched works because the dispatcher loops
    // over a copy of the list.
    this.animator.listeners.remove(this);
  }
}
