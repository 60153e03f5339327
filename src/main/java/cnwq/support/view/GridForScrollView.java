package cnwq.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView at full height, for use inside a ScrollView.
 */
public class GridForScrollView extends GridView {

    public GridForScrollView(Context context) {
        super(context);
    }

    public GridForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
