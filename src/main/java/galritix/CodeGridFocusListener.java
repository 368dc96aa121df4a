/*
 * Mirrors grid focus onto selection: when a key view gains or loses focus, its selected state
 * follows, as long as the grid has children.
 */
package galritix;

import android.view.View;
import android.widget.AdapterView;

import com.yunos.tv.baodian.view.KeyGridView;
import com.yunos.tv.baodian.view.VerificationCodeView;

public final class CodeGridFocusListener implements KeyGridView.ItemFocusListener {
    private final VerificationCodeView codeView;

    public CodeGridFocusListener(VerificationCodeView verificationcodeview) {
        this.codeView = verificationcodeview;
    }

    public final void onItemFocusChanged(View view, boolean flag, View view1) {
        // The third argument must be an AdapterView, or the cast throws.
        if (view != null && ((AdapterView) view1).getChildCount() != 0)
            view.setSelected(flag);
    }
}
