/*
 * Names the payment method strings and maps each one to its Chinese display label.
 */
package cc.md.base.dictionary;

public class Pay {
    public static final String WEIXIN = "weixin";
    public static final String ALIPAY = "alipay";
    public static final String BALANCE = "package";//余额
    public static final String COD = "cod";//货到付款
    public static final String UN_PAY = "unionpay";

    /**
     * Matches pay against the constants by string equality; any other value gives an empty string,
     * while null throws NullPointerException from the switch.
     */
    public static String payToStr(String pay) {
        String str;
        switch (pay) {
            case Pay.WEIXIN:
                str = "微信";
                break;
            case Pay.ALIPAY:
                str = "支付宝";
                break;
            // BALANCE holds the string package, so passing package yields the balance label.
            case Pay.BALANCE:
                str = "余额支付";
                break;
            case Pay.COD:
                str = "货到付款";
                break;
            case Pay.UN_PAY:
                str = "unionpay";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }
}
