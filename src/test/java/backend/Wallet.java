package backend;

import com.google.gson.JsonObject;

/** Tests' own top-up of a user's balance, through Backend.money like every balance change. */
public final class Wallet {

    public static void give(Backend b, String mobile, double amount) {
        synchronized (b) {
            for (JsonObject u : b.users) {
                if (u.get("mobile").getAsString().equals(mobile)) b.money(u, amount, "充值");
            }
        }
    }
}
