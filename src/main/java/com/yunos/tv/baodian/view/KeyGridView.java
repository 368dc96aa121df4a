package com.yunos.tv.baodian.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 验证码数字键盘，按键获得/失去焦点时通知监听者.
 */
public class KeyGridView extends GridView implements AdapterView.OnItemSelectedListener {
    public interface ItemFocusListener {
        void onItemFocusChanged(View item, boolean focused, View parent);
    }

    private ItemFocusListener itemFocusListener;
    private View focusedItem;

    public KeyGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setItemFocusListener(ItemFocusListener listener) {
        this.itemFocusListener = listener;
        setOnItemSelectedListener(this);
    }

    private void moveFocus(View item) {
        if (itemFocusListener != null) {
            if (focusedItem != null) {
                itemFocusListener.onItemFocusChanged(focusedItem, false, this);
            }
            if (item != null) {
                itemFocusListener.onItemFocusChanged(item, true, this);
            }
        }
        focusedItem = item;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        moveFocus(view);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        moveFocus(null);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        moveFocus(gainFocus ? getSelectedView() : null);
    }
}
