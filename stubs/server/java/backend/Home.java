/*
 * Part of the back-end stand-in (see Backend): the home area. The favourites store (yqHome/focus,
 * yqHome/unfocus, yqHome/focuslist: per user, per body_type, rows from each area's item(); the shop
 * host's home/focuslist and home/unfocus are its goods, body_type 2), the
 * subjects' full lists (yqHome/dataMore: the home block's cells and the seed's more), the shop
 * home (home/homeData: banners, function modules and subjects, by tab key, none or empty for the
 * first, each subject with its first 4 goods; home/goodsBySubject: a subject's goods in pages of 20
 * from the seed "goods"), the news (body_type 5: categories, pages, detail with views, likes,
 * users' questions, news search) and charity (yqHome/charitable: the current activity with a page
 * of its donation records; yqHome/charitableDetail: an activity with a page of its comments).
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
    /** Questions on news, newest first: {id, news_id, ask, answer, aswertime, createtime, askuser}. */
    private final List<JsonObject> questions = new ArrayList<>();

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

    /** A copy of the news row with its question count and whether the user keeps it. */
    private JsonObject news(JsonObject n, JsonObject me) {
        JsonObject row = n.deepCopy();
        row.addProperty("asks", questions(n.get("id").getAsLong()).size());
        row.addProperty("isfocus", focused(me, 5, n.get("id").getAsLong()) ? 1 : 0);
        return row;
    }

    private List<JsonObject> questions(long newsId) {
        List<JsonObject> of = new ArrayList<>();
        for (JsonObject q : questions) {
            if (q.get("news_id").getAsLong() == newsId) of.add(q);
        }
        return of;
    }

    /** The news detail: the row with a page of its questions (20 a page). */
    private JsonObject detail(JsonObject n, JsonObject me, String page) {
        JsonObject d = news(n, me);
        d.add("questionList", Backend.page(questions(n.get("id").getAsLong()), page, 20));
        return d;
    }

    @Override
    public JsonObject answer(String action, Map<String, String> p, JsonObject me) {
        // home/focuslist and home/unfocus are the shop host's goods favourites: body_type 2
        int bodyType = action.startsWith("home/") ? 2 : (int) Backend.number(p.get("body_type"), 0);
        long id = (long) Backend.number(p.get("goods_id"), 0);
        JsonObject n = byId(b.seed.getAsJsonArray("news"), (long) Backend.number(p.get("id"), 0), null);
        if (action.equals("search/search_content") && bodyType == 5) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : b.seed.getAsJsonArray("news")) {
                if (e.getAsJsonObject().get("name").getAsString().contains(p.getOrDefault("key", "").trim())) found.add(news(e.getAsJsonObject(), me));
            }
            return Backend.ok(Backend.page(found, p.get("page"), 20));
        }
        switch (action) {
            case "yqHome/category":
                return Backend.ok(b.seed.getAsJsonArray("newsCategories"));
            case "yqHome/newsCategory": {
                List<JsonObject> of = new ArrayList<>();
                for (JsonElement e : b.seed.getAsJsonArray("news")) {
                    if (e.getAsJsonObject().get("category_id").getAsString().equals(p.get("id"))) of.add(news(e.getAsJsonObject(), me));
                }
                return Backend.ok(Backend.page(of, p.get("page"), 20));
            }
            case "yqHome/newsDetail": {
                if (n == null) return Backend.envelope(0, "资讯不存在", null);
                if (Backend.number(p.get("page"), 1) <= 1) n.addProperty("views", n.get("views").getAsInt() + 1);
                return Backend.ok(detail(n, me, p.get("page")));
            }
            case "yqHome/newsUp": {
                if (n == null) return Backend.envelope(0, "资讯不存在", null);
                n.addProperty("ups", n.get("ups").getAsInt() + 1);
                return Backend.ok(detail(n, me, "1"));
            }
            case "yqHome/ask": {
                if (me == null) return Backend.loginFirst();
                if (n == null) return Backend.envelope(0, "资讯不存在", null);
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) return Backend.envelope(0, "请填写您要咨询的问题", null);
                JsonObject q = new JsonObject(), asker = new JsonObject();
                boolean named = "1".equals(p.get("incognit"));
                asker.addProperty("id", named ? me.get("id").getAsLong() : 0);
                asker.addProperty("name", named ? me.get("name").getAsString() : "匿名用户");
                asker.addProperty("img", named && me.has("img") ? me.get("img").getAsString() : "");
                q.addProperty("id", b.nextId());
                q.addProperty("news_id", n.get("id").getAsLong());
                q.addProperty("ask", content);
                q.addProperty("createtime", Backend.now());
                q.add("askuser", asker);
                questions.add(0, q);
                return Backend.ok(detail(n, me, "1"));
            }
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
            case "yqHome/unfocus":
            case "home/unfocus": {
                if (me == null) return Backend.loginFirst();
                if (!focus.remove(find(me, bodyType, id))) return Backend.envelope(0, "没有收藏过", null);
                return Backend.envelope(1, "已取消收藏", null);
            }
            case "yqHome/focuslist":
            case "home/focuslist": {
                if (me == null) return Backend.loginFirst();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject f : focus) {
                    if (f.get("user_id").getAsLong() != me.get("id").getAsLong() || f.get("body_type").getAsInt() != bodyType) continue;
                    JsonObject row = item(me, bodyType, f.get("goods_id").getAsLong());
                    if (row != null) rows.add(row);
                }
                return Backend.ok(Backend.page(rows, p.get("page"), 20));
            }
            case "yqHome/dataMore": {
                long subject = (long) Backend.number(p.get("id"), 0);
                for (String home : new String[]{"yqHome/homeData", "yqHealth/homeData", "yqSojourn/homeData"}) {
                    for (JsonElement e : b.seed.getAsJsonObject(home).getAsJsonArray("subject")) {
                        JsonObject s = e.getAsJsonObject();
                        if (s.getAsJsonObject("subject").get("id").getAsLong() != subject) continue;
                        JsonArray all = s.getAsJsonArray("list").deepCopy();
                        JsonObject more = b.seed.getAsJsonObject("subjectMore");
                        if (more.has("" + subject)) all.addAll(more.getAsJsonArray("" + subject));
                        return Backend.ok(all);
                    }
                }
                return Backend.envelope(0, "专题不存在", null);
            }
            case "yqHome/charitable":
            case "yqHome/charitableDetail": {
                JsonArray all = b.seed.getAsJsonArray("charities");
                JsonObject c = action.endsWith("Detail") ? byId(all, (long) Backend.number(p.get("id"), 0), null) : all.get(0).getAsJsonObject();
                if (c == null) return Backend.envelope(0, "活动不存在", null);
                String rows = action.endsWith("Detail") ? "comment" : "news";
                JsonObject out = c.deepCopy();
                out.remove(action.endsWith("Detail") ? "news" : "comment");
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : c.getAsJsonArray(rows)) list.add(e.getAsJsonObject());
                out.add(rows, Backend.page(list, p.get("page"), 20));
                return Backend.ok(out);
            }
            case "home/homeData": {
                JsonObject home = new JsonObject();
                JsonArray subjects = new JsonArray();
                for (JsonElement e : b.seed.getAsJsonArray("shopSubjects")) {
                    JsonObject s = e.getAsJsonObject();
                    if (!p.getOrDefault("key", "").equals(s.has("key") ? s.get("key").getAsString() : "")) continue;
                    subjects.add(subject(s, "1", 4)); // a preview of its first goods
                }
                home.add("banner", b.seed.getAsJsonArray("shopBanners"));
                home.add("subject", subjects);
                home.add("sort", b.seed.getAsJsonArray("shopModules"));
                return Backend.ok(home);
            }
            case "home/goodsBySubject": {
                JsonObject s = byId(b.seed.getAsJsonArray("shopSubjects"), (long) Backend.number(p.get("id"), 0), "subject");
                return s == null ? Backend.envelope(0, "专题不存在", null) : Backend.ok(subject(s, p.get("page"), 20));
            }
            default:
                return null;
        }
    }

    @Override
    public JsonObject item(int bodyType, long id) {
        return bodyType == 5 ? byId(b.seed.getAsJsonArray("news"), id, null) : null;
    }

    /** The shop subject with a page of its goods as rows {id, goods_id, title, subtitle, image, price}; pages of size. */
    private JsonObject subject(JsonObject s, String page, int size) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : s.getAsJsonArray("goods")) {
            JsonObject g = byId(b.seed.getAsJsonArray("goods"), id.getAsLong(), null), row = new JsonObject();
            row.addProperty("id", g.get("id").getAsLong());
            row.addProperty("goods_id", g.get("id").getAsLong());
            row.addProperty("title", g.get("name").getAsString());
            row.addProperty("subtitle", g.get("subname").getAsString());
            row.addProperty("image", g.get("image").getAsString());
            row.addProperty("price", String.format("%.2f", g.get("price").getAsDouble()));
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("subject", s.get("subject"));
        out.add("list", Backend.page(rows, page, size));
        return out;
    }

    /** The row with that id (or whose field's object has that id), or null. */
    static JsonObject byId(JsonArray list, long id, String field) {
        for (JsonElement e : list) {
            JsonObject o = field == null ? e.getAsJsonObject() : e.getAsJsonObject().getAsJsonObject(field);
            if (o.get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }
}
