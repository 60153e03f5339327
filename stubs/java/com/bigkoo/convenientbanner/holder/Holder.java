/*
 * Small working replacement for ConvenientBanner (com.bigkoo.convenientbanner), which no registry
 * serves: the page view holder.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    /** Makes the page view. */
    View createView(Context context);

    /** Binds the item at the real position to the view made by createView. */
    void UpdateUI(Context context, int position, T data);
}
