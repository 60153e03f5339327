/*
 * Plain stand-in for the BeeCloud pay SDK (cn.beecloud), a billing service that can't be had here.
 */
package cn.beecloud;

public class BeeCloud {
    /**
     * Empty here; the SDK keeps the id and secret for its requests.
     */
    public static void setAppIdAndSecret(String appId, String appSecret) {
    }
}
