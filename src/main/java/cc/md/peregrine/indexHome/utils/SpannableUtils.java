/*
 * Builds a SpannableString of text with one foreground color over Start to end;
 * SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at Start take the color, but not text inserted at
 * end.
 */
package cc.md.peregrine.indexHome.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpannableUtils {


    public static SpannableString getForegroundColorSpan(String text, int accentColor, int Start, int end){
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(accentColor);
        spannableString.setSpan(colorSpan, Start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
