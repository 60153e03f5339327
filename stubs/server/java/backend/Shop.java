/*
 * The goods shop's part of the back-end stand-in (not app code): each user's cart of goods lines
 * and set lines, whatever host or prefix the caller names (goods/carlist, app/goods/carlist,
 * shop/goods/carlist). Goods come from the seed "goods", sets from seed-shop.json "shopSets".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Shop implements Backend.Area {
    private final Backend b;
    /** Each user's cart by user id: goods lines (CartBean) and set lines (ResultSet). */
    private final Map<Long, List<JsonObject>> goodsLines = new HashMap<>(), setLines = new HashMap<>();

    Shop(Backend b) {
        this.b = b;
    }

    @Override
    public JsonObject answer(String action, Map<String, String> p, JsonObject me) {
        switch (action) {
            case "goods/addtocar": {
                if (me == null) return Backend.loginFirst();
                String refused = addToCart(me, p.get("goodscar"), "goods_id", goodsLines)
                        + addToCart(me, p.get("sets_ids"), "sets_id", setLines);
                return refused.isEmpty() ? cart(me) : Backend.envelope(0, refused, null);
            }
            case "goods/carlist":
            case "app/goods/carlist":
            case "shop/goods/carlist":
                return me == null ? Backend.loginFirst() : cart(me);
            default:
                return null;
        }
    }

    /** The seed row of that goods id (a copy), or null. */
    JsonObject goods(long id) {
        return row("goods", id);
    }

    private JsonObject row(String key, long id) {
        if (!b.seed.has(key)) return null;
        for (JsonElement e : b.seed.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    /**
     * Sets the number of each named line ([{idKey, number}] as JSON): a new id adds a line, 0 or
     * less removes it; lines not named stay. Returns a refusal message, or "" when all were known.
     */
    private String addToCart(JsonObject me, String json, String idKey, Map<Long, List<JsonObject>> carts) {
        if (json == null || json.trim().isEmpty()) return "";
        List<JsonObject> lines = carts.computeIfAbsent(me.get("id").getAsLong(), k -> new ArrayList<>());
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            long id = e.getAsJsonObject().get(idKey).getAsLong();
            int number = e.getAsJsonObject().get("number").getAsInt();
            JsonObject line = null;
            for (JsonObject l : lines) if (l.get(idKey).getAsLong() == id) line = l;
            if (number <= 0) {
                lines.remove(line);
                continue;
            }
            if (line == null) {
                JsonObject item = idKey.equals("goods_id") ? goods(id) : row("shopSets", id);
                if (item == null) return "商品不存在";
                line = new JsonObject();
                line.addProperty("id", b.nextId());
                line.addProperty("user_id", me.get("id").getAsLong());
                line.addProperty(idKey, id);
                line.addProperty("selected", 0);
                if (idKey.equals("goods_id")) {
                    line.add("goods", item);
                } else {
                    line.addProperty("goods_id", item.get("main_id").getAsLong());
                    line.addProperty("shop_id", item.get("shop_id").getAsString());
                    line.add("price", item.get("price"));
                    line.add("sets", item);
                }
                lines.add(line);
            }
            line.addProperty("number", number);
        }
        return "";
    }

    /** The user's cart: goods lines as the result, set lines beside it as "resultSets". */
    private JsonObject cart(JsonObject me) {
        long user = me.get("id").getAsLong();
        JsonArray result = new JsonArray(), sets = new JsonArray();
        for (JsonObject l : goodsLines.getOrDefault(user, new ArrayList<>())) result.add(l);
        for (JsonObject l : setLines.getOrDefault(user, new ArrayList<>())) sets.add(l);
        JsonObject answer = Backend.ok(result);
        answer.add("resultSets", sets);
        return answer;
    }
}
