/*
 * Part of the back end's stand-in (see Backend): goods orders. Delivery addresses per user and the
 * province/city/district tree of the seed "areas" (addr/*); orders made from the user's cart lines,
 * freight, wallet payment, the order lists by status, cancel, receipt, buy again, delete, detail,
 * logistics, return and comments on the ordered goods; the user's order messages. Shipping is the
 * seller's side, which the app lacks: the stand-in's own path seller/ship ships a paid order.
 * Statuses: 1 unpaid, 2 paid (to ship), 3 shipped, 4 received (to comment), 5 all commented,
 * 6 return asked, -1 cancelled.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Orders implements Backend.Area {
    private final Backend b;
    /** Delivery addresses (Address's fields) with their user_id; status 1 is the user's default. */
    private final List<JsonObject> addresses = new ArrayList<>();
    /** Orders (OrderInfo's fields) with user_id, the time made (made_ms) and the logistics entries. */
    private final List<JsonObject> orders = new ArrayList<>();

    Orders(Backend b) {
        this.b = b;
    }

    @Override
    public JsonObject answer(String action, Map<String, String> p, JsonObject me) {
        if (action.equals("addr/location")) {
            long parent = (long) Backend.number(p.get("parentId"), 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : b.seed.getAsJsonArray("areas")) {
                if (e.getAsJsonObject().get("father_id").getAsLong() == parent) out.add(e);
            }
            return Backend.ok(out);
        }
        if (action.equals("order/refundReson")) return Backend.ok(b.seed.get("refundReasons"));
        if (action.equals("seller/ship")) return ship(order(null, p.get("order_id")));
        if (PATHS.contains(action)) {
            if (action.equals("order/usewallet") && "1".equals(p.get("way"))) return null;
            return me == null ? Backend.loginFirst() : order(action, p, me);
        }
        if (!action.startsWith("addr/")) return null;
        if (me == null) return Backend.loginFirst();
        JsonObject addr = address(me, p.get("id"));
        switch (action) {
            case "addr/addrlist":
                return Backend.ok(addresses(me));
            case "addr/userdefaultaddr":
                for (JsonObject a : addresses(me)) {
                    if (a.get("status").getAsInt() == 1) return Backend.ok(a);
                }
                return Backend.ok(new JsonObject());
            case "addr/newaddr": {
                for (String f : new String[]{"name", "mobile", "province", "city", "addr"}) {
                    if (p.get(f) == null || p.get(f).trim().isEmpty()) return Backend.envelope(0, "请填写完整的收货地址", null);
                }
                if (addr == null) {
                    if (p.containsKey("id")) return Backend.envelope(0, "地址不存在", null);
                    addr = new JsonObject();
                    addr.addProperty("id", b.nextId());
                    addr.addProperty("user_id", me.get("id").getAsLong());
                    addr.addProperty("status", addresses(me).isEmpty() ? 1 : 0);
                    addresses.add(addr);
                }
                for (String f : new String[]{"name", "mobile", "province", "city", "area", "addr"}) {
                    addr.addProperty(f, p.getOrDefault(f, ""));
                }
                return Backend.ok(addresses(me));
            }
            case "addr/defaultaddr":
                if (addr == null) return Backend.envelope(0, "地址不存在", null);
                for (JsonObject a : addresses(me)) a.addProperty("status", a == addr ? 1 : 0);
                return Backend.ok(addresses(me));
            case "addr/deleteaddr":
                if (addr == null) return Backend.envelope(0, "地址不存在", null);
                if (addr.get("status").getAsInt() == 1) return Backend.envelope(0, "默认地址不能删除", null);
                addresses.remove(addr);
                return Backend.ok(addresses(me));
            default:
                return null;
        }
    }

    static final List<String> PATHS = Arrays.asList("goods/getfreight", "goods/createorder", "order/usewallet",
            "goods/orderlist", "goods/cancelorder", "user/confirmReceive", "goods/buyagain", "goods/deleteorder",
            "order/info", "goods/logistics", "order/refund", "home/comment", "message/orderMessage");

    private JsonObject order(String action, Map<String, String> p, JsonObject me) {
        JsonObject order = order(me, p.containsKey("order_id") ? p.get("order_id") : p.get("id"));
        int status = order == null ? 0 : order.get("status").getAsInt();
        switch (action) {
            case "goods/getfreight": {
                JsonObject priced = price(lines(me, p.get("cid")), address(me, p.get("add_id")));
                if (priced.has("msg")) return Backend.envelope(0, priced.get("msg").getAsString(), null);
                return Backend.ok(priced);
            }
            case "goods/createorder": {
                JsonArray lines = lines(me, p.get("cid"));
                JsonObject priced = price(lines, address(me, p.get("addr")));
                if (priced.has("msg")) return Backend.envelope(0, priced.get("msg").getAsString(), null);
                String shortOfPoints = b.area(Score.class).spend(me, Arrays.asList(String.valueOf(p.get("cid")).split(",")));
                if (shortOfPoints != null) return Backend.envelope(0, shortOfPoints, null);
                removeFromCart(me, p.get("cid"));
                order = make(me, lines, address(me, p.get("addr")), p.getOrDefault("pay", "weixin"), priced);
                if ("1".equals(p.get("invoice"))) {
                    order.addProperty("invoice_title", p.get("title"));
                    order.addProperty("invoice_content", p.get("content"));
                }
                if (order.get("price").getAsDouble() <= 0) paid(me, order);
                return Backend.ok(view(order));
            }
            case "order/usewallet": {
                if (order == null) return Backend.envelope(0, "订单不存在", null);
                if (status != 1) return Backend.envelope(0, "订单已支付", null);
                double price = order.get("price").getAsDouble();
                if (me.get("money").getAsDouble() < price) return Backend.envelope(0, "余额不足", null);
                b.money(me, -price, "商品订单支付 " + order.get("number").getAsString());
                order.addProperty("pay", "package");
                JsonObject out = view(paid(me, order));
                out.add("user", me);
                return Backend.ok(out);
            }
            case "goods/orderlist": {
                String which = String.valueOf(p.get("status"));
                List<JsonObject> found = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject o = orders.get(i);
                    int st = o.get("status").getAsInt();
                    if (o.get("user_id").getAsLong() != me.get("id").getAsLong()) continue;
                    if (which.equals("uncomment")) {
                        if (st != 4 || order != null && o != order) continue;
                        for (JsonElement e : o.getAsJsonArray("goodslist")) {
                            if (e.getAsJsonObject().get("iscomment").getAsInt() == 0) found.add(e.getAsJsonObject());
                        }
                    } else if (which.equals("all") || which.equals("unpay") && st == 1 || which.equals("unget") && (st == 2 || st == 3)) {
                        found.add(view(o));
                    }
                }
                return Backend.ok(Backend.page(found, p.get("page"), 20));
            }
            case "goods/cancelorder":
                if (order == null) return Backend.envelope(0, "订单不存在", null);
                if (status != 1 && status != 2) return Backend.envelope(0, "订单已发货，不能取消", null);
                if (status == 2 && order.get("pay").getAsString().equals("package")) {
                    b.money(me, order.get("price").getAsDouble(), "商品订单取消退款 " + order.get("number").getAsString());
                }
                return event(me, order, -1, "订单已取消", "订单已取消");
            case "user/confirmReceive":
                if (order == null) return Backend.envelope(0, "订单不存在", null);
                if (status != 3) return Backend.envelope(0, "订单还未发货", null);
                return event(me, order, 4, "确认收货", "确认收货成功");
            case "goods/buyagain": {
                if (order == null) return Backend.envelope(0, "订单不存在", null);
                JsonArray lines = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("goodslist")) {
                    JsonObject line = e.getAsJsonObject().deepCopy();
                    line.remove("comment");
                    lines.add(line);
                }
                JsonObject priced = price(lines, order.getAsJsonObject("addr"));
                return Backend.ok(view(make(me, lines, order.getAsJsonObject("addr"), order.get("pay").getAsString(), priced)));
            }
            case "goods/deleteorder":
                if (order == null) return Backend.envelope(0, "订单不存在", null);
                if (status > 0 && status < 4) return Backend.envelope(0, "订单未完成，不能删除", null);
                orders.remove(order);
                return Backend.envelope(1, "删除成功", null);
            case "order/info":
                return order == null ? Backend.envelope(0, "订单不存在", null) : Backend.ok(view(order));
            case "goods/logistics": {
                if (order == null) return Backend.envelope(0, "订单不存在", null);
                JsonObject out = new JsonObject();
                out.addProperty("pay", payName(order.get("pay").getAsString()));
                out.add("delivery_company", order.get("delivery_company"));
                out.add("delivery_id", order.get("delivery_id"));
                out.add("list", order.getAsJsonArray("logistics"));
                return Backend.ok(out);
            }
            case "order/refund":
                if (order == null) return Backend.envelope(0, "订单不存在", null);
                if (status < 2 || status > 4) return Backend.envelope(0, "该订单不能退货", null);
                for (String f : new String[]{"content", "remark", "images"}) order.addProperty("refund_" + f, p.getOrDefault(f, ""));
                event(me, order, 6, "退货申请已提交", "已申请退款");
                return Backend.ok(view(order));
            case "home/comment": {
                JsonObject line = null;
                for (JsonElement e : order == null || status != 4 ? new JsonArray() : order.getAsJsonArray("goodslist")) {
                    JsonObject l = e.getAsJsonObject();
                    if (line == null && l.get("iscomment").getAsInt() == 0 && String.valueOf(l.get("goods_id").getAsLong()).equals(p.get("goods_id"))) line = l;
                }
                if (line == null) return Backend.envelope(0, "没有待评价的商品", null);
                if (p.get("content") == null || p.get("content").trim().isEmpty()) return Backend.envelope(0, "请填写评价内容", null);
                JsonObject comment = new JsonObject();
                comment.addProperty("content", p.get("content"));
                comment.addProperty("createtime", Backend.now());
                comment.addProperty("star", String.valueOf((int) Backend.number(p.get("star"), 5)));
                comment.addProperty("images", p.getOrDefault("images", ""));
                line.addProperty("iscomment", 1);
                line.add("comment", comment);
                addGoodsComment(me, line, comment);
                boolean all = true;
                for (JsonElement e : order.getAsJsonArray("goodslist")) all &= e.getAsJsonObject().get("iscomment").getAsInt() == 1;
                if (all) event(me, order, 5, "评价完成", "评价成功");
                return Backend.ok(line);
            }
            case "message/orderMessage":
                return Backend.ok(b.deliver(me, "order"));
            default:
                return null;
        }
    }

    /**
     * The goods total, the sets' savings (coupons), the freight of the seed "freight" (free from
     * free_over on what the goods cost less the savings) and the price to pay; msg when refused.
     */
    private JsonObject price(JsonArray lines, JsonObject addr) {
        JsonObject out = new JsonObject();
        if (lines.size() == 0) out.addProperty("msg", "请选择要购买的商品");
        else if (addr == null) out.addProperty("msg", "请选择收货地址");
        double goods = 0, less = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            goods += line.get("price").getAsDouble() * line.get("count").getAsInt();
            if (line.has("less")) less += line.get("less").getAsDouble();
        }
        JsonObject rule = b.seed.getAsJsonObject("freight");
        // nothing to pay for (goods wholly paid in points) ships free too
        double fare = goods - less >= rule.get("free_over").getAsDouble() || goods == 0 ? 0 : rule.get("fare").getAsDouble();
        out.addProperty("done_price", goods);
        out.addProperty("fare", fare);
        out.addProperty("coupons", less);
        out.addProperty("price", goods - less + fare);
        return out;
    }

    private JsonObject make(JsonObject me, JsonArray lines, JsonObject addr, String pay, JsonObject priced) {
        JsonObject o = new JsonObject();
        long id = b.nextId();
        o.addProperty("id", id);
        o.addProperty("user_id", me.get("id").getAsLong());
        o.addProperty("number", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        o.addProperty("createtime", Backend.now());
        o.addProperty("made_ms", System.currentTimeMillis());
        o.addProperty("status", 1);
        o.addProperty("pay", pay);
        o.addProperty("post", b.seed.getAsJsonObject("freight").get("post").getAsString());
        o.add("addr", addr.deepCopy());
        int count = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            line.addProperty("order_id", id);
            line.addProperty("createtime", o.get("createtime").getAsString());
            line.addProperty("iscomment", 0);
            count += line.get("count").getAsInt();
        }
        o.add("goodslist", lines);
        o.addProperty("done_count", count);
        for (String f : new String[]{"done_price", "fare", "price"}) o.add(f, priced.get(f));
        o.add("logistics", new JsonArray());
        orders.add(o);
        return o;
    }

    private JsonObject paid(JsonObject me, JsonObject order) {
        event(me, order, 2, "订单已支付", "支付成功");
        return order;
    }

    /** Moves the order to the status and tells the user in an order message; answers msg. */
    private JsonObject event(JsonObject me, JsonObject order, int status, String title, String msg) {
        order.addProperty("status", status);
        b.message(me, "order", title, "订单" + order.get("number").getAsString() + title, view(order));
        return Backend.envelope(1, msg, null);
    }

    /** The seller ships a paid order: carrier, waybill and the first logistics entries. */
    private JsonObject ship(JsonObject order) {
        if (order == null || order.get("status").getAsInt() != 2) return Backend.envelope(0, "订单不能发货", null);
        JsonObject rule = b.seed.getAsJsonObject("freight");
        order.addProperty("delivery_company", rule.get("company").getAsString());
        order.addProperty("delivery_id", rule.get("waybill").getAsString() + order.get("id").getAsLong());
        for (String step : new String[]{"商家已发货", "快件已由" + rule.get("company").getAsString() + "揽收"}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", b.nextId());
            entry.addProperty("content", step);
            entry.addProperty("time", Backend.now());
            order.getAsJsonArray("logistics").add(entry);
        }
        return event(b.userById(order.get("user_id").getAsLong()), order, 3, "订单已发货", "发货成功");
    }

    /** The order as the app reads it: the time left to pay (seconds) in over_time. */
    private JsonObject view(JsonObject order) {
        JsonObject out = order.deepCopy();
        long left = 1800 - (System.currentTimeMillis() - order.get("made_ms").getAsLong()) / 1000;
        out.addProperty("over_time", order.get("status").getAsInt() == 1 ? Math.max(0, left) : 0);
        out.remove("logistics");
        return out;
    }

    /** The order with that id (the user's when me is given), or null. */
    private JsonObject order(JsonObject me, String id) {
        for (JsonObject o : orders) {
            if (String.valueOf(o.get("id").getAsLong()).equals(id)
                    && (me == null || o.get("user_id").getAsLong() == me.get("id").getAsLong())) return o;
        }
        return null;
    }

    private static String payName(String pay) {
        return pay.equals("weixin") ? "微信" : pay.equals("alipay") ? "支付宝" : pay.equals("package") ? "余额支付" : pay;
    }

    @Override
    public void hub(JsonObject me, JsonObject into) {
        JsonObject part = new JsonObject();
        part.addProperty("title", "商品订单");
        for (JsonObject o : orders) {
            if (o.get("user_id").getAsLong() == me.get("id").getAsLong()) part.add("content", view(o));
        }
        into.add("goods_order", part);
    }

    /** The user's cart as the Shop area answers goods/carlist: goods lines and set lines. */
    private JsonObject cart(JsonObject me, String action, Map<String, String> p) {
        return b.area(Shop.class).answer(action, p, me);
    }

    /**
     * The user's cart lines (and points-shop lines) with those ids (cid "id,id") as order lines; a set gives a line per
     * goods, its first line carrying the set's saving (less).
     */
    private JsonArray lines(JsonObject me, String cid) {
        List<String> ids = Arrays.asList(String.valueOf(cid).split(","));
        JsonObject cart = cart(me, "goods/carlist", new HashMap<>());
        JsonArray out = b.area(Score.class).lines(me, ids);
        for (JsonElement e : cart.getAsJsonArray("result")) {
            JsonObject c = e.getAsJsonObject(), g = c.getAsJsonObject("goods");
            if (ids.contains(String.valueOf(c.get("id").getAsLong()))) out.add(line(g.get("id"), g.get("name"), g.get("image"), g.get("price"), c.get("number")));
        }
        for (JsonElement e : cart.has("resultSets") ? cart.getAsJsonArray("resultSets") : new JsonArray()) {
            JsonObject c = e.getAsJsonObject(), set = c.getAsJsonObject("sets");
            if (!ids.contains(String.valueOf(c.get("id").getAsLong()))) continue;
            for (JsonElement sg : set.getAsJsonArray("list")) {
                JsonObject g = sg.getAsJsonObject();
                JsonObject line = line(g.get("goods_id"), g.get("goods_name"), g.get("goods_image"), g.get("goods_price"), c.get("number"));
                if (sg == set.getAsJsonArray("list").get(0)) line.addProperty("less", set.get("lessprice").getAsDouble() * c.get("number").getAsInt());
                out.add(line);
            }
        }
        return out;
    }

    private static JsonObject line(JsonElement goodsId, JsonElement name, JsonElement image, JsonElement price, JsonElement count) {
        JsonObject line = new JsonObject();
        line.add("goods_id", goodsId);
        line.add("goods_name", name);
        line.add("goods_images", image);
        line.add("price", price);
        line.add("count", count);
        return line;
    }

    /** Takes the ordered lines (cid) out of the user's cart, through the Shop area's goods/addtocar. */
    private void removeFromCart(JsonObject me, String cid) {
        List<String> ids = Arrays.asList(String.valueOf(cid).split(","));
        JsonObject cart = cart(me, "goods/carlist", new HashMap<>());
        Map<String, String> p = new HashMap<>();
        for (String[] kind : new String[][]{{"result", "goods_id", "goodscar"}, {"resultSets", "sets_id", "sets_ids"}}) {
            JsonArray gone = new JsonArray();
            for (JsonElement e : cart.has(kind[0]) ? cart.getAsJsonArray(kind[0]) : new JsonArray()) {
                if (!ids.contains(String.valueOf(e.getAsJsonObject().get("id").getAsLong()))) continue;
                JsonObject zero = new JsonObject();
                zero.add(kind[1], e.getAsJsonObject().get(kind[1]));
                zero.addProperty("number", 0);
                gone.add(zero);
            }
            p.put(kind[2], gone.toString());
        }
        cart(me, "goods/addtocar", p);
    }

    /** The comment shows among the goods' comments (home/commentlist), which the Shop area keeps. */
    private void addGoodsComment(JsonObject me, JsonObject line, JsonObject comment) {
        b.area(Shop.class).comment(me, line.get("goods_id").getAsLong(), line.get("order_id").getAsLong(),
                comment.get("content").getAsString(), comment.get("images").getAsString(), Integer.parseInt(comment.get("star").getAsString()));
    }

    private List<JsonObject> addresses(JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : addresses) {
            if (a.get("user_id").getAsLong() == me.get("id").getAsLong()) out.add(a);
        }
        return out;
    }

    /** The user's address with that id, or null. */
    JsonObject address(JsonObject me, String id) {
        for (JsonObject a : addresses(me)) {
            if (String.valueOf(a.get("id").getAsLong()).equals(id)) return a;
        }
        return null;
    }
}
