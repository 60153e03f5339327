/*
 * Adds nothing to NoScrollGridView but this constructor, so it can be inflated from XML but not
 * built from a Context alone.
 */
package cnwq.support.view;

import android.content.Context;
import android.util.AttributeSet;

import com.l1512.frame.views.NoScrollGridView;

/**
 * GridView at full height, for use inside a ScrollView.
 */
public class GridForScrollView extends NoScrollGridView {

    public GridForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
