/*
 * The goods shop's part of the back-end stand-in (not app code): goods detail (home/goods), the
 * goods of another attribute value (goods/goodsByAttrValueId), comments (home/commentlist; the
 * orders area adds through comment()), favourite rows of body_type 2, and each user's cart of goods
 * lines and set lines, whatever host or prefix the caller names (goods/carlist, app/goods/carlist,
 * shop/goods/carlist). Goods come from the seed "goods"; seed-shop.json holds their detail and
 * variants ("shopGoods"), attributes ("shopWares"), shops, sets ("shopSets") and comments.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Shop implements Backend.Area {
    private final Backend b;
    /** Each user's cart by user id: goods lines (CartBean) and set lines (ResultSet). */
    private final Map<Long, List<JsonObject>> goodsLines = new HashMap<>(), setLines = new HashMap<>();
    /** Comments on goods, newest first (GoodsComment rows). */
    private final List<JsonObject> comments = new ArrayList<>();

    Shop(Backend b) {
        this.b = b;
        JsonArray seeded = b.seed.getAsJsonArray("shopComments");
        for (int i = seeded.size() - 1; i >= 0; i--) {
            JsonObject s = seeded.get(i).getAsJsonObject(), user = new JsonObject();
            user.add("name", s.get("name"));
            JsonObject c = comment(user, s.get("goods_id").getAsLong(), 0, s.get("content").getAsString(),
                    s.has("images") ? s.get("images").getAsString() : null, s.get("star").getAsInt());
            c.add("createtime", s.get("createtime"));
        }
    }

    /** Adds the user's comment on the goods (shown first); star 4-5 is good, 3 middle, 1-2 bad. */
    JsonObject comment(JsonObject user, long goodsId, long orderId, String content, String images, int star) {
        JsonObject c = new JsonObject(), info = new JsonObject();
        c.addProperty("id", b.nextId());
        c.addProperty("order_id", orderId);
        c.addProperty("user_id", user.has("id") ? user.get("id").getAsLong() : 0);
        c.addProperty("goods_id", goodsId);
        c.addProperty("content", content);
        if (images != null) c.addProperty("images", images);
        c.addProperty("star", star);
        c.addProperty("createtime", Backend.now());
        info.add("name", user.get("name"));
        if (user.has("img")) info.add("img", user.get("img"));
        c.add("userInfo", info);
        comments.add(0, c);
        return c;
    }

    /** The goods' comments of that level: 0 all, 1 good, 2 middle, 3 bad. */
    private List<JsonObject> comments(long goodsId, int level) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : comments) {
            int star = c.get("star").getAsInt(), of = star >= 4 ? 1 : star == 3 ? 2 : 3;
            if (c.get("goods_id").getAsLong() == goodsId && (level == 0 || level == of)) found.add(c);
        }
        return found;
    }

    @Override
    public JsonObject item(int bodyType, long id) {
        return bodyType == 2 ? goods(id) : null;
    }

    @Override
    public JsonObject answer(String action, Map<String, String> p, JsonObject me) {
        long id = (long) Backend.number(p.get("goods_id"), 0);
        switch (action) {
            case "home/goods": {
                JsonObject g = detail(id);
                if (g == null) return Backend.envelope(0, "商品不存在", null);
                g.addProperty("isfocus", b.home.focused(me, 2, id) ? 1 : 0);
                return Backend.ok(g);
            }
            case "goods/goodsByAttrValueId": {
                JsonObject g = detail(id);
                if (g == null || !g.has("ware_id")) return Backend.envelope(0, "商品不存在", null);
                List<String> wanted = Arrays.asList(p.getOrDefault("attrs", "").split(","));
                for (JsonElement e : b.seed.getAsJsonArray("shopGoods")) {
                    JsonObject v = e.getAsJsonObject();
                    List<String> has = new ArrayList<>();
                    for (JsonElement a : v.has("attr_values") ? v.getAsJsonArray("attr_values") : new JsonArray()) has.add(a.getAsString());
                    if (g.get("ware_id").equals(v.get("ware_id")) && has.containsAll(wanted)) {
                        return Backend.ok(detail(v.get("id").getAsLong()));
                    }
                }
                return Backend.envelope(0, "该规格暂时无货", null);
            }
            case "goods/sortlist":
                return Backend.ok(b.seed.get("shopSorts"));
            case "search/hotkey": {
                JsonArray keys = new JsonArray();
                for (JsonElement e : b.seed.getAsJsonArray("shopHotkeys")) {
                    if (!"2".equals(p.get("body_type")) || e.getAsJsonObject().get("body_type").getAsInt() == 2) keys.add(e);
                }
                return Backend.ok(keys);
            }
            case "search/search":
                return "7".equals(p.get("body_type")) ? null : Backend.ok(suggestions(p.getOrDefault("key", "").trim(), p.get("body_type")));
            case "home/commentlist":
                return Backend.ok(Backend.page(comments(id, (int) Backend.number(p.get("level"), 0)), p.get("page"), 20));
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

    /**
     * Search suggestions (SearchKey rows) for the typed key: the goods whose name holds it, and in
     * the all mode (any body_type but 2) the news, services and institutions whose name holds it too.
     */
    private JsonArray suggestions(String key, String bodyType) {
        JsonArray found = new JsonArray();
        if (key.isEmpty()) return found;
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : b.seed.getAsJsonArray("goods")) rows.add(e);
        if (!"2".equals(bodyType) && b.seed.has("news")) for (JsonElement e : b.seed.getAsJsonArray("news")) rows.add(e);
        for (JsonElement e : rows) {
            String name = e.getAsJsonObject().get("name").getAsString();
            boolean goods = e.getAsJsonObject().has("price");
            if (!name.contains(key)) continue;
            JsonObject k = new JsonObject();
            k.addProperty("key", name);
            k.addProperty("title", goods ? "商品" : "资讯");
            k.addProperty("body_type", goods ? 2 : 5);
            found.add(k);
        }
        if (!"2".equals(bodyType)) found.addAll(b.area(Services.class).suggestions(key));
        return found;
    }

    /** The seed row of that goods id, a variant's included (a copy), or null. */
    JsonObject goods(long id) {
        JsonObject g = row("goods", id), variant = row("shopGoods", id);
        return g != null ? g : variant != null && variant.has("name") ? variant : null;
    }

    /** The goods with its detail: images, content page, flags, shop, attributes, sets, comment counts. */
    private JsonObject detail(long id) {
        JsonObject g = goods(id), more = row("shopGoods", id);
        if (g == null) return null;
        if (more != null) for (Map.Entry<String, JsonElement> e : more.entrySet()) g.add(e.getKey(), e.getValue());
        for (String flag : new String[]{"is_inlet", "is_freesend", "is_211"}) if (!g.has(flag)) g.addProperty(flag, 0);
        if (!g.has("images")) g.add("images", g.get("image"));
        g.addProperty("content", "http://app.example/m/goods/" + id);
        if (g.has("shop_id")) g.add("shop", row("shops", g.get("shop_id").getAsLong()));
        if (g.has("ware_id")) g.add("attrList", row("shopWares", g.get("ware_id").getAsLong()).get("attrList"));
        JsonArray sets = new JsonArray(), first = new JsonArray();
        for (JsonElement e : b.seed.getAsJsonArray("shopSets")) {
            if (e.getAsJsonObject().get("main_id").getAsLong() == id) sets.add(e);
        }
        g.add("goodsSets", sets);
        JsonObject count = new JsonObject();
        int all = comments(id, 0).size(), good = comments(id, 1).size();
        count.addProperty("all", all);
        count.addProperty("goods", good);
        count.addProperty("general", comments(id, 2).size());
        count.addProperty("bad", comments(id, 3).size());
        for (JsonObject c : comments(id, 0).subList(0, Math.min(2, all))) first.add(c);
        count.add("commentlist", first);
        g.add("commentCount", count);
        g.addProperty("comments", all);
        g.addProperty("praise", all == 0 ? 100 : good * 100 / all);
        return g;
    }

    private JsonObject row(String key, long id) {
        JsonObject o = Home.byId(b.seed.getAsJsonArray(key), id, null);
        return o == null ? null : o.deepCopy();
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
