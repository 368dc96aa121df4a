/*
 * Gives a view a focus-driven background: transparent when unfocused and an orange pressed
 * drawable when focused. The constructor makes the view focusable, takes over its focus listener
 * while keeping the old one, and sets the transparent background. On each change it switches the
 * background, then passes the event on to the kept listener.
 */
package galritix;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

public final class OrangeFocusBackgroundListener
  implements View.OnFocusChangeListener
{
  private int normalColor = -14671840;
  private int pressedColor = -3080192;
  private Context context;
  private ObjectAnimator animator;
  private View.OnFocusChangeListener mostInsiderListener;
  private View view;

  public OrangeFocusBackgroundListener(View view, Context context)
  {
    this.context = context;
    this.animator = new ObjectAnimator();
    PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofInt("backgroundColor", new int[] { ResourceUtils.getResourceId(this.context, "ali_de_bd_transparent", "color"), ResourceUtils.getResourceId(this.context, "ali_de_bd_dialog_btn_orange_pressed", "drawable") });
    this.animator.setValues(new PropertyValuesHolder[] { valuesHolder });
    this.animator.setEvaluator(new ArgbEvaluator());
    if (view != null)
    {
      this.view = view;
      // Kept before this listener replaces it, so onFocusChange can pass events on to it
      // afterwards.
      this.mostInsiderListener = view.getOnFocusChangeListener();
      this.animator.setTarget(view);
      view.setFocusable(true);
      view.setOnFocusChangeListener(this);
      // The unfocused background is a color resource, which setBackgroundResource accepts because
      // color resources resolve to drawables.
      view.setBackgroundResource(ResourceUtils.getResourceId(view.getContext(), "ali_de_bd_transparent", "color"));
    }
  }

  @Override
  public final void onFocusChange(View focusedView, boolean hasFocus)
  {
    if (hasFocus)
      this.view.setBackgroundResource(ResourceUtils.getResourceId(this.context, "ali_de_bd_dialog_btn_orange_pressed", "drawable"));
    else
      this.view.setBackgroundResource(ResourceUtils.getResourceId(this.context, "ali_de_bd_transparent", "color"));
    // The earlier listener is called after the switch, so it already sees the new background.
    if (this.mostInsiderListener != null)
      this.mostInsiderListener.onFocusChange(focusedView, hasFocus);
  }
}
