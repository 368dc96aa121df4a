package com.yunos.tv.baodian.view;

import galritix.AmountFormatter;
import galritix.AnimationFinishedListener;
import galritix.ConfirmClickListener;
import galritix.ErrorDialogBuilder;
import galritix.ErrorDialogInfo;
import galritix.FocusBackgroundListener;
import galritix.PayChoice;
import galritix.PayRequest;
import galritix.ResourceUtils;
import galritix.StaggeredAnimator;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支付面板与结果页：显示金额、余额和支付方式按钮.
 */
public class BdPayCommonView extends FrameLayout {
    private static List<Button> shownButtons = new ArrayList<Button>(); // 最近显示的面板的按钮
    private List<Button> panelButtons = new ArrayList<Button>(); // 本面板的按钮

    public BdPayCommonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * 锁定按钮，防止重复提交；下次显示时恢复
     */
    public static void lockButtons() {
        for (Button button : shownButtons) {
            button.setEnabled(false);
        }
    }

    /**
     * 面板再次显示时恢复 lockButtons 锁定的按钮
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            for (Button button : panelButtons) {
                button.setEnabled(true);
            }
        }
    }

    private View find(String idName) {
        return findViewById(ResourceUtils.getResourceId(getContext(), idName, "id"));
    }

    private void inflate(String layoutName) {
        removeAllViews();
        panelButtons = new ArrayList<Button>();
        shownButtons = panelButtons;
        LayoutInflater.from(getContext()).inflate(ResourceUtils.getResourceId(getContext(), layoutName, "layout"), this, true);
    }

    private String balanceText(int balance) {
        return String.format(ResourceUtils.getString(getContext(), "ali_de_bd_string_consume_account_balance"),
                AmountFormatter.formatAmount(balance));
    }

    private void bindChoice(Button button, final PayChoice choice) {
        String text = choice.title;
        if (!TextUtils.isEmpty(choice.subtitle)) {
            text = text + "\n" + choice.subtitle;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setEnabled(true);
        button.setOnClickListener(new ChoiceClickListener(choice));
        new FocusBackgroundListener(button, getContext());
        panelButtons.add(button);
    }

    public void showRequest(PayRequest request) {
        inflate("ali_de_bd_consume");
        ((TextView) find("ali_de_bd_consume_account_title")).setText(String.format(
                ResourceUtils.getString(getContext(), "ali_de_bd_string_consume_account"),
                AmountFormatter.formatAmount(request.amount)));
        String balance = balanceText(request.balance);
        ((TextView) find("ali_de_bd_consume_account_balance")).setText(ErrorDialogBuilder.highlightRed(balance, request.balance));
        find("ali_de_bd_consume_account_ll").setOnClickListener(new ConfirmClickListener(this, request));

        List<PayChoice> choices = new ArrayList<PayChoice>(request.choices);
        Collections.sort(choices);
        for (int i = 1; i <= 3; i++) {
            Button button = (Button) find("ali_de_bd_baodian_consume_" + i);
            if (i <= choices.size()) {
                bindChoice(button, choices.get(i - 1));
            } else {
                button.setVisibility(View.GONE);
            }
        }
        TextView cancelView = (TextView) find("ali_de_bd_consume_reason");
        if (request.cancelListener != null) {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(new ChoiceClickListener(request));
        }
        StaggeredAnimator animator = new StaggeredAnimator();
        animator.addViews(new ArrayList<View>(panelButtons));
        animator.listeners.add(new AnimationFinishedListener(this, animator));
        animator.startAnimations();
        if (!panelButtons.isEmpty()) {
            panelButtons.get(0).requestFocus();
        }
    }

    public void showResult(ErrorDialogInfo info) {
        inflate("ali_de_bd_consume_result");
        ((TextView) find("ali_de_bd_consume_result_title")).setText(info.title);
        TextView messageView = (TextView) find("ali_de_bd_consume_result_message");
        if (TextUtils.isEmpty(info.message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(info.message);
        }
        TextView balanceView = (TextView) find("ali_de_bd_consume_account_balance");
        if (info.balance == Integer.MIN_VALUE) {
            balanceView.setVisibility(View.GONE);
        } else {
            balanceView.setText(ErrorDialogBuilder.highlightRed(balanceText(info.balance), info.balance));
        }
        LinearLayout buttonLayout = (LinearLayout) find("ali_de_bd_consume_result_confirm");
        for (PayChoice choice : info.choices) {
            Button button = new Button(getContext());
            buttonLayout.addView(button);
            bindChoice(button, choice);
        }
        if (!panelButtons.isEmpty()) {
            panelButtons.get(0).requestFocus();
        }
    }

    /**
     * 按钮点击：回调支付方式选择，或关闭借款
     */
    static final class ChoiceClickListener implements View.OnClickListener {
        private final PayChoice choice;
        private final PayRequest request;

        ChoiceClickListener(PayChoice choice) {
            this.choice = choice;
            this.request = null;
        }

        ChoiceClickListener(PayRequest request) {
            this.choice = null;
            this.request = request;
        }

        @Override
        public void onClick(View view) {
            if (choice != null) {
                if (choice.callback != null) {
                    choice.callback.onChoice(choice.type);
                }
            } else {
                request.cancelListener.stop();
            }
        }
    }
}
