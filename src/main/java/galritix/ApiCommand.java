package galritix;

import com.google.gson.Gson;
import com.taobao.de.aligame.http.model.TopErrorRsp;

/**
 * A TOP command: parses the answer into its model class with Gson.
 */
public final class ApiCommand implements ResponseParser {
    private final String name;
    private final Class<?> model;

    public ApiCommand(String name, Class<?> model) {
        this.name = name;
        this.model = model;
    }

    @Override
    public Object parse(String body) throws Exception {
        Object result = new Gson().fromJson(body, model);
        if (result instanceof TopErrorRsp) {
            return ((TopErrorRsp) result).onPostParse();
        }
        return result;
    }

    @Override
    public String getName() {
        return name;
    }
}
