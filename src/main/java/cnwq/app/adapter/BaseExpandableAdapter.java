/*
 * Generic ExpandableListView adapter in which groups and children share element type T. Subclasses
 * bind data in bindGroupView and bindChildView and handle clicks in bindViewClick. A row view is
 * inflated only when none is recycled; if listener ids were registered, one
 * AdapterViewClickListener is stored in the view's tag under the layout id and attached to those
 * child views. Each bind refreshes that listener's positions, so a click reports the row currently
 * shown. Ids must be registered before rows are first inflated, because reused views are not
 * rewired.
 */
package cnwq.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
public abstract class BaseExpandableAdapter<T> extends BaseExpandableListAdapter {
    // Marks a click on a group row, where no child position exists.
    private static final int CHILD_NON = -1;

    // Positions of the last clicked view, written in onClick after bindViewClick returns.
    public int groupPos;
    public int childPos;
    private final Context context;
    private final int parentLayoutId;
    private final int childLayoutId;
    private final LayoutInflater lf;

    private ArrayList<T> parentList;
    private ArrayList<ArrayList<T>> childList;

    // View ids that get click listeners. A list stays null until its first add call, and a null
    // list means no listener is created for that row type.
    private ArrayList<Integer> parentListeners;
    private ArrayList<Integer> childListeners;

    public BaseExpandableAdapter(Context context, ArrayList<T> groupList, ArrayList<ArrayList<T>> childList,
                                 int parentLayoutId, int childLayoutId) {
        this.context = context;
        this.parentLayoutId = parentLayoutId;
        this.childLayoutId = childLayoutId;
        this.parentList = groupList;
        this.childList = childList;

        lf = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public ArrayList<T> getParentList() {
        return parentList;
    }

    public void setParentList(ArrayList<T> parentList) {
        this.parentList = parentList;
    }

    public ArrayList<ArrayList<T>> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<ArrayList<T>> childList) {
        this.childList = childList;
    }

    public void addParentListenerId(int id) {
        if (parentListeners == null) {
            parentListeners = new ArrayList<>();
        }
        parentListeners.add(id);
    }

    public void addChildListenerId(int id) {
        if (childListeners == null) {
            childListeners = new ArrayList<>();
        }
        childListeners.add(id);
    }

    @Override
    public int getGroupCount() {
        return parentList == null ? 0 : parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires childList to hold an entry for each group index; a shorter list throws
        // IndexOutOfBoundsException when that group is asked for its children.
        return childList == null ? 0 : childList.get(groupPosition).size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id shifts when items move.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation and listener wiring happen only for new views; recycled ones keep their
            // listener and just receive new positions below.
            convertView = getConvertView(parentLayoutId, convertView, parentListeners);
        }
        bindGroupView(groupPosition, isExpanded, convertView, parentList.get(groupPosition));
        // getTag returns null when no group ids were registered, and callbackListener then does
        // nothing.
        callbackListener(groupPosition, CHILD_NON, (AdapterViewClickListener) convertView.getTag(parentLayoutId), convertView);

        return convertView;
    }

    public abstract void bindGroupView(int groupPosition, boolean isExpanded, View convertView, T data);

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getConvertView(childLayoutId, convertView, childListeners);
        }
        bindChildView(groupPosition, childPosition, isLastChild, convertView, this.childList.get(groupPosition).get(childPosition));
        callbackListener(groupPosition, childPosition, (AdapterViewClickListener) convertView.getTag(childLayoutId), convertView);

        return convertView;
    }

    public abstract void bindChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, T data);

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means the list does not deliver child clicks, so child rows respond only
        // through registered view ids.
        return false;
    }

    @SuppressWarnings("unchecked")
    private View getConvertView(int layoutId, View convertView, ArrayList<Integer> listeners) {
        // Inflating with a null parent means the layout root's XML layout params are not applied.
        convertView = lf.inflate(layoutId, null);
        if (listeners != null) {
            AdapterViewClickListener listener = new AdapterViewClickListener();
            // Keying the tag by layout id keeps group and child listeners apart and lets
            // getGroupView and getChildView find them again.
            convertView.setTag(layoutId, listener);
            for (Integer integer : listeners) {
                // Every registered id must exist in the inflated layout, since the listener is set
                // on the found view directly.
                convertView.findViewById(integer).setOnClickListener(listener);
            }
        }
        return convertView;
    }

    void callbackListener(int groupPosition, int childPosition, AdapterViewClickListener listener, View convertView) {
        if (listener != null) {
            listener.parentV = convertView;
            listener.groupPosition = groupPosition;
            listener.childPosition = childPosition;
        }
    }

    // Empty hook for subclasses; itemView is the row root, v is the clicked view, and data is the
    // group or child item.
    public void bindViewClick(int groupPos, int childPos, View itemView, View v, T data) {
    }

    private final class AdapterViewClickListener implements View.OnClickListener {
        int groupPosition;
        int childPosition;
        View parentV;

        @Override
        public void onClick(View v) {
            // CHILD_NON decides whether the clicked data comes from parentList or childList.
            if (childPosition == CHILD_NON) {
                bindViewClick(groupPosition, childPosition, parentV, v, parentList.get(groupPosition));
            } else {
                bindViewClick(groupPosition, childPosition, parentV, v, childList.get(groupPosition).get(childPosition));
            }
            groupPos = groupPosition;
            childPos = childPosition;
        }
    }
}
