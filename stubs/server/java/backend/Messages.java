/*
 * Part of the back end's stand-in (see Backend): messages, customer service and membership. The
 * seed users of stubs/server/seed-messages.json (a customer-service user, members with a uid
 * beginning "N", their helpers) join Backend.users at start; the member pages, the elders, their
 * helpers and life records (likes, comments, gifts paid from the wallet) live here.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Messages implements Backend.Area {
    private final Backend b;
    private final List<JsonObject> oldMen = new ArrayList<>();
    /** Life records, newest last; each keeps its likers ("pop_ids"), comments and gifts. */
    private final List<JsonObject> records = new ArrayList<>();
    /** Users who asked to become members (yqmemer/tobe_member). */
    private final List<Long> applicants = new ArrayList<>();

    Messages(Backend b) {
        this.b = b;
        for (JsonElement e : b.seed.getAsJsonArray("messages/users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("password", Backend.hash(u.get("password").getAsString()));
            u.addProperty("access_token", b.token());
            u.addProperty("registtime", Backend.now());
            u.addProperty("score", 0);
            b.users.add(u);
        }
        for (JsonElement e : b.seed.getAsJsonArray("messages/oldmen")) oldMen.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : b.seed.getAsJsonArray("messages/records")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.add("pop_ids", new JsonArray());
            r.add("comment_rows", new JsonArray());
            r.add("gifts", new JsonArray());
            records.add(r);
        }
        for (JsonElement e : b.seed.getAsJsonArray("messages/system")) {
            JsonObject m = e.getAsJsonObject();
            b.message(b.userById(m.get("user_id").getAsLong()), "system", m.get("title").getAsString(), m.get("content").getAsString(), null);
        }
    }

    @Override
    public JsonObject answer(String action, Map<String, String> p, JsonObject me) {
        if (action.equals("user/customerservice")) {
            JsonObject u = b.find("customer_service", "1");
            return u != null ? Backend.ok(profile(u)) : Backend.envelope(0, "暂时无客服", null);
        }
        if (action.equals("user/customerservice/duty")) { // the staff member's own side: on (1) or off (0) duty
            if (me == null) return Backend.loginFirst();
            me.addProperty("customer_service", (int) Backend.number(p.get("on"), 1));
            return Backend.ok(me);
        }
        String member = action.replaceFirst("^(yqMemer|yqmemer|app/appMember|app/member)/", "");
        if (!action.equals("message/count") && !action.equals("message/systmeMessage") && member.equals(action)) return null;
        if (me == null) return Backend.loginFirst();
        switch (member) {
            case "message/count": {
                JsonObject count = new JsonObject();
                count.addProperty("system", unread(me, "system"));
                count.addProperty("order", unread(me, "order"));
                return Backend.ok(count);
            }
            case "message/systmeMessage":
                return Backend.ok(b.deliver(me, "system"));
            case "homeData": {
                JsonObject old = oldMan(me);
                if (old == null) return Backend.envelope(0, memberFree(), null);
                JsonObject data = new JsonObject();
                data.add("old_man", old);
                JsonArray bees = new JsonArray();
                for (JsonElement id : old.getAsJsonArray("helpers")) bees.add(profile(b.userById(id.getAsLong())));
                data.add("privateBees", bees);
                JsonArray life = new JsonArray();
                for (JsonObject r : recordsOf(old.get("id").getAsInt())) {
                    JsonObject s = new JsonObject();
                    s.add("id", r.get("id"));
                    s.add("title", r.get("content"));
                    s.addProperty("image", r.get("images").getAsString().split(",")[0]);
                    if (life.size() < 3) life.add(s);
                }
                JsonObject manager = new JsonObject();
                manager.addProperty("name", "生活记录");
                manager.add("list", life);
                JsonArray managers = new JsonArray();
                managers.add(manager);
                data.add("life_manager", managers);
                data.addProperty("member_free", memberFree());
                data.add("url_life", old.get("url_life"));
                return Backend.ok(data);
            }
            case "tobe_member_get":
                return Backend.ok(membership(me));
            case "tobe_member": {
                if (oldMan(me) == null && !applicants.contains(me.get("id").getAsLong())) {
                    applicants.add(me.get("id").getAsLong());
                    b.message(me, "system", "会员申请已提交", "<p>您的会员申请已提交，客服将尽快与您联系。</p>", null);
                }
                return Backend.ok(membership(me));
            }
            case "old_life_records": {
                JsonObject old = p.containsKey("old_man_id") ? oldManById((int) Backend.number(p.get("old_man_id"), -1)) : oldMan(me);
                if (old == null || !canSee(me, old)) return Backend.envelope(0, "没有可查看的生活记录", null);
                JsonArray out = new JsonArray();
                for (JsonElement r : Backend.page(recordsOf(old.get("id").getAsInt()), p.get("page"), 20)) out.add(view(r.getAsJsonObject(), me));
                return Backend.ok(out);
            }
            default:
                return member.startsWith("old_life_") ? record(member, p, me) : null;
        }
    }

    /** The paths on one life record: like, comment, remove a comment, gift, edit/delete. */
    private JsonObject record(String action, Map<String, String> p, JsonObject me) {
        String id = p.containsKey("old_life_records_id") ? p.get("old_life_records_id") : p.containsKey("old_life_id") ? p.get("old_life_id") : p.get("id");
        JsonObject r = null;
        for (JsonObject each : records) {
            if (each.get("id").getAsString().equals(String.valueOf(id))) r = each;
        }
        if (r == null || !canSee(me, oldManById(r.get("old_man_id").getAsInt()))) return Backend.envelope(0, "记录不存在", null);
        long mine = me.get("id").getAsLong();
        switch (action) {
            case "old_life_pop": {
                JsonArray pops = r.getAsJsonArray("pop_ids");
                boolean liked = pops.remove(me.get("id"));
                if (!liked) pops.add(mine);
                return Backend.envelope(1, liked ? "取消点赞" : "点赞成功", view(r, me));
            }
            case "old_life_comment": {
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) return Backend.envelope(0, "请输入评论内容", null);
                JsonObject c = new JsonObject();
                c.addProperty("id", b.nextId());
                c.addProperty("user_id", mine);
                c.addProperty("content", content);
                for (JsonElement e : r.getAsJsonArray("comment_rows")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(p.get("reply_id"))) c.add("reply_user_id", e.getAsJsonObject().get("user_id"));
                }
                r.getAsJsonArray("comment_rows").add(c);
                return Backend.envelope(1, "评论成功", view(r, me));
            }
            case "old_life_comment_remove": {
                JsonArray rows = r.getAsJsonArray("comment_rows");
                for (int i = 0; i < rows.size(); i++) {
                    JsonObject c = rows.get(i).getAsJsonObject();
                    if (!c.get("id").getAsString().equals(p.get("comment_id"))) continue;
                    if (c.get("user_id").getAsLong() != mine) return Backend.envelope(0, "只能删除自己的评论", null);
                    rows.remove(i);
                    return Backend.envelope(1, "删除成功", view(r, me));
                }
                return Backend.envelope(0, "评论不存在", null);
            }
            case "old_life_enjoy": {
                JsonObject gift = null;
                for (JsonElement e : b.seed.getAsJsonObject("yqHome/basedatas").getAsJsonArray("gifts")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(p.get("gift_id"))) gift = e.getAsJsonObject();
                }
                if (gift == null) return Backend.envelope(0, "礼物不存在", null);
                double price = Backend.number(gift.get("price").getAsString(), 0);
                if (me.get("money").getAsDouble() < price) return Backend.envelope(0, "余额不足，请充值", null);
                b.money(me, -price, "赠送礼物：" + gift.get("name").getAsString());
                JsonObject g = new JsonObject();
                g.addProperty("user_id", mine);
                g.add("gift_name", gift.get("name"));
                g.addProperty("gift_unit", gift.has("unit") ? gift.get("unit").getAsString() : "份");
                g.addProperty("tail", "");
                r.getAsJsonArray("gifts").add(g);
                return Backend.envelope(1, "赠送成功", view(r, me));
            }
            case "old_life_edit": {
                if (r.get("user_id").getAsLong() != mine || !r.get("old_man_id").getAsString().equals(p.get("old_man_id")))
                    return Backend.envelope(0, "不能修改这条记录", null);
                if ("1".equals(p.get("delete"))) {
                    records.remove(r);
                    return Backend.envelope(1, "删除成功", null);
                }
                for (String f : new String[]{"content", "images", "privately"}) {
                    if (p.containsKey(f)) r.addProperty(f, p.get(f));
                }
                return Backend.envelope(1, "修改成功", view(r, me));
            }
            default:
                return null;
        }
    }

    /** The record as the viewer sees it (a TakeNoteBean): its author as "bee" (editable when it is the viewer, with the viewer's balance), likers' names, comments and gifts. */
    private JsonObject view(JsonObject r, JsonObject me) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"id", "updatetime", "content", "images", "type", "privately"}) v.add(f, r.get(f));
        JsonObject bee = profile(b.userById(r.get("user_id").getAsLong()));
        bee.addProperty("editable", r.get("user_id").getAsLong() == me.get("id").getAsLong() ? 1 : 0);
        bee.add("money", me.get("money"));
        v.add("bee", bee);
        StringBuilder pops = new StringBuilder();
        for (JsonElement id : r.getAsJsonArray("pop_ids")) pops.append(pops.length() > 0 ? "，" : "").append(name(id.getAsLong()));
        v.addProperty("pops", pops.toString());
        JsonArray comments = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("comment_rows")) {
            JsonObject c = e.getAsJsonObject(), out = new JsonObject();
            out.add("id", c.get("id"));
            out.add("content", c.get("content"));
            out.addProperty("fullname", name(c.get("user_id").getAsLong()));
            if (c.has("reply_user_id")) out.addProperty("replyname", name(c.get("reply_user_id").getAsLong()));
            out.addProperty("editable", c.get("user_id").getAsLong() == me.get("id").getAsLong() ? 1 : 0);
            comments.add(out);
        }
        v.add("comments", comments);
        JsonArray gifts = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("fullname", name(g.remove("user_id").getAsLong()));
            gifts.add(g);
        }
        v.add("gifts", gifts);
        return v;
    }

    private Object membership(JsonObject me) {
        boolean member = oldMan(me) != null, asked = applicants.contains(me.get("id").getAsLong());
        JsonObject m = new JsonObject();
        m.addProperty("tobemember", member || asked ? 1 : 0);
        m.addProperty("tobemember_title", "确定申请成为会员吗？");
        m.addProperty("tobemember_hint", member ? "您已是会员" : asked ? "已申请，等待客服联系" : "成为会员");
        return m;
    }

    private int unread(JsonObject me, String kind) {
        int n = 0;
        for (JsonObject m : b.messages) {
            if (m.get("kind").getAsString().equals(kind) && m.get("user_id").getAsLong() == me.get("id").getAsLong() && m.get("read").getAsInt() == 0) n++;
        }
        return n;
    }

    /** The records of an elder, newest first. */
    private List<JsonObject> recordsOf(int oldManId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).get("old_man_id").getAsInt() == oldManId) out.add(records.get(i));
        }
        return out;
    }

    /** The member's own elder, or null for a user who is not a member. */
    private JsonObject oldMan(JsonObject me) {
        return me.has("old_man_id") && me.get("uid").getAsString().startsWith("N") ? oldManById(me.get("old_man_id").getAsInt()) : null;
    }

    private JsonObject oldManById(int id) {
        for (JsonObject o : oldMen) {
            if (o.get("id").getAsInt() == id) return o;
        }
        return null;
    }

    /** The elder's member and helpers see the elder's records. */
    private boolean canSee(JsonObject me, JsonObject old) {
        return old != null && (old == oldMan(me) || old.getAsJsonArray("helpers").contains(me.get("id")));
    }

    private String memberFree() {
        return b.seed.getAsJsonObject("yqHome/basedatas").get("member_free").getAsString();
    }

    private String name(long userId) {
        JsonObject u = b.userById(userId);
        return u == null ? "" : u.has("fullname") ? u.get("fullname").getAsString() : u.get("name").getAsString();
    }

    /** What other users may see of a user: the record without password and token. */
    static JsonObject profile(JsonObject u) {
        JsonObject out = u.deepCopy();
        out.remove("password");
        out.remove("access_token");
        return out;
    }
}
