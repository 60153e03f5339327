/*
 * Builds the brand rows as the app does: each name's sort letter is the first character of its
 * spelling, or "#" when that is not A–Z. PinyinComparator then orders the rows, and the sorted
 * list goes to SortAdapter. The adapter's section lookups and row headers read that same order, so
 * every position asserted below follows from the sort.
 */
package cc.md.peregrine.search.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cc.md.peregrine.R;
import cc.md.peregrine.search.bean.SortModel;
import cc.md.peregrine.search.utils.CharacterParser;
import cc.md.peregrine.search.utils.PinyinComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The brand list: names sorted by pinyin initial ("#" last), and a side-bar letter finds the first
 * row of its section.
 */
@RunWith(RobolectricTestRunner.class)
public class SortAdapterTest {

    @Test
    public void sortsByPinyinLetterAndFindsSections() {
        List<SortModel> list = new ArrayList<>();
        // the way BrandsListView fills its rows
        for (String name : new String[]{"红酒", "3M", "白酒", "伏特加", "Hennessy", "白兰地"}) {
            SortModel m = new SortModel();
            m.setName(name);
            String first = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
            // For 3M the first character is "3", which fails the pattern, so the row gets "#".
            m.setSortLetters(first.matches("[A-Z]") ? first : "#");
            list.add(m);
        }
        Collections.sort(list, new PinyinComparator());
        StringBuilder letters = new StringBuilder();
        for (SortModel m : list) letters.append(m.getSortLetters());
        // Trace: 白酒 and 白兰地 give B, 伏特加 F, 红酒 and Hennessy H, and 3M "#", which sorts after every
        // letter.
        assertEquals("BBFHH#", letters.toString());

        SortAdapter adapter = new SortAdapter(RuntimeEnvironment.getApplication(), list);
        // Each lookup gives the first row carrying that letter: B at 0, H at 3 (rows 3 and 4), "#"
        // at 5, and -1 for a letter no row has.
        assertEquals(0, adapter.getPositionForSection('B'));
        assertEquals(3, adapter.getPositionForSection('H'));
        assertEquals(5, adapter.getPositionForSection('#'));
        assertEquals(-1, adapter.getPositionForSection('Z'));
        // only the first row of a section shows its letter
        assertEquals(View.VISIBLE, adapter.getView(3, null, null).findViewById(R.id.tv_catalog).getVisibility());
        assertEquals(View.GONE, adapter.getView(4, null, null).findViewById(R.id.tv_catalog).getVisibility());
    }
}
