/*
 * A LinearLayout that fills itself with the layout_goods layout while it is being constructed,
 * whether it is created in code or from XML.
 */
package cc.md.peregrine.shake.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cc.md.peregrine.R;

public class GoodsView extends LinearLayout {

    private Object view;
    Context context;

    public GoodsView(Context context) {
        super(context);
        this.context = context;
        getView();
    }

    public GoodsView( Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getView();
    }

    public View getView() {
        // Passing this as the root attaches the inflated views to this layout.
        View view = View.inflate(context, R.layout.layout_goods, this);
        return view;
    }

}
