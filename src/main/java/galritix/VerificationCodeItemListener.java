/*
 * Handles clicks on the on-screen code keypad. The delete and clear keys edit the input, and any
 * other non-empty key text is appended while the code is shorter than four characters.
 */
package galritix;

import android.view.View;
import android.widget.AdapterView;

import com.yunos.tv.baodian.view.VerificationCodeView;

public final class VerificationCodeItemListener implements AdapterView.OnItemClickListener {
    private final VerificationCodeView view;

    public VerificationCodeItemListener(VerificationCodeView view) {
        this.view = view;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {
        Object obj = adapterview.getItemAtPosition(position);
        if (obj != null) {
            VerificationCodeView.getFocusView(this.view).requestFocus();
            // Items must be KeyItem objects, or these casts throw.
            if (((VerificationCodeView.KeyItem) obj).text.equals(this.view.getKeyText("delete"))) {
                this.view.deleteChar();
            } else if (((VerificationCodeView.KeyItem) obj).text.equals(this.view.getKeyText("clear"))) {
                this.view.clearInput();
            } else if (((VerificationCodeView.KeyItem) obj).text.length() > 0) {
                // at most 4 characters are accepted
                String code = VerificationCodeView.getInputView(this.view).getCode();
                // A null code counts as empty. For example, 123 still accepts a fourth character,
                // while 1234 ignores further keys.
                if (code == null || code.length() < 4) {
                    this.view.appendChar(((VerificationCodeView.KeyItem) obj).text);
                }
            }
        }
    }
}
