/*
 * Lists AreaInfo names and highlights the row whose position equals index; bg decides whether the
 * highlight also changes the row background.
 */
package cc.md.peregrine.search.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.md.bean.AreaInfo;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;

public class AearSelectAdapter extends HuiAdapter<AreaInfo,AearSelectAdapter.ViewHolder>{

    /**
     * Position of the highlighted row, with -1 for none; it is set from outside and changing it
     * doesn't redraw the list by itself.
     */
    public int index = -1;
    private int bg=0;
    public AearSelectAdapter(Activity context, RecyclerView recyclerview,int bg) {
        super(context, recyclerview, R.layout.item_area);
        this.bg=bg;
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        AreaInfo bean = getDatas().get(position);
        holder.tv_city.setText(bean.name);
        // bg 1 paints every row backgroundColor; bg 0 switches between backgroundColor and white
        // by selection; any other value changes only the text color.
        if (bg==1) {
            holder.tv_city.setBackgroundColor(getContext().getResources().getColor(R.color.backgroundColor));
        }

        if (index == position) {
            holder.tv_city.setTextColor(getContext().getResources().getColor(R.color.primary_tool_bar));
            if (bg==0) {
                holder.tv_city.setBackgroundColor(getContext().getResources().getColor(R.color.backgroundColor));
            }

        } else {
            holder.tv_city.setTextColor(getContext().getResources().getColor(R.color.text_color));
            if (bg==0) {
                holder.tv_city.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_city;

        ViewHolder(View view) {
            super(view);
            tv_city=(TextView) view.findViewById(R.id.tv_city);
        }
    }

}
