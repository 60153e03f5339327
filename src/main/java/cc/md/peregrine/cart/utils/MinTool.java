package cc.md.peregrine.cart.utils;

public class MinTool {
    /**
     * @param value    需要处理的数字
     * @param position 要保留的小数点位数
     */
    public static String formatDouble(double value, int position) {
        // Rounds with the default locale, e.g. formatDouble(2.345, 2) gives "2.35"; some locales
        // use a comma.
        return String.format("%." + position + "f", value);
    }
}
