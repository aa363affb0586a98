/*
 * Parses one placement's JSON of per-network weights; a weight of zero turns that network off.
 */
package com.brinero.mobileclean.small.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class ADControl {
    int facebook = 0;
    int admob = 1;

    public ADControl(String content){
        try {
            JSONObject obj = new JSONObject(content);
            facebook = obj.getInt("facebook");
            admob = obj.getInt("admob");
        }catch (JSONException ex){
            // Any field not yet read when parsing fails keeps its default, facebook 0 and admob 1.
            ex.printStackTrace();
        }
    }
}
