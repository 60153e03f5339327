/*
 * Holds one shared string constant, IMAGE_DOWN.
 */
package com.hyphenate.easeui;

public interface HttpUrl {

   public final static String IMAGE_DOWN = "";

}
