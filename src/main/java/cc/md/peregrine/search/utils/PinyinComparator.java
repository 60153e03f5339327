/*
 * Compares whole sortLetters strings. "#" is handled before compareTo, so it always sorts last.
 */
package cc.md.peregrine.search.utils;

import cc.md.peregrine.search.bean.SortModel;

import java.util.Comparator;

/**
 * Orders brand rows by index letter, A to Z, with "#" (not a letter) last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = "#".equals(o1.getSortLetters()), other2 = "#".equals(o2.getSortLetters());
        if (other1 || other2) {
            // Both "#" gives 0. Only o1 "#" gives 1, which puts it after o2.
            return other1 == other2 ? 0 : other1 ? 1 : -1;
        }
        // String order is case-sensitive, so "a" sorts after "Z". A null sortLetters throws here,
        // though not at the equals checks above.
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
