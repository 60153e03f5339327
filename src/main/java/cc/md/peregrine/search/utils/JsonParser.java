/*
 * Reads one dictation result in JSON form and joins the first candidate word of each segment into
 * plain text.
 */
package cc.md.peregrine.search.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads iFlytek dictation results.
 */
public class JsonParser {

    /**
     * The recognized text of one result {"ws":[{"cw":[{"w":"..."}]}]}: the first candidate word
     * of each segment, joined.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            // A missing or badly typed "ws" throws, and control goes to the catch with nothing
            // appended, so the result is "".
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // A segment with no candidates adds nothing, and the next segment still counts.
                if (items.length() > 0) {
                    ret.append(items.getJSONObject(0).getString("w"));
                }
            }
        } catch (JSONException e) {
            // Errors are only logged. Text appended before the bad segment is still returned: if
            // the second segment is malformed, only the first word comes back.
            e.printStackTrace();
        }
        return ret.toString();
    }
}
