/*
 * Plain stand-in for the BeeCloud pay SDK (cn.beecloud), a billing service that can't be had here.
 */
package cn.beecloud.entity;

public class BCReqParams {
    public enum BCChannelTypes {
        /**
         * The SDK lists more channels, such as UN_APP; here only four.
         */
        WX("微信支付"), WX_APP("微信手机APP支付"), ALI("支付宝支付"), ALI_APP("支付宝手机APP支付");

        private final String name;

        BCChannelTypes(String name) {
            this.name = name;
        }

        public static String getTranslatedChannelName(String channel) {
            for (BCChannelTypes t : values()) if (t.name().equals(channel)) return t.name;
            return channel;
        }
    }
}
