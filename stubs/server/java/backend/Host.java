/*
 * Part of the back-end stand-in (see Backend): the Style-driven shop host. The boot-start answer
 * (setting/bootstart: the Style with its boot advert, tab bar and modules, from
 * stubs/server/seed-host.json), the category tab (goods/goodssorts: the shop's second-level
 * categories with their sub-sorts, the goods' brands as hot brands, and the goods in pages of 20)
 * and the mine tab's order counters (goods/orderinfo: what the orders' area lists under each
 * status). setting/bootad is the
 * operator's own side, which the app lacks: it sets the boot advert (name, url, goods_id, type).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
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
            case "setting/bootad": {
                JsonObject banner = b.seed.getAsJsonObject("hostStyle").getAsJsonObject("banner");
                for (String f : new String[]{"name", "url", "goods_id", "home_banner_type"}) {
                    if (p.containsKey(f)) banner.addProperty(f, p.get(f));
                }
                return Backend.ok(banner);
            }
            case "goods/goodssorts": {
                List<JsonObject> goods = b.list("goods");
                JsonArray list = new JsonArray();
                for (JsonElement top : b.seed.getAsJsonArray("shopSorts")) list.addAll(top.getAsJsonObject().getAsJsonArray("subsort"));
                JsonArray hot = new JsonArray();
                List<String> brands = new ArrayList<>();
                for (JsonObject g : goods) {
                    if (!g.has("brand") || brands.contains(g.get("brand").getAsString())) continue;
                    brands.add(g.get("brand").getAsString());
                    JsonObject brand = new JsonObject();
                    brand.addProperty("id", brands.size());
                    brand.add("name", g.get("brand"));
                    brand.addProperty("images", "brand" + brands.size() + ".png");
                    hot.add(brand);
                }
                JsonObject sorts = new JsonObject();
                sorts.add("list", list);
                sorts.add("hot", hot);
                sorts.add("goods", Backend.page(goods, p.get("page"), 20));
                return Backend.ok(sorts);
            }
            case "goods/orderinfo": {
                if (me == null) return Backend.loginFirst();
                JsonObject counts = new JsonObject();
                for (String which : new String[]{"unpay", "unget", "uncomment", "all"}) counts.addProperty(which, listed(which, me));
                return Backend.ok(counts);
            }
            default:
                return null;
        }
    }

    /** How many rows the orders' area lists for the user under that status (goods/orderlist), all pages. */
    private int listed(String which, JsonObject me) {
        Map<String, String> q = new HashMap<>();
        q.put("status", which);
        int count = 0;
        for (int page = 1; ; page++) {
            q.put("page", String.valueOf(page));
            JsonArray rows = b.area(Orders.class).answer("goods/orderlist", q, me).getAsJsonArray("result");
            count += rows.size();
            if (rows.size() < 20) return count;
        }
    }
}
