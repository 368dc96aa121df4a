/*
 * Presents a simple dialog with a title, a balance line and a confirm button. onFinishInflate
 * finds them by resource name inside the dialog container. It wires the button's click to
 * HideClickListener and its focus change to FocusBackgroundListener. setDialogTexts fills each
 * view or hides it when its text is blank, so it must be called after inflation.
 */
package com.yunos.tv.baodian.view;

import galritix.AmountFormatter;
import galritix.FocusBackgroundListener;
import galritix.HideClickListener;
import galritix.ResourceUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BdPayCommonDialogView
        extends FrameLayout
{
    private LinearLayout accountLayout;

    private TextView titleText;

    private TextView balanceText;

    private Button confirmButton;

    private View dialogView;

    public BdPayCommonDialogView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    private int getViewId(String idstr)
    {
        return ResourceUtils.getResourceId(getContext(), idstr, "id");
    }

    /**
     * Each text is checked with AmountFormatter.isBlank. A view hidden here is never made visible
     * again by a later call with text. The button takes focus only when it is shown.
     */
    public final void setDialogTexts(String title, String balance, String confirmLabel)
    {
        if (!AmountFormatter.isBlank(title)) {
            this.titleText.setText(title);
        } else {
            this.titleText.setVisibility(View.GONE);
        }
        if (!AmountFormatter.isBlank(balance)) {
            this.balanceText.setText(balance);
        } else {
            this.balanceText.setVisibility(View.GONE);
        }
        if (!AmountFormatter.isBlank(confirmLabel))
        {
            this.confirmButton.setText(confirmLabel);
            this.confirmButton.requestFocus();
        }
        else
        {
            this.confirmButton.setVisibility(View.GONE);
        }
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        this.dialogView = findViewById(ResourceUtils.getResourceId(getContext(), "ali_de_bd_common_dialog", "id"));
        this.accountLayout = ((LinearLayout)this.dialogView.findViewById(getViewId("ali_de_bd_consume_account_ll")));
        this.titleText = ((TextView)this.dialogView.findViewById(getViewId("ali_de_bd_consume_account_title")));
        this.balanceText = ((TextView)this.dialogView.findViewById(getViewId("ali_de_bd_consume_account_balance")));
        this.confirmButton = ((Button)this.dialogView.findViewById(getViewId("ali_de_bd_baodian_consume_1")));
        this.confirmButton.setOnClickListener(new HideClickListener(this));
        this.confirmButton.setOnFocusChangeListener(new FocusBackgroundListener(this.confirmButton, getContext()));
    }

    /**
     * Static accessor returning the dialog container found during inflation; it is null before
     * onFinishInflate runs.
     */
    public static View getDialogView(BdPayCommonDialogView commonDialogView)
    {
        return commonDialogView.dialogView;
    }
}
