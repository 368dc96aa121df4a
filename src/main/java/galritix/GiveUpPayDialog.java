/*
 * Confirmation dialog shown when the user tries to leave a payment. It has a title, an optional
 * subtitle, and continue and give-up buttons. All views and the style are looked up by resource
 * name at runtime through ResourceUtils, not by generated ids. Both button clicks go to one
 * ActionListener with the clicked view's id. That id is how the listener tells the buttons apart,
 * so the id names used here must match the ones it compares against. Creation also runs a
 * staggered enter animation.
 */
package galritix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.de.aligame.http.utils.LogUtils;
import com.yunos.tv.baodian.view.AliSmartViewFocusFrame;

import java.util.ArrayList;
import java.util.List;

public class GiveUpPayDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = GiveUpPayDialog.class.getSimpleName();
    private String subTitle;
    private TextView titleView, subTitleView;
    private Button continueButton, giveUpButton;
    private ActionListener listener;
    private AliSmartViewFocusFrame focusFrame;
    private Context mContext;
    private List<View> textViews = new ArrayList<>(), buttons = new ArrayList<>();

    public GiveUpPayDialog(Context context, String subTitle) {
        // The "baodianPayDialog" style is resolved by name, so a missing style resource surfaces
        // here.
        super(context, ResourceUtils.getResourceId(context, "baodianPayDialog", "style"));
        this.subTitle = subTitle;
        this.mContext = context;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing and the dialog stays open.
        if (listener != null) {
            listener.onAction(this, v.getId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(mContext, "ali_de_bd_giveup_pay_dialog", "layout"));
        focusFrame = (AliSmartViewFocusFrame) findViewById(ResourceUtils.getResourceId(mContext, "ali_de_bd_giveup_focus", "id"));
        // The focus frame is hidden twice, through its own flag here and by GONE below. Each
        // button's focus listener supplies the visual focus instead.
        focusFrame.setFocusVisible(false);

        titleView = (TextView) findViewById(ResourceUtils.getResourceId(mContext, "ali_de_bd_string_consume_exit_title", "id"));
        subTitleView = (TextView) findViewById(ResourceUtils.getResourceId(mContext, "ali_de_bd_string_consume_exit_sub_title", "id"));
        // A null or empty subtitle removes its view from the layout, not just its text.
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }

        continueButton = (Button) findViewById(ResourceUtils.getResourceId(mContext, "ali_de_bd_consume_exit_continue", "id"));
        giveUpButton = (Button) findViewById(ResourceUtils.getResourceId(mContext, "ali_de_bd_consume_exit_giveup", "id"));

        continueButton.setOnClickListener(this);
        giveUpButton.setOnClickListener(this);

        // The animator receives the title and subtitle before the two buttons, which fixes their
        // order in the enter animation.
        textViews.add(titleView);
        textViews.add(subTitleView);
        buttons.add(continueButton);
        buttons.add(giveUpButton);

        focusFrame.setVisibility(View.GONE);
        continueButton.setOnFocusChangeListener(new FocusBackgroundListener(continueButton, getContext()));
        giveUpButton.setOnFocusChangeListener(new FocusBackgroundListener(giveUpButton, getContext()));

        List<View>[] lists = new List[]{textViews, buttons};
        StaggeredAnimator animator = new StaggeredAnimator();
        // Every view in the two lists is handed to the same animator, with a stagger delay of 200.
        animator.staggerDelay = 200;
        for (int i = 0; i < lists.length; i++) {
            LogUtils.d(TAG, "startEnterAnimation:::" + i + " viewList size:" + lists[i].size());
            animator.addViews(lists[i]);
        }
        animator.startAnimations();
    }


    /**
     * action is the clicked view's id, not a constant defined here.
     */
    public static abstract interface ActionListener {
        public abstract void onAction(Dialog dialog, int action);
    }
}
