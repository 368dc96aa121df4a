/*
 * Declares sending one timestamped scene event with an action key and value, answered through an
 * ApiResponse.
 */
package galritix;

public interface ReportApi {
    void reportEvent(final String sceneType, final String actionKey, final Object actionValue, long logTime,
            ApiResponse response);
}
