/*
 * Selection-state drawable built from two drawable resource ids: the first is shown when
 * unselected, the second when selected.
 */
package cnwq.app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;

/**
 * 通过指定资源Id来创建选中切换的效果
 */
@SuppressWarnings("deprecation")
public class StateDrawable extends StateListDrawable {
	/**
	 * Only indices 0 and 1 are read, so stateid needs at least two entries, and a shorter array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public StateDrawable(Context context, int[] stateid) {
        Resources r = context.getResources();
        // 未选中
        addState(new int[] { -android.R.attr.state_selected }, r.getDrawable(stateid[0]));
        // 选中
        addState(new int[] { android.R.attr.state_selected }, r.getDrawable(stateid[1]));
    }
	
	public StateDrawable(Context context, int stateid1, int stateid2) {
        Resources r = context.getResources();
        // 未选中
        addState(new int[] { -android.R.attr.state_selected }, r.getDrawable(stateid1));
        // 选中
        addState(new int[] { android.R.attr.state_selected }, r.getDrawable(stateid2));
    }
	
}
