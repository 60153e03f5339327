/*
 * Part of the back end's stand-in (see Backend): the love supermarket (heart shop). Shops, sorts,
 * goods with their stock per shop and SKU groups, and comments come from seed-heartshop.json; love
 * orders and new comments live in memory. yqheartshop/deliver is the shop's own side (no app code
 * calls it): it delivers an order, which moves it on to be rated.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class HeartShop implements Backend.Area {
    static final int UNPAID = 1, PAID = 2, RECEIVED = 3, DONE = 4, CANCELLED = -1;

    private final Backend b;
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();

    HeartShop(Backend b) {
        this.b = b;
        for (JsonElement e : b.seed.getAsJsonArray("heartcomments")) comments.add(e.getAsJsonObject().deepCopy());
    }

    @Override
    public JsonObject answer(String action, Map<String, String> p, JsonObject me) {
        if (action.equals("order/usewallet") && "1".equals(p.get("way"))) return me == null ? Backend.loginFirst() : useWallet(p, me);
        if (action.equals("search/search") && "7".equals(p.get("body_type"))) return Backend.ok(search(p));
        if (!action.startsWith("yqheartshop/")) return null;
        switch (action.substring(12)) {
            case "basedatas":
                return Backend.ok(baseDatas(p));
            case "goodsinsort":
                return Backend.ok(goodsInSort(p));
            case "goods_details": {
                JsonObject shop = shop(p.get("shop_id")), goods = goods(p.get("goods_id"));
                if (shop == null || goods == null) return Backend.envelope(0, "商品不存在", null);
                JsonObject d = details(goods, shop);
                d.addProperty("isfocus", b.home.focused(me, 7, goods.get("id").getAsLong()) ? 1 : 0);
                return Backend.ok(d);
            }
            case "commentlist":
                return Backend.ok(Backend.page(commentsOf((long) Backend.number(p.get("goods_id"), 0)), p.get("page"), 20));
            case "deliver":
                return deliver(p);
        }
        if (me == null) return Backend.loginFirst();
        switch (action.substring(12)) {
            case "subgoodsprepare":
            case "suboodscreateorder": {
                JsonObject shop = shop(p.get("shop_id"));
                if (shop == null) return Backend.envelope(0, "请选择超市", null);
                JsonArray lines = new JsonArray();
                double price = 0;
                for (JsonElement e : JsonParser.parseString(p.getOrDefault("jsongoods", "[]")).getAsJsonArray()) {
                    JsonObject goods = goods(e.getAsJsonObject().get("id").getAsString());
                    int count = e.getAsJsonObject().get("count").getAsInt();
                    if (goods == null || count < 1) return Backend.envelope(0, "商品不存在", null);
                    if (count > stock(goods, shop)) return Backend.envelope(0, goods.get("simplename").getAsString() + "库存不足", null);
                    JsonObject line = row(goods, shop);
                    line.addProperty("count", count);
                    lines.add(line);
                    price += count * goods.get("price").getAsDouble();
                }
                if (lines.size() == 0) return Backend.envelope(0, "请选择商品", null);
                price = Math.round(price * 100) / 100.0;
                if (action.endsWith("subgoodsprepare")) {
                    JsonObject prepared = new JsonObject();
                    prepared.add("subgoods", lines);
                    prepared.addProperty("price", price);
                    return Backend.ok(prepared);
                }
                return createOrder(p, me, shop, lines, price);
            }
            case "myorders":
                return Backend.ok(myOrders(me, (int) Backend.number(p.get("status"), 0), p.get("page")));
            case "myordersdetails": {
                JsonObject order = order(me, p.get("order_id"));
                return order == null ? Backend.envelope(0, "订单不存在", null) : Backend.ok(withUser(order, me));
            }
            case "cancelorders": {
                JsonObject order = order(me, p.get("order_id"));
                if (order == null) return Backend.envelope(0, "订单不存在", null);
                if (order.get("status").getAsInt() != UNPAID) return Backend.envelope(0, "订单不能取消", null);
                order.addProperty("status", CANCELLED);
                restock(order, 1);
                return Backend.ok(withUser(order, me));
            }
            case "comment":
                return comment(p, me);
        }
        return null;
    }

    /** A favourite of body_type 7 lists the goods as the catalogue shows it. */
    @Override
    public JsonObject item(int bodyType, long id) {
        JsonObject goods = bodyType == 7 ? goods(String.valueOf(id)) : null;
        return goods == null ? null : row(goods, null);
    }

    @Override
    public void hub(JsonObject me, JsonObject into) {
        JsonObject part = new JsonObject();
        part.addProperty("title", "爱心超市订单");
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (mine(orders.get(i), me)) {
                part.add("content", withUser(orders.get(i), me));
                break;
            }
        }
        into.add("heartshop_order", part);
    }

    /** Shops nearest first from the given position (the first listed when none), and the top sorts. */
    private JsonObject baseDatas(Map<String, String> p) {
        double lat = Backend.number(p.get("latitude"), Double.NaN), lon = Backend.number(p.get("longitude"), Double.NaN);
        List<JsonObject> shops = b.list("heartshops");
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            shops.sort(Comparator.comparingDouble(s -> Math.hypot(s.get("latitude").getAsDouble() - lat,
                    (s.get("longitude").getAsDouble() - lon) * Math.cos(Math.toRadians(lat)))));
        }
        JsonArray sorts = new JsonArray();
        for (JsonObject s : b.list("heartsorts")) {
            if (s.get("parent_id").getAsInt() == 0) sorts.add(s);
        }
        JsonObject out = new JsonObject();
        out.add("heartshops", Backend.GSON.toJsonTree(shops));
        out.add("heartsorts", sorts);
        return out;
    }

    /** The leaf sorts under sort_id (or that sort itself when it is a leaf), each with the shop's goods in it. */
    private JsonObject goodsInSort(Map<String, String> p) {
        String sortId = String.valueOf(p.get("sort_id"));
        JsonObject shop = shop(p.get("shop_id"));
        JsonArray sorts = new JsonArray();
        for (JsonObject s : b.list("heartsorts")) {
            if (!s.get("parent_id").getAsString().equals(sortId) && !(s.get("id").getAsString().equals(sortId) && s.get("is_leaf").getAsInt() == 1)) continue;
            JsonArray in = new JsonArray();
            for (JsonObject g : b.list("heartgoods")) {
                if (shop != null && g.get("sort_id").getAsString().equals(s.get("id").getAsString()) && g.getAsJsonObject("stock").has(shop.get("id").getAsString())) {
                    in.add(row(g, shop));
                }
            }
            if (in.size() == 0) continue;
            JsonObject sort = s.deepCopy();
            sort.add("goodsinsort", in);
            sorts.add(sort);
        }
        JsonObject out = new JsonObject();
        out.add("sorts", sorts);
        return out;
    }

    /** Goods of the shop whose name holds the key; pages of 20. */
    private JsonArray search(Map<String, String> p) {
        String key = p.getOrDefault("key", "").trim();
        JsonObject shop = shop(p.get("shop_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : b.list("heartgoods")) {
            if (shop != null && g.getAsJsonObject("stock").has(shop.get("id").getAsString()) && g.get("name").getAsString().contains(key)) {
                found.add(row(g, shop));
            }
        }
        return Backend.page(found, p.get("page"), 20);
    }

    private JsonObject details(JsonObject goods, JsonObject shop) {
        JsonObject d = row(goods, shop);
        d.add("shop", shop);
        List<JsonObject> all = commentsOf(goods.get("id").getAsLong());
        d.addProperty("comments", all.size());
        d.add("commentlist", Backend.page(all, "1", 3));
        if (goods.has("sku_group")) {
            JsonObject sku = new JsonObject();
            sku.addProperty("group_lable", goods.get("sku_label").getAsString());
            JsonArray group = new JsonArray();
            for (JsonObject g : b.list("heartgoods")) {
                if (!goods.get("sku_group").equals(g.get("sku_group")) || !g.getAsJsonObject("stock").has(shop.get("id").getAsString())) continue;
                JsonObject one = new JsonObject();
                one.addProperty("goods_id", g.get("id").getAsString());
                one.addProperty("sku_props_value1", g.get("sku_props_value1").getAsString());
                group.add(one);
            }
            sku.add("group_list", group);
            d.add("sku_group_goods", sku);
        }
        return d;
    }

    private JsonObject createOrder(Map<String, String> p, JsonObject me, JsonObject shop, JsonArray lines, double price) {
        int delivery = (int) Backend.number(p.get("delivery_type"), 1);
        String pay = p.getOrDefault("pay", "");
        if (!pay.matches("weixin|alipay|package|cod")) return Backend.envelope(0, "请选择支付方式", null);
        JsonObject order = new JsonObject();
        if (delivery == 1) {
            JsonObject addr = b.area(Orders.class).address(me, p.get("reiceve_addr_id"));
            if (addr == null) return Backend.envelope(0, "请添加收货地址", null);
            order.addProperty("reiceve_name", addr.get("name").getAsString());
            order.addProperty("reiceve_phone", addr.get("mobile").getAsString());
            order.addProperty("reiceve_addr", text(addr, "province") + text(addr, "city") + text(addr, "area") + text(addr, "addr"));
        } else {
            order.addProperty("reiceve_name", shop.get("name").getAsString());
            order.addProperty("reiceve_phone", shop.get("phone").getAsString());
            order.addProperty("reiceve_addr", text(shop, "province") + text(shop, "city") + text(shop, "area") + text(shop, "addr"));
        }
        long id = b.nextId();
        order.addProperty("id", id);
        order.addProperty("user_id", me.get("id").getAsLong());
        order.addProperty("number", "LS" + id);
        order.addProperty("price", price);
        order.addProperty("pay", pay);
        order.addProperty("createtime", Backend.now());
        order.addProperty("status", UNPAID);
        order.addProperty("delivery_type", delivery == 2 ? 2 : 1);
        order.add("shop", shop);
        order.add("subgoods", lines);
        orders.add(order);
        restock(order, -1);
        b.message(me, "order", "爱心超市订单", "订单" + order.get("number").getAsString() + "已提交", order);
        return Backend.ok(withUser(order, me));
    }

    private JsonObject useWallet(Map<String, String> p, JsonObject me) {
        JsonObject order = order(me, p.get("order_id"));
        if (order == null) return Backend.envelope(0, "订单不存在", null);
        if (order.get("status").getAsInt() != UNPAID) return Backend.envelope(0, "订单已支付或已取消", null);
        double price = order.get("price").getAsDouble();
        if (me.get("money").getAsDouble() < price) return Backend.envelope(0, "余额不足", null);
        b.money(me, -price, "爱心超市订单" + order.get("number").getAsString());
        order.addProperty("pay", "package");
        order.addProperty("status", PAID);
        return Backend.ok(withUser(order, me));
    }

    /** The shop's side: an order paid (or cash on delivery) is delivered, and is to be rated. */
    private JsonObject deliver(Map<String, String> p) {
        for (JsonObject order : orders) {
            if (!order.get("id").getAsString().equals(p.get("order_id"))) continue;
            int status = order.get("status").getAsInt();
            if (status != PAID && !(status == UNPAID && order.get("pay").getAsString().equals("cod"))) return Backend.envelope(0, "订单不能配送", null);
            order.addProperty("status", RECEIVED);
            return Backend.ok(order);
        }
        return Backend.envelope(0, "订单不存在", null);
    }

    /** Status 0 all, 1..2 that status, newest first, pages of 10; status 3 the goods lines of received orders, to rate. */
    private JsonArray myOrders(JsonObject me, int status, String page) {
        List<JsonObject> found = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            int at = order.get("status").getAsInt();
            if (!mine(order, me)) continue;
            if (status == RECEIVED && at >= RECEIVED) {
                for (JsonElement e : order.getAsJsonArray("subgoods")) {
                    JsonObject line = e.getAsJsonObject(), bean = new JsonObject();
                    bean.addProperty("goods_id", line.get("id").getAsLong());
                    bean.addProperty("order_id", order.get("id").getAsLong());
                    for (String f : new String[]{"name", "simplename", "image", "price", "count"}) bean.add(f, line.get(f));
                    bean.add("createtime", order.get("createtime"));
                    if (line.has("comment")) bean.add("comment", line.get("comment"));
                    found.add(bean);
                }
            } else if (status != RECEIVED && (status == 0 || at == status)) {
                found.add(withUser(order, me));
            }
        }
        return Backend.page(found, page, 10);
    }

    private JsonObject comment(Map<String, String> p, JsonObject me) {
        JsonObject order = order(me, p.get("order_id"));
        if (order == null || order.get("status").getAsInt() < RECEIVED) return Backend.envelope(0, "订单未收货", null);
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) return Backend.envelope(0, "请填写评价内容", null);
        boolean open = false;
        JsonObject line = null;
        for (JsonElement e : order.getAsJsonArray("subgoods")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("id").getAsString().equals(p.get("goods_id"))) line = l;
            else if (!l.has("comment")) open = true;
        }
        if (line == null) return Backend.envelope(0, "商品不在订单中", null);
        if (line.has("comment")) return Backend.envelope(0, "已评价", null);
        int star = Math.max(1, Math.min(5, (int) Backend.number(p.get("star"), 5)));
        JsonObject mine = new JsonObject();
        mine.addProperty("content", content);
        mine.addProperty("createtime", Backend.now());
        mine.addProperty("star", String.valueOf(star));
        mine.addProperty("images", p.getOrDefault("images", ""));
        line.add("comment", mine);
        if (!open) order.addProperty("status", DONE);
        JsonObject c = new JsonObject(), who = new JsonObject();
        c.addProperty("id", b.nextId());
        c.addProperty("goods_id", line.get("id").getAsLong());
        c.addProperty("order_id", order.get("id").getAsLong());
        c.addProperty("user_id", me.get("id").getAsLong());
        c.addProperty("content", content);
        c.addProperty("star", star);
        c.add("images", mine.get("images"));
        c.add("createtime", mine.get("createtime"));
        who.add("name", me.get("name"));
        if (me.has("img")) who.add("img", me.get("img"));
        c.add("userInfo", who);
        comments.add(c);
        return Backend.ok(mine);
    }

    /** Newest first. */
    private List<JsonObject> commentsOf(long goodsId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("goods_id").getAsLong() == goodsId) found.add(c);
        }
        found.sort(Comparator.comparing((JsonObject c) -> c.get("createtime").getAsString()).reversed());
        return found;
    }

    /** Takes (-1) or gives back (1) the order's goods from the shop's stock. */
    private void restock(JsonObject order, int sign) {
        String shop = order.getAsJsonObject("shop").get("id").getAsString();
        for (JsonElement e : order.getAsJsonArray("subgoods")) {
            JsonObject line = e.getAsJsonObject(), stock = goods(line.get("id").getAsString()).getAsJsonObject("stock");
            stock.addProperty(shop, stock.get(shop).getAsInt() + sign * line.get("count").getAsInt());
        }
    }

    /** The goods as a list shows it: count is the shop's stock (0 without a shop). */
    private JsonObject row(JsonObject goods, JsonObject shop) {
        JsonObject r = goods.deepCopy();
        r.remove("stock");
        r.addProperty("count", shop == null ? 0 : stock(goods, shop));
        r.addProperty("comments", commentsOf(goods.get("id").getAsLong()).size());
        return r;
    }

    private static int stock(JsonObject goods, JsonObject shop) {
        JsonElement n = goods.getAsJsonObject("stock").get(shop.get("id").getAsString());
        return n == null ? 0 : n.getAsInt();
    }

    private JsonObject withUser(JsonObject order, JsonObject me) {
        JsonObject o = order.deepCopy();
        o.add("user", me);
        return o;
    }

    private JsonObject order(JsonObject me, String id) {
        for (JsonObject o : orders) {
            if (mine(o, me) && o.get("id").getAsString().equals(String.valueOf(id))) return o;
        }
        return null;
    }

    private static boolean mine(JsonObject order, JsonObject me) {
        return order.get("user_id").getAsLong() == me.get("id").getAsLong();
    }

    private JsonObject shop(String id) {
        return byId("heartshops", id);
    }

    private JsonObject goods(String id) {
        return byId("heartgoods", id);
    }

    private JsonObject byId(String key, String id) {
        for (JsonObject o : b.list(key)) {
            if (o.get("id").getAsString().equals(String.valueOf(id))) return o;
        }
        return null;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
