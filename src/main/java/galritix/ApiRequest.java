package galritix;

import java.util.Map;

/**
 * One TOP request: the gateway url, the signed params and the parser of its answer.
 */
public final class ApiRequest {
    public final String url;
    public ResponseParser parser;
    public Map<String, String> params;

    public ApiRequest(String url) {
        this.url = url;
    }
}
