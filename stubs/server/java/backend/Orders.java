/*
 * Part of the back end's stand-in (see Backend): goods orders. Delivery addresses per user and the
 * province/city/district tree of the seed "areas" (addr/*).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Orders implements Backend.Area {
    private final Backend b;
    /** Delivery addresses (Address's fields) with their user_id; status 1 is the user's default. */
    private final List<JsonObject> addresses = new ArrayList<>();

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

    private List<JsonObject> addresses(JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : addresses) {
            if (a.get("user_id").getAsLong() == me.get("id").getAsLong()) out.add(a);
        }
        return out;
    }

    /** The user's address with that id, or null. */
    private JsonObject address(JsonObject me, String id) {
        for (JsonObject a : addresses(me)) {
            if (String.valueOf(a.get("id").getAsLong()).equals(id)) return a;
        }
        return null;
    }
}
