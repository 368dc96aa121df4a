package galritix;

/**
 * Turns a response body into its model.
 */
public interface ResponseParser {
    Object parse(String body) throws Exception;

    String getName();
}
