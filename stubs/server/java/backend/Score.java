/*
 * Back-end stand-in, the points area: daily sign-in and the score history, the points shop's goods
 * list and its purchases (a line that the orders area orders, spending the points), free booking (items/*), third-party account binding and the about page. Part of the
 * stand-in described at the top of Backend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Score implements Backend.Area {
    /** Points that a day's sign-in gives. */
    static final int SIGN_SCORE = 10;
    /** access_type 1 Sina, 2 QQ, 3 WeChat, as the binding screen sends it, to the User field. */
    static final String[] OPENID = {null, "sina_openid", "qq_openid", "weixin_openid"};

    private final Backend b;
    /** Sign-ins {id, user_id, createtime, score}. */
    private final List<JsonObject> signs = new ArrayList<>();
    /** Score changes {id, user_id, createtime, score (signed), remark}. */
    private final List<JsonObject> history = new ArrayList<>();
    /** Points-shop lines bought but not yet ordered: CartBean {id, user_id, goods_id, number, goods} plus score. */
    private final List<JsonObject> lines = new ArrayList<>();
    /** Free bookings {id, user_id, shop_id, service_id, time, remark}. */
    private final List<JsonObject> bookings = new ArrayList<>();

    Score(Backend b) {
        this.b = b;
    }

    /** The operator's side, which the app lacks: awards points to the user with that mobile. */
    public void grant(String mobile, int points) {
        synchronized (b) {
            JsonObject u = b.find("mobile", mobile);
            if (u != null) score(u, points, "积分赠送");
        }
    }

    /** The free bookings made so far, for tests. */
    public List<JsonObject> bookings() {
        synchronized (b) {
            return new ArrayList<>(bookings);
        }
    }

    @Override
    public JsonObject answer(String action, Map<String, String> p, JsonObject me) {
        switch (action) {
            case "user/signinCurrent":
                return me == null ? Backend.loginFirst() : Backend.ok(signScore(me));
            case "user/signin": {
                if (me == null) return Backend.loginFirst();
                if (!signsOf(me, today()).isEmpty()) return Backend.envelope(0, "今天已经签到过了", null);
                JsonObject s = new JsonObject();
                s.addProperty("id", b.nextId());
                s.addProperty("user_id", me.get("id").getAsLong());
                s.addProperty("createtime", Backend.now());
                s.addProperty("score", SIGN_SCORE);
                signs.add(s);
                score(me, SIGN_SCORE, "签到");
                return Backend.ok(signScore(me));
            }
            case "score/scoreHistory": {
                if (me == null) return Backend.loginFirst();
                JsonArray list = new JsonArray();
                for (int i = history.size() - 1; i >= 0; i--) {
                    if (history.get(i).get("user_id").getAsLong() == me.get("id").getAsLong()) list.add(history.get(i));
                }
                return Backend.ok(list);
            }
            case "score/goodslist":
                return Backend.ok(Backend.page(scoreGoods(p.getOrDefault("score", "")), p.get("page"), 20));
            case "score/buy": {
                if (me == null) return Backend.loginFirst();
                JsonObject g = b.area(Shop.class).goods((long) Backend.number(p.get("goods_id"), 0));
                if (g == null || !g.has("score")) return Backend.envelope(0, "该商品不能积分换购", null);
                g = g.deepCopy();
                // way 1: points only; way 2: points plus the cash part
                g.addProperty("price", "2".equals(p.get("way")) ? g.get("score_price").getAsDouble() : 0);
                JsonObject line = new JsonObject();
                line.addProperty("id", b.nextId());
                line.addProperty("user_id", me.get("id").getAsLong());
                line.add("goods_id", g.get("id"));
                line.addProperty("number", 1);
                line.addProperty("selected", 1);
                line.add("score", g.get("score"));
                line.add("goods", g);
                lines.add(line);
                return Backend.ok(line);
            }
            case "items/booking": {
                if (me == null) return Backend.loginFirst();
                JsonObject f = new JsonObject();
                f.addProperty("id", b.nextId());
                f.addProperty("user_id", me.get("id").getAsLong());
                f.addProperty("shop_id", Long.parseLong(p.get("shop_id")));
                f.addProperty("service_id", Long.parseLong(p.get("service_id")));
                f.addProperty("time", p.get("time"));
                f.addProperty("remark", p.get("remark"));
                bookings.add(f);
                return Backend.ok(f);
            }
            case "user/bindWithThird":
            case "user/unbindWithThird": {
                if (me == null) return Backend.loginFirst();
                int type = (int) Backend.number(p.get("access_type"), 0);
                if (type < 1 || type > 3) return Backend.envelope(0, "未知的账号类型", null);
                if (action.equals("user/unbindWithThird")) {
                    me.remove(OPENID[type]);
                } else {
                    String uid = p.get("access_uid");
                    if (uid == null || uid.isEmpty()) return Backend.envelope(0, "授权失败", null);
                    for (JsonObject u : b.users) {
                        if (u != me && u.has(OPENID[type]) && uid.equals(u.get(OPENID[type]).getAsString()))
                            return Backend.envelope(0, "该账号已绑定其他用户", null);
                    }
                    me.addProperty(OPENID[type], uid);
                }
                return Backend.ok(me);
            }
            default:
                return null;
        }
    }

    /** The user's points-shop lines among those cart ids, as order lines of Orders. */
    JsonArray lines(JsonObject me, List<String> ids) {
        JsonArray out = new JsonArray();
        for (JsonObject l : mine(me, ids)) {
            JsonObject g = l.getAsJsonObject("goods"), line = new JsonObject();
            line.add("goods_id", g.get("id"));
            line.add("goods_name", g.get("name"));
            line.add("goods_images", g.get("image"));
            line.add("price", g.get("price"));
            line.add("count", l.get("number"));
            out.add(line);
        }
        return out;
    }

    /** Spends the points of the user's lines among those ids, which are then ordered; a message if the points are short. */
    String spend(JsonObject me, List<String> ids) {
        List<JsonObject> bought = mine(me, ids);
        int need = 0;
        for (JsonObject l : bought) need += l.get("score").getAsInt();
        if (need > (me.has("score") ? me.get("score").getAsInt() : 0)) return "积分不足";
        for (JsonObject l : bought) score(me, -l.get("score").getAsInt(), "积分换购 " + l.getAsJsonObject("goods").get("name").getAsString());
        lines.removeAll(bought);
        return null;
    }

    private List<JsonObject> mine(JsonObject me, List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : lines) {
            if (l.get("user_id").getAsLong() == me.get("id").getAsLong() && ids.contains(l.get("id").getAsString())) out.add(l);
        }
        return out;
    }

    /** Changes the user's points and records the change in the score history. */
    void score(JsonObject user, int delta, String remark) {
        user.addProperty("score", (user.has("score") ? user.get("score").getAsInt() : 0) + delta);
        JsonObject h = new JsonObject();
        h.addProperty("id", b.nextId());
        h.addProperty("user_id", user.get("id").getAsLong());
        h.addProperty("createtime", Backend.now());
        h.addProperty("score", delta);
        h.addProperty("remark", remark);
        history.add(h);
    }

    /** SignScore: the user's points, what today's sign-in gave (0 if none yet) and this month's sign-ins. */
    private JsonObject signScore(JsonObject me) {
        JsonObject o = new JsonObject();
        o.addProperty("total", me.has("score") ? me.get("score").getAsInt() : 0);
        int today = 0;
        for (JsonObject s : signsOf(me, today())) today += s.get("score").getAsInt();
        o.addProperty("today", today);
        JsonArray list = new JsonArray();
        for (JsonObject s : signsOf(me, today().substring(0, 7))) list.add(s);
        o.add("list", list);
        return o;
    }

    private List<JsonObject> signsOf(JsonObject me, String datePrefix) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : signs) {
            if (s.get("user_id").getAsLong() == me.get("id").getAsLong()
                    && s.get("createtime").getAsString().startsWith(datePrefix)) out.add(s);
        }
        return out;
    }

    private static String today() {
        return Backend.now().substring(0, 10);
    }

    /** The goods with a points price, in the range "a~b", at least "a" when one bound is given, or all. */
    private List<JsonObject> scoreGoods(String range) {
        String[] r = range.split("~");
        double min = Backend.number(r[0], 0), max = r.length > 1 ? Backend.number(r[1], Double.MAX_VALUE) : Double.MAX_VALUE;
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.has("score") && g.get("score").getAsInt() >= min && g.get("score").getAsInt() <= max) out.add(g);
        }
        return out;
    }
}
