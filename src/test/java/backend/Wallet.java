package backend;

import com.google.gson.JsonObject;

/** For tests: puts money on a user's balance through the stand-in's one balance change. */
public final class Wallet {

    public static void topUp(Backend b, String mobile, double amount) {
        synchronized (b) {
            for (JsonObject u : b.users) {
                if (u.get("mobile").getAsString().equals(mobile)) b.money(u, amount, "充值");
            }
        }
    }
}
