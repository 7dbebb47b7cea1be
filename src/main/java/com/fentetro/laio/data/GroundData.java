/*
 * Leaf of the batch tree: InitData reads the required Ground string from one JSON object, throwing
 * JSONException when it is absent.
 */
package com.fentetro.laio.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GroundData {

    private String Ground;

    public static GroundData InitData(JSONObject js) throws JSONException {
        GroundData tmp = new GroundData();
        tmp.Ground = js.getString("Ground");
        return tmp;
    }

    public String getGround() {
        return Ground;
    }

    public void setGround(String ground) {
        Ground = ground;
    }


}
