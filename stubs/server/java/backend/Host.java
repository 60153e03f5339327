/*
 * Part of the back-end stand-in (see Backend): the Style-driven shop host. The boot-start answer
 * (setting/bootstart: the Style with its boot advert, tab bar and modules, from
 * stubs/server/seed-host.json), the category tab (goods/goodssorts: the shop's second-level
 * categories with their sub-sorts, and the goods in pages of 20) and the mine tab's order counters
 * (goods/orderinfo).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Host implements Backend.Area {
    private final Backend b;

    Host(Backend b) {
        this.b = b;
    }

    @Override
    public JsonObject answer(String action, Map<String, String> p, JsonObject me) {
        switch (action) {
            case "setting/bootstart":
                return Backend.ok(b.seed.get("hostStyle"));
            case "goods/goodssorts": {
                List<JsonObject> goods = new ArrayList<>();
                for (JsonElement e : b.seed.getAsJsonArray("goods")) goods.add(e.getAsJsonObject());
                JsonArray list = new JsonArray();
                for (JsonElement top : b.seed.getAsJsonArray("shopSorts")) list.addAll(top.getAsJsonObject().getAsJsonArray("subsort"));
                JsonObject sorts = new JsonObject();
                sorts.add("list", list);
                sorts.add("goods", Backend.page(goods, p.get("page"), 20));
                return Backend.ok(sorts);
            }
            case "goods/orderinfo": {
                if (me == null) return Backend.loginFirst();
                JsonObject counts = new JsonObject();
                counts.addProperty("unpay", 0);
                counts.addProperty("unget", 0);
                counts.addProperty("uncomment", 0);
                counts.addProperty("all", 0);
                return Backend.ok(counts);
            }
            default:
                return null;
        }
    }
}
