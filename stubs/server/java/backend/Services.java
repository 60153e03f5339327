/*
 * Back-end stand-in, the services area: the institutions and services catalogue of
 * stubs/server/seed-services.json (nearby and filtered institutions, search body_type 3 and 4,
 * details, an institution's services, member discounts, comments), service bookings and their
 * statuses (book, my bookings, cancel, delete, rate; the provider's side marks a booking served),
 * hospital and service appointments (yqMine/*), the fee estimate and the order hub
 * (order/orders_togather, which asks every area's hub()). Part of the stand-in described at the
 * top of Backend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Services implements Backend.Area {
    /** Booking statuses, as ServiceOrder names them. */
    static final int TO_SERVE = 1, TO_RATE = 2, EXPIRED = 3, DONE = 4, CANCELLED = 5;

    private final Backend b;
    /** Service bookings (ServiceOrder's fields) with their user_id, oldest first. */
    private final List<JsonObject> bookings = new ArrayList<>();
    /** Comments made by rating a booking, newest first; the seed's "svc_comments" follow them. */
    private final List<JsonObject> comments = new ArrayList<>();
    /** Hospital and service appointments {id, user_id, kind "org" or "service", ...}. */
    private final List<JsonObject> appointments = new ArrayList<>();

    Services(Backend b) {
        this.b = b;
    }

    /**
     * Search suggestions (SearchKey rows, as search/search gives them) for the typed key: the
     * services (body_type 3) and the institutions (4) whose names hold it, each name once.
     */
    JsonArray suggestions(String key) {
        JsonArray found = new JsonArray();
        for (String kind : new String[] {"svc_services", "svc_orgs"}) {
            List<String> names = new ArrayList<>();
            for (JsonObject o : b.list(kind)) {
                String name = o.get("name").getAsString();
                if (!name.contains(key) || names.contains(name)) continue;
                names.add(name);
                JsonObject k = new JsonObject();
                k.addProperty("key", name);
                k.addProperty("title", kind.equals("svc_orgs") ? "机构" : "服务");
                k.addProperty("body_type", kind.equals("svc_orgs") ? 4 : 3);
                found.add(k);
            }
        }
        return found;
    }

    /** The appointments made so far (yqMine/suborgbooking, yqMine/subservicebooking), for tests. */
    public List<JsonObject> appointments() {
        synchronized (b) {
            return new ArrayList<>(appointments);
        }
    }

    @Override
    public JsonObject answer(String action, Map<String, String> p, JsonObject me) {
        String page = p.get("page");
        switch (action) {
            case "yqHome/institutions":
                return Backend.ok(Backend.page(institutions(p), page, 20));
            case "search/search_content": {
                String type = String.valueOf(p.get("body_type"));
                if (!type.equals("3") && !type.equals("4")) return null;
                return Backend.ok(Backend.page(search(p, type.equals("3")), page, 10));
            }
            case "yqHome/org_details": {
                JsonObject org = org(number(p.get("org_id")));
                if (org == null) return Backend.envelope(0, "机构不存在", null);
                org = detail(org, me);
                List<JsonObject> services = services(org.get("id").getAsLong(), true);
                org.add("services", Backend.page(services, "1", 3));
                org.add("commentlist", Backend.page(comments(org.get("id").getAsLong(), 0), "1", 2));
                return Backend.ok(org);
            }
            case "yqhome/org_services":
                return Backend.ok(Backend.page(services(number(p.get("org_id")), true), page, 20));
            case "yqservice/commentlist":
                return Backend.ok(Backend.page(comments(number(p.get("org_id")), number(p.get("service_id"))), page, 20));
            case "yqHome/service_details": {
                JsonObject s = service(number(p.get("service_id")));
                if (s == null) return Backend.envelope(0, "服务不存在", null);
                s = withShop(s);
                s.addProperty("isfocus", b.home.focused(me, 3, s.get("id").getAsLong()) ? 1 : 0);
                s.add("commentlist", Backend.page(comments(0, s.get("id").getAsLong()), "1", 2));
                return Backend.ok(s);
            }
            case "yqhome/member_services": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : b.seed.getAsJsonArray("svc_services")) {
                    if (e.getAsJsonObject().get("mproperties").getAsInt() == 1) found.add(withShop(e.getAsJsonObject()));
                }
                return Backend.ok(Backend.page(found, page, 20));
            }
            case "yqHome/servicePayDetail":
                return Backend.ok(b.seed.get("svc_price_assess"));
            case "yqMine/orgDepartments":
                return Backend.ok(Backend.page(b.list("svc_departments"), page, 20));
            case "yqMine/serviceaddr":
                return Backend.ok(Backend.page(b.list("svc_addrs"), page, 20));
            case "yqservice/serve": {
                // the provider's side, which the app lacks: the booking has been served
                JsonObject order = Backend.byId(bookings, number(p.get("order_id")));
                if (order == null || view(order).get("status").getAsInt() != TO_SERVE) return Backend.envelope(0, "该预约单不能服务", null);
                order.addProperty("status", TO_RATE);
                return Backend.ok(view(order));
            }
            default:
        }
        if (!action.startsWith("yqservice/") && !action.startsWith("yqMine/") && !action.equals("order/orders_togather")) return null;
        if (me == null) return Backend.loginFirst();
        JsonObject order = booking(me, p.get("order_id"));
        switch (action) {
            case "yqservice/subserviceprepare": {
                JsonObject s = service(number(p.get("goods_id")));
                if (s == null) return Backend.envelope(0, "服务不存在", null);
                if (s.get("endstatus").getAsInt() == 1) return Backend.envelope(0, "该服务已过期", null);
                JsonObject price = new JsonObject();
                price.addProperty("describe", s.get("describe").getAsString());
                price.add("price", s.get("price"));
                return Backend.ok(price);
            }
            case "yqservice/subservicebooking":
                return book(me, p);
            case "yqservice/mybookings": {
                int status = (int) Backend.number(p.get("status"), 0);
                List<JsonObject> mine = new ArrayList<>();
                for (int i = bookings.size() - 1; i >= 0; i--) {
                    JsonObject o = view(bookings.get(i));
                    if (o.get("user_id").getAsLong() != me.get("id").getAsLong()) continue;
                    int at = o.get("status").getAsInt();
                    if (status == 0 ? at != CANCELLED : at == status) mine.add(o);
                }
                return Backend.ok(Backend.page(mine, page, 20));
            }
            case "yqservice/mybookingdetails":
                return order == null ? Backend.envelope(0, "预约单不存在", null) : Backend.ok(view(order));
            case "yqservice/cancelbooking":
                if (order == null) return Backend.envelope(0, "预约单不存在", null);
                if (view(order).get("status").getAsInt() != TO_SERVE) return Backend.envelope(0, "该预约单不能取消", null);
                order.addProperty("status", CANCELLED);
                return Backend.ok(view(order));
            case "yqservice/deletebooking":
                if (order == null) return Backend.envelope(0, "预约单不存在", null);
                if (view(order).get("status").getAsInt() == TO_SERVE) return Backend.envelope(0, "请先取消预约", null);
                bookings.remove(order);
                return Backend.ok(null);
            case "yqservice/comment": {
                if (order == null) return Backend.envelope(0, "预约单不存在", null);
                if (order.get("status").getAsInt() != TO_RATE) return Backend.envelope(0, "该预约单不能评价", null);
                int star = (int) Backend.number(p.get("star"), 0);
                String content = p.getOrDefault("content", "").trim();
                if (star < 1 || star > 5 || content.isEmpty()) return Backend.envelope(0, "请评分并填写评价内容", null);
                JsonObject c = new JsonObject();
                c.addProperty("id", b.nextId());
                c.addProperty("order_id", order.get("id").getAsLong());
                c.addProperty("org_id", order.getAsJsonObject("service").getAsJsonObject("shop").get("id").getAsLong());
                c.addProperty("goods_id", order.get("goods_id").getAsLong());
                c.addProperty("user_id", me.get("id").getAsLong());
                c.addProperty("star", star);
                c.addProperty("content", content);
                c.addProperty("images", p.getOrDefault("images", ""));
                c.addProperty("createtime", Backend.now());
                JsonObject user = new JsonObject();
                user.add("name", me.get("name"));
                if (me.has("img")) user.add("img", me.get("img"));
                c.add("userInfo", user);
                comments.add(0, c);
                order.addProperty("status", DONE);
                return Backend.ok(view(order));
            }
            case "yqMine/suborgbooking": {
                JsonObject org = org(number(p.get("org_id")));
                if (org == null || org.get("category").getAsInt() != 1) return Backend.envelope(0, "医院不存在", null);
                if (Backend.byId(b.list("svc_departments"), number(p.get("departments"))) == null) return Backend.envelope(0, "请选择科室", null);
                return appoint(me, p, "org", "org_id", "departments");
            }
            case "yqMine/subservicebooking": {
                if (service(number(p.get("service_id"))) == null) return Backend.envelope(0, "服务不存在", null);
                if (Backend.byId(b.list("svc_addrs"), number(p.get("addr"))) == null) return Backend.envelope(0, "请选择服务地点", null);
                return appoint(me, p, "service", "service_id", "addr");
            }
            case "order/orders_togather": {
                JsonObject hub = new JsonObject();
                for (Backend.Area area : b.areas) area.hub(me, hub);
                return Backend.ok(hub);
            }
            default:
                return null;
        }
    }

    @Override
    public JsonObject item(int bodyType, long id) {
        if (bodyType == 3) {
            JsonObject s = service(id);
            return s == null ? null : withShop(s);
        }
        return bodyType == 4 ? org(id) : null;
    }

    @Override
    public void hub(JsonObject me, JsonObject into) {
        JsonObject part = new JsonObject();
        part.addProperty("title", "我的服务");
        for (JsonObject o : bookings) {
            if (o.get("user_id").getAsLong() == me.get("id").getAsLong()) part.add("content", view(o));
        }
        into.add("service_order", part);
    }

    /**
     * Institutions of the category, the key in the name, the filter args of base_data's orgfilter;
     * nearest first from latitude/longitude when given, each with its distance.
     */
    private List<JsonObject> institutions(Map<String, String> p) {
        double lat = Backend.number(p.get("latitude"), Double.NaN), lon = Backend.number(p.get("longitude"), Double.NaN);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject org : filtered(p)) {
            if (p.containsKey("category") && org.get("category").getAsInt() != Backend.number(p.get("category"), 0)) continue;
            org = org.deepCopy();
            if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
                double km = distance(lat, lon, org.get("latitude").getAsDouble(), org.get("longitude").getAsDouble());
                org.addProperty("km", km);
                org.addProperty("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
            }
            found.add(org);
        }
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) found.sort(Comparator.comparingDouble(o -> o.get("km").getAsDouble()));
        return found;
    }

    /** Institutions whose name has the key and that pass the orgfilter args given. */
    private List<JsonObject> filtered(Map<String, String> p) {
        String key = p.getOrDefault("key", "").trim();
        JsonObject filter = b.seed.getAsJsonObject("yqHome/basedatas").getAsJsonObject("orgfilter");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject org : b.list("svc_orgs")) {
            boolean pass = org.get("name").getAsString().contains(key);
            for (Map.Entry<String, JsonElement> param : filter.entrySet()) {
                String args = param.getValue().getAsJsonObject().get("args").getAsString(), value = p.get(args);
                String all = param.getValue().getAsJsonObject().getAsJsonArray("body").get(0).getAsString();
                if (value != null && !value.equals(all) && !value.equals(org.getAsJsonObject("filter").get(args).getAsString())) pass = false;
            }
            if (pass) found.add(org);
        }
        return found;
    }

    /**
     * Search results as institutions with their services: body_type 4 institutions by name (all
     * their services), body_type 3 the institutions of the services named so (those services).
     */
    private List<JsonObject> search(Map<String, String> p, boolean byService) {
        String key = p.getOrDefault("key", "").trim();
        Map<String, String> orgFilter = new java.util.HashMap<>(p);
        if (byService) orgFilter.remove("key");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject org : filtered(orgFilter)) {
            JsonArray services = new JsonArray();
            for (JsonObject s : services(org.get("id").getAsLong(), true)) {
                if (!byService || s.get("name").getAsString().contains(key)) services.add(s);
            }
            if (byService && services.size() == 0) continue;
            org = org.deepCopy();
            org.add("services", services);
            found.add(org);
        }
        return found;
    }

    /** A booking of a service (yqservice/subservicebooking), to serve; the service's own price counts. */
    private JsonObject book(JsonObject me, Map<String, String> p) {
        JsonObject s = service(number(p.get("goods_id")));
        if (s == null) return Backend.envelope(0, "服务不存在", null);
        if (s.get("endstatus").getAsInt() == 1) return Backend.envelope(0, "该服务已过期", null);
        int count = (int) Backend.number(p.get("count"), 0);
        String phone = p.getOrDefault("phone", "").trim(), addr = p.getOrDefault("addr", "").trim();
        if (count < 1) return Backend.envelope(0, "请选择数量", null);
        if (phone.isEmpty()) return Backend.envelope(0, "请填写联系电话", null);
        if (s.get("category").getAsInt() == 2 && addr.isEmpty()) return Backend.envelope(0, "请选择服务地址", null);
        if (s.get("bookingtime_type").getAsInt() != 1 && p.get("bookingtime") == null) return Backend.envelope(0, "请选择服务时间", null);
        JsonObject o = new JsonObject();
        long id = b.nextId();
        double price = s.get("price").getAsDouble();
        o.addProperty("id", id);
        o.addProperty("user_id", me.get("id").getAsLong());
        o.addProperty("number", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        o.addProperty("title", s.get("name").getAsString());
        o.add("image", s.get("image"));
        o.addProperty("createtime", Backend.now());
        o.addProperty("price", price);
        o.addProperty("count", count);
        o.addProperty("total_price", price * count);
        o.addProperty("bookingtime", p.get("bookingtime"));
        o.addProperty("phone", phone);
        o.addProperty("addr", addr);
        o.addProperty("remark", p.getOrDefault("remark", ""));
        o.add("category", s.get("category"));
        o.addProperty("body_type", 3);
        o.add("goods_id", s.get("id"));
        o.addProperty("status", TO_SERVE);
        o.add("service", withShop(s));
        bookings.add(o);
        b.message(me, "order", "服务预约成功", "您已预约" + s.get("name").getAsString() + "，请等待服务", null);
        return Backend.ok(view(o));
    }

    private JsonObject appoint(JsonObject me, Map<String, String> p, String kind, String... fields) {
        String name = p.getOrDefault("name", "").trim(), mobile = p.getOrDefault("mobile", "").trim(), time = p.getOrDefault("time", "").trim();
        if (name.isEmpty() || mobile.isEmpty() || time.isEmpty()) return Backend.envelope(0, "请填写完整的预约信息", null);
        JsonObject a = new JsonObject();
        a.addProperty("id", b.nextId());
        a.addProperty("user_id", me.get("id").getAsLong());
        a.addProperty("kind", kind);
        for (String f : fields) a.addProperty(f, number(p.get(f)));
        a.addProperty("name", name);
        a.addProperty("mobile", mobile);
        a.addProperty("time", time);
        a.addProperty("createtime", Backend.now());
        appointments.add(a);
        return Backend.envelope(1, "预约成功", a);
    }

    /** The booking as the user sees it: to serve after its booking day reads as expired. */
    private static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonElement at = o.get("bookingtime");
        if (o.get("status").getAsInt() == TO_SERVE && at != null && !at.isJsonNull()
                && at.getAsString().compareTo(Backend.now().substring(0, 10)) < 0) {
            v.addProperty("status", EXPIRED);
        }
        return v;
    }

    private JsonObject booking(JsonObject me, String id) {
        for (JsonObject o : bookings) {
            if (String.valueOf(o.get("id").getAsLong()).equals(id) && o.get("user_id").getAsLong() == me.get("id").getAsLong()) return o;
        }
        return null;
    }

    /** The institution with its counts and, for the user, whether it is a favourite. */
    private JsonObject detail(JsonObject org, JsonObject me) {
        org = org.deepCopy();
        long id = org.get("id").getAsLong();
        org.addProperty("services_count", services(id, false).size());
        org.addProperty("comments", comments(id, 0).size());
        org.addProperty("isfocus", b.home.focused(me, 4, id) ? 1 : 0);
        return org;
    }

    /** The service with its institution (shop) and today's booking days. */
    private JsonObject withShop(JsonObject s) {
        s = s.deepCopy();
        s.add("shop", detail(org(s.get("org_id").getAsLong()), null));
        s.getAsJsonObject("servicelimits").addProperty("today", Backend.now().substring(0, 10));
        return s;
    }

    /** The institution's services, each with its shop when asked. */
    private List<JsonObject> services(long orgId, boolean shop) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : b.list("svc_services")) {
            if (s.get("org_id").getAsLong() == orgId) found.add(shop ? withShop(s) : s);
        }
        return found;
    }

    /** Comments of the institution (orgId) or of the service (serviceId), newest first. */
    private List<JsonObject> comments(long orgId, long serviceId) {
        List<JsonObject> all = new ArrayList<>(comments), found = new ArrayList<>();
        all.addAll(b.list("svc_comments"));
        for (JsonObject c : all) {
            if (orgId > 0 ? c.get("org_id").getAsLong() == orgId : c.get("goods_id").getAsLong() == serviceId) found.add(c);
        }
        return found;
    }

    private JsonObject org(long id) {
        return Backend.byId(b.list("svc_orgs"), id);
    }

    private JsonObject service(long id) {
        return Backend.byId(b.list("svc_services"), id);
    }

    private static long number(String s) {
        return (long) Backend.number(s, 0);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
