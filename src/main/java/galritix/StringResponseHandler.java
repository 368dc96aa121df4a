package galritix;

import com.loopj.android.http.TextHttpResponseHandler;

/**
 * Text response handler over loopj's, in UTF-8.
 */
public abstract class StringResponseHandler extends TextHttpResponseHandler {
    public StringResponseHandler() {
        super("UTF-8");
    }
}
