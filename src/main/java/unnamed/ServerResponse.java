/*
 * Pairs an HTTP response with its parsed JSON body; only the JSON has a getter.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class ServerResponse {

    private final HttpResponse response;

    private final JSONObject json;

    public ServerResponse(HttpResponse response, JSONObject json) {
        this.response = response;
        this.json = json;
    }

    public JSONObject getJson() {
        return this.json;
    }

}
