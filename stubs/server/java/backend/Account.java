/*
 * Part of the back-end stand-in (see Backend): the account area. The balance history
 * (user/moneyhistory, from Backend.moneyHistory), top-up orders (goods/recharge; the pay provider's
 * notice that one was paid is the stand-in's own path recharge/paid, which only tests call) and
 * feedback (user/say).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Account implements Backend.Area {
    private final Backend b;
    /** Top-up orders (OrderInfo's fields) with their user_id; status 1 unpaid, 2 paid. */
    final List<JsonObject> recharges = new ArrayList<>();
    /** Feedback: {id, user_id, content, createtime}. */
    final List<JsonObject> feedback = new ArrayList<>();

    Account(Backend b) {
        this.b = b;
    }

    /** Copies of the top-up orders of the user with that mobile. */
    public List<JsonObject> recharges(String mobile) {
        return of(recharges, mobile);
    }

    /** Copies of the feedback of the user with that mobile. */
    public List<JsonObject> feedback(String mobile) {
        return of(feedback, mobile);
    }

    private List<JsonObject> of(List<JsonObject> rows, String mobile) {
        synchronized (b) {
            List<JsonObject> out = new ArrayList<>();
            long id = b.user(mobile).get("id").getAsLong();
            for (JsonObject row : rows) {
                if (row.get("user_id").getAsLong() == id) out.add(row.deepCopy());
            }
            return out;
        }
    }

    @Override
    public JsonObject answer(String action, Map<String, String> p, JsonObject me) {
        switch (action) {
            case "user/moneyhistory": {
                if (me == null) return Backend.loginFirst();
                List<JsonObject> mine = new ArrayList<>();
                for (int i = b.moneyHistory.size() - 1; i >= 0; i--) {
                    JsonObject h = b.moneyHistory.get(i);
                    if (h.get("user_id").getAsLong() == me.get("id").getAsLong()) mine.add(h);
                }
                return Backend.ok(Backend.page(mine, p.get("page"), 20));
            }
            case "goods/recharge": {
                if (me == null) return Backend.loginFirst();
                double money = Backend.number(p.get("money"), 0);
                if (money < 1) return Backend.envelope(0, "最少充值1元", null);
                if (!"weixin".equals(p.get("pay")) && !"alipay".equals(p.get("pay"))) return Backend.envelope(0, "请选择支付方式", null);
                JsonObject order = new JsonObject();
                long id = b.nextId();
                order.addProperty("id", id);
                order.addProperty("number", "CZ" + id);
                order.addProperty("user_id", me.get("id").getAsLong());
                order.addProperty("price", money);
                order.addProperty("pay", p.get("pay"));
                order.addProperty("status", 1);
                order.addProperty("createtime", Backend.now());
                recharges.add(order);
                return Backend.ok(order);
            }
            case "recharge/paid": {
                for (JsonObject order : recharges) {
                    if (!order.get("number").getAsString().equals(p.get("number"))) continue;
                    if (order.get("status").getAsInt() != 1) return Backend.envelope(0, "订单已支付", null);
                    order.addProperty("status", 2);
                    b.money(b.userById(order.get("user_id").getAsLong()), order.get("price").getAsDouble(), "充值");
                    return Backend.ok(order);
                }
                return Backend.envelope(0, "订单不存在", null);
            }
            case "user/say": {
                if (me == null) return Backend.loginFirst();
                String content = p.get("content") == null ? "" : p.get("content").trim();
                if (content.isEmpty()) return Backend.envelope(0, "请输入内容", null);
                JsonObject f = new JsonObject();
                f.addProperty("id", b.nextId());
                f.addProperty("user_id", me.get("id").getAsLong());
                f.addProperty("content", content);
                f.addProperty("createtime", Backend.now());
                feedback.add(f);
                return Backend.envelope(1, "感谢您的反馈", null);
            }
            default:
                return null;
        }
    }
}
