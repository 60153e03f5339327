/*
 * Holds a FreeShop list and a FreeService list side by side.
 */
package cc.md.bean;

import java.util.ArrayList;

public class FreeResult {
    public ArrayList<FreeShop> shop;
    public ArrayList<FreeService> items;
}
