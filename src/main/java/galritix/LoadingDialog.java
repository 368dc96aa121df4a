/*
 * A progress dialog whose style, layout and views are all found by resource name. onCreate
 * inflates the layout, finds the spinner image and the title, shows the title only when a message
 * was given, and sets the image's animation drawable to loop. onStart then starts that animation
 * before the base dialog starts.
 */
package galritix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class LoadingDialog extends Dialog
{
  private String message;
  private ImageView iconView;
  private TextView titleView;
  private AnimationDrawable spinner;

  public LoadingDialog(Context context, String message)
  {
    super(context, ResourceUtils.getResourceId(context, "ProgressDialog", "style"));
    this.message = message;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtils.getResourceId(getContext(), "ali_de_bd_progress_dialog", "layout"));
    this.iconView = ((ImageView)findViewById(ResourceUtils.getResourceId(getContext(), "ali_de_bd_progress_animation", "id")));
    this.titleView = ((TextView)findViewById(ResourceUtils.getResourceId(getContext(), "ali_de_bd_progress_title", "id")));
    // A null or empty message leaves the title with whatever visibility the layout gives it.
    if (!TextUtils.isEmpty(this.message))
    {
      this.titleView.setVisibility(View.VISIBLE);
      this.titleView.setText(this.message);
    }
    // The spinner image's background in the layout has to be an AnimationDrawable, or this cast
    // throws ClassCastException.
    this.spinner = ((AnimationDrawable)this.iconView.getBackground());
    this.spinner.setOneShot(false);
  }

  @Override
  protected final void onStart()
  {
    // The null check skips starting the animation if spinner has not been set by onCreate yet.
    if (this.spinner != null)
      this.spinner.start();
    super.onStart();
  }

  @Override
  protected final void onStop()
  {
    super.onStop();
  }
}
