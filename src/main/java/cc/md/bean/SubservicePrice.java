/*
 * Pairs a text description with a price, held here as a double rather than as text.
 */
package cc.md.bean;

public class SubservicePrice {
    public String describe;
    public double price;
}
