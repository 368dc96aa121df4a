/*
 * Shows a close confirmation with a countdown on its confirm button. onFinishInflate must run
 * first, since it looks up the layout, text and button by resource name inside the container.
 * bindCloseListener stores a Stoppable, wires the button's click and starts a 3-second timer with
 * 1-second ticks if none exists yet. startShortCountdown swaps the confirm layout for the success
 * text, runs a 1-second timer and enables closing. When closing is enabled and the host is a
 * ConsumeActivity, the timer's finish notifies the pay callback and finishes that activity.
 */
package com.yunos.tv.baodian.view;

import galritix.FocusBackgroundListener;
import galritix.CloseClickListener;
import galritix.ResourceUtils;
import galritix.Stoppable;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yunos.tv.baodian.common.ConsumeActivity;

public class BdPayCloseView
        extends FrameLayout
{
    private LinearLayout confirmLayout;

    private TextView confirmText;

    private Button confirmButton;

    private TextView successText;

    private View container;

    private CloseCountDownTimer closeTimer;

    /**
     * Set only by startShortCountdown. It is what lets the timer's finish end the hosting
     * activity.
     */
    private boolean closeEnabled;

    private Stoppable closeListener;

    private Context context;

    public BdPayCloseView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.context = context;
    }

    private int getViewId(String idstr)
    {
        return ResourceUtils.getResourceId(getContext(), idstr, "id");
    }

    protected final String getStringById(String key)
    {
        return getResources().getString(ResourceUtils.getResourceId(getContext(), key, "string"));
    }

    /**
     * Ticks every 100 ms over 1 second. Whole seconds are shown, so the label mostly reads 0.
     */
    public final void startShortCountdown()
    {
        this.confirmLayout.setVisibility(View.GONE);
        this.successText.setVisibility(View.VISIBLE);
        this.closeTimer = new CloseCountDownTimer(1000L, 100L);
        this.closeTimer.start();
        this.closeEnabled = true;
    }

    public final void bindCloseListener(Stoppable stoppable)
    {
        this.successText.setVisibility(View.GONE);
        this.closeListener = stoppable;
        this.confirmButton.setOnClickListener(new CloseClickListener(this));
        // The timer is created only when none exists, so a second bind does not restart the
        // countdown, nor does a bind after startShortCountdown.
        if (this.closeTimer == null)
        {
            this.closeTimer = new CloseCountDownTimer(3000L, 1000L);
            this.closeTimer.start();
        }
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        this.container = findViewById(ResourceUtils.getResourceId(getContext(), "ali_de_bd_close", "id"));
        this.confirmLayout = (LinearLayout)this.container.findViewById(getViewId("ali_de_bd_close_confirm_layout"));
        this.confirmText = ((TextView)this.container.findViewById(getViewId("ali_de_bd_close_confirm_text")));
        this.confirmButton = ((Button)this.container.findViewById(getViewId("ali_de_bd_close_confirm_button")));
        this.successText = ((TextView)this.container.findViewById(getViewId("ali_de_bd_close_confirm_success")));
        this.confirmButton.setOnFocusChangeListener(new FocusBackgroundListener(this.confirmButton, getContext()));
    }

    /**
     * Static accessor that hands the stored Stoppable to code holding only the view.
     */
    public static Stoppable getCloseListener(BdPayCloseView payView)
    {
        return payView.closeListener;
    }

    final class CloseCountDownTimer
            extends CountDownTimer
    {
        public CloseCountDownTimer(long startMills, long intervalMills)
        {
            super(startMills, intervalMills);
        }

        /**
         * If closing is enabled and the context is a ConsumeActivity, the pay callback gets an
         * exit notice and the activity finishes. Either way, the button then gets its plain label
         * back and is made clickable, focusable and focused.
         */
        public final void onFinish()
        {
            if ((BdPayCloseView.this.closeEnabled) && ((BdPayCloseView.this.context instanceof ConsumeActivity)))
            {
                ConsumeActivity.PayCallback callback = ConsumeActivity.getCallback();
                if (callback != null) {
                    callback.onExit("支付宝");
                }
                ((ConsumeActivity)BdPayCloseView.this.context).finish();
            }
            BdPayCloseView.this.confirmButton.setText(BdPayCloseView.this.getStringById("ali_de_bd_string_consume_close_confirm_time"));
            BdPayCloseView.this.confirmButton.setClickable(true);
            BdPayCloseView.this.confirmButton.setFocusable(true);
            BdPayCloseView.this.confirmButton.requestFocus();
        }

        /**
         * The button stays unclickable and unfocusable while counting. The label gets whole
         * seconds left in parentheses, so 2400 ms shows 2.
         */
        public final void onTick(long millisUntilFinished)
        {
            BdPayCloseView.this.confirmButton.setClickable(false);
            BdPayCloseView.this.confirmButton.setFocusable(false);
            BdPayCloseView.this.confirmButton.setText(BdPayCloseView.this.getStringById("ali_de_bd_string_consume_close_confirm_time") + "(" + millisUntilFinished / 1000L + "秒)");
        }
    }
}
