/*
 * Lists integer order status codes: two negative values and positive values 1 to 9, each under a
 * short abbreviated name.
 */
package cc.md.base.dictionary;

public class OrderStatus {
    public static final int QX = -1;
    public static final int YGB = -2;

    public static final int DFK = 1;

    public static final int WFH = 2;
    public static final int DSH = 3;
    public static final int DPJ = 4;
    public static final int YWC = 5;
    public static final int TKZ = 6;

    public static final int SQTH = 7;
    public static final int TYTH = 8;

    public static final int THCG = 9;
}
