package galritix;

/**
 * Listener of a plain-text call.
 */
public interface TextListener {
    void onStart(ApiError request);

    void onFailure(ApiError request);
}
