/*
 * Part of the back-end stand-in (see Backend): the home area. The favourites store (yqHome/focus,
 * yqHome/unfocus, yqHome/focuslist: per user, per body_type, rows from each area's item()), the
 * news (body_type 5: categories, pages, detail, likes, questions, news search) and charity.
 * Catalogue content comes from stubs/server/seed-home.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Home implements Backend.Area {
    private final Backend b;
    /** Favourites, newest first: {user_id, body_type, goods_id}. */
    private final List<JsonObject> focus = new ArrayList<>();

    Home(Backend b) {
        this.b = b;
    }

    /** Whether the user (may be null) keeps that item among the favourites of that body_type. */
    boolean focused(JsonObject me, int bodyType, long id) {
        return me != null && find(me, bodyType, id) != null;
    }

    private JsonObject find(JsonObject me, int bodyType, long id) {
        for (JsonObject f : focus) {
            if (f.get("user_id").getAsLong() == me.get("id").getAsLong() && f.get("body_type").getAsInt() == bodyType
                    && f.get("goods_id").getAsLong() == id) return f;
        }
        return null;
    }

    /** The catalogue row of that body_type and id, from whichever area owns it, or null. */
    private JsonObject item(JsonObject me, int bodyType, long id) {
        for (Backend.Area area : b.areas) {
            JsonObject row = area.item(bodyType, id);
            if (row != null) {
                row = row.deepCopy();
                row.addProperty("isfocus", focused(me, bodyType, id) ? 1 : 0);
                return row;
            }
        }
        return null;
    }

    @Override
    public JsonObject answer(String action, Map<String, String> p, JsonObject me) {
        int bodyType = (int) Backend.number(p.get("body_type"), 0);
        long id = (long) Backend.number(p.get("goods_id"), 0);
        switch (action) {
            case "yqHome/focus": {
                if (me == null) return Backend.loginFirst();
                if (item(me, bodyType, id) == null) return Backend.envelope(0, "收藏的内容不存在", null);
                if (focused(me, bodyType, id)) return Backend.envelope(0, "已经收藏过了", null);
                JsonObject f = new JsonObject();
                f.addProperty("user_id", me.get("id").getAsLong());
                f.addProperty("body_type", bodyType);
                f.addProperty("goods_id", id);
                focus.add(0, f);
                return Backend.envelope(1, "收藏成功", null);
            }
            case "yqHome/unfocus": {
                if (me == null) return Backend.loginFirst();
                if (!focus.remove(find(me, bodyType, id))) return Backend.envelope(0, "没有收藏过", null);
                return Backend.envelope(1, "已取消收藏", null);
            }
            case "yqHome/focuslist": {
                if (me == null) return Backend.loginFirst();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject f : focus) {
                    if (f.get("user_id").getAsLong() != me.get("id").getAsLong() || f.get("body_type").getAsInt() != bodyType) continue;
                    JsonObject row = item(me, bodyType, f.get("goods_id").getAsLong());
                    if (row != null) rows.add(row);
                }
                return Backend.ok(Backend.page(rows, p.get("page"), 20));
            }
            default:
                return null;
        }
    }

    @Override
    public JsonObject item(int bodyType, long id) {
        return bodyType == 5 ? byId(b.seed.getAsJsonArray("news"), id) : null;
    }

    static JsonObject byId(JsonArray list, long id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }
}
