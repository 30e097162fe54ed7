/*
 * Stand-in for the Facebook SDK's GraphRequest.GraphJSONObjectCallback (shrunk name ao): receives, through
 * a(json, response), the answer to a GraphRequest.
 */
package com.facebook;

import org.json.JSONObject;

public interface ao {
    void a(JSONObject json, ax response);
}
