package com.yunos.tv.baodian.view;

import galritix.AuthorizeHintListener;
import galritix.CodeGridFocusListener;
import galritix.CodeInputListener;
import galritix.ResourceUtils;
import galritix.VerificationAdapter;
import galritix.VerificationCodeItemListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信验证码输入：数字键盘和4位输入框，输满4位后回调.
 */
public class VerificationCodeView extends FrameLayout {
    public interface OnCodeInputListener {
        void onInput(String code);
    }

    public static final class KeyItem {
        public String text;
        public int iconResId;

        KeyItem(String text, int iconResId) {
            this.text = text;
            this.iconResId = iconResId;
        }
    }

    /**
     * 4个验证码输入框
     */
    public static final class CodeInput {
        final EditText[] boxes = new EditText[4];

        public String getCode() {
            StringBuilder code = new StringBuilder();
            for (EditText box : boxes) {
                code.append(box.getText());
            }
            return code.toString();
        }
    }

    private TextView hintView;
    private KeyGridView keyGrid;
    private final CodeInput input = new CodeInput();
    private OnCodeInputListener inputListener;
    private final OnCodeInputListener codeInputListener = new CodeInputListener(this);

    public VerificationCodeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public static TextView getHintView(VerificationCodeView view) {
        return view.hintView;
    }

    public static Context getViewContext(VerificationCodeView view) {
        return view.getContext();
    }

    public static OnCodeInputListener getInputListener(VerificationCodeView view) {
        return view.inputListener;
    }

    public static View getFocusView(VerificationCodeView view) {
        return view.keyGrid;
    }

    public static CodeInput getInputView(VerificationCodeView view) {
        return view.input;
    }

    private int getId(String name, String type) {
        return ResourceUtils.getResourceId(getContext(), name, type);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hintView = (TextView) findViewById(getId("ali_de_bd_title_tv", "id"));
        String[] boxIds = {"ali_de_bd_firstET", "ali_de_bd_secondET", "ali_de_bd_thirdET", "ali_de_bd_fourthET"};
        for (int i = 0; i < boxIds.length; i++) {
            input.boxes[i] = (EditText) findViewById(getId(boxIds[i], "id"));
        }
        keyGrid = (KeyGridView) findViewById(getId("ali_de_bd_ime_grid", "id"));
        List<KeyItem> items = new ArrayList<KeyItem>();
        for (int i = 1; i <= 9; i++) {
            items.add(new KeyItem(String.valueOf(i), 0));
        }
        items.add(new KeyItem(getKeyText("clear"), getId("keyboard_clear", "drawable")));
        items.add(new KeyItem("0", 0));
        items.add(new KeyItem(getKeyText("delete"), getId("keyboard_delete", "drawable")));
        VerificationAdapter adapter = new VerificationAdapter(getContext());
        adapter.items = items;
        keyGrid.setAdapter(adapter);
        keyGrid.setOnItemClickListener(new VerificationCodeItemListener(this));
        keyGrid.setItemFocusListener(new CodeGridFocusListener(this));
        reset();
    }

    public void setCodeListener(OnCodeInputListener listener) {
        this.inputListener = listener;
    }

    public String getKeyText(String name) {
        return ResourceUtils.getString(getContext(), name);
    }

    public void appendChar(String text) {
        for (EditText box : input.boxes) {
            if (TextUtils.isEmpty(box.getText())) {
                box.setText(text);
                break;
            }
        }
        String code = input.getCode();
        if (code.length() == 4 && inputListener != null) {
            codeInputListener.onInput(code);
        }
    }

    public void deleteChar() {
        for (int i = input.boxes.length - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(input.boxes[i].getText())) {
                input.boxes[i].setText("");
                break;
            }
        }
    }

    public void clearInput() {
        for (EditText box : input.boxes) {
            box.setText("");
        }
    }

    public void reset() {
        clearInput();
        new AuthorizeHintListener(this).stop();
    }
}
