package galritix;

import android.os.Handler;
import android.os.Message;

import com.yunos.tv.baodian.view.ViewFocusFrame;

public final class FocusFrameHandler2 extends Handler {
    private final ViewFocusFrame frame;

    public FocusFrameHandler2(ViewFocusFrame viewfocusframe) {
        this.frame = viewfocusframe;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0)
            frame.setFrameVisible(true);
        if (message.what == 1)
            frame.setFrameVisible(false);
    }
}
