package galritix;

/**
 * Listener of a plain-text call.
 */
public interface TextListener {
    void onStart(ApiRequest request);

    void onFailure(ApiRequest request);
}
