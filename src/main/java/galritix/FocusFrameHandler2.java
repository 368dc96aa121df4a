/*
 * Shows the focus frame on message 0 and hides it on message 1, so other code can toggle the frame
 * by posting messages to this handler. Any other what value is ignored.
 */
package galritix;

import android.os.Handler;
import android.os.Message;

import com.yunos.tv.baodian.view.AliSmartViewFocusFrame;

public final class FocusFrameHandler2 extends Handler {
    private final AliSmartViewFocusFrame frame;

    public FocusFrameHandler2(AliSmartViewFocusFrame viewfocusframe) {
        this.frame = viewfocusframe;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0)
            frame.setFocusVisible(true);
        if (message.what == 1)
            frame.setFocusVisible(false);
    }
}
