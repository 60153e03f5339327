/*
 * Callback contract that hands over the whole Subjecter together with an index into its list.
 */
package cc.md.callback;

import cc.md.bean.Subjecter;

public interface OnSubjectListener {

    /**此专题的第几个元素被点击了*/
    void onSubject(Subjecter subjecter, int position);
}
