/*
 * Shows the user's balance history as a list. On creation it posts the current page number to
 * "user/moneyhistory", and each reply installs a new BalanceAdapter built from the returned
 * BalanceInfo list. getView binds each entry into a Holder cached on the row view, so recycled
 * rows skip the view lookups. Positive amounts get a leading plus and the toolbar colour; all
 * other amounts show as they are, in yellow.
 */
package cc.md.peregrine.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.BalanceInfo;
import cc.md.peregrine.R;

import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class BalanceListActivity extends MiduActivity {
    ListView listView;
    BalanceAdapter adapter;
    /**
     * Page number sent with each request; it starts at the first page and is sent as text.
     */
    int page = 1;

    public void onInstance(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_balance_list);
        showToolbar("余额明细");

        listView = findView(R.id.listView);
        requestData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {

            }
        });
    }

    /**
     * Sends the page as a string, e.g. page 1 as "1". Each reply builds a fresh adapter instead of
     * updating the old one, so rows from an earlier reply are replaced, not appended.
     */
    private void requestData()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);

        httpPost("user/moneyhistory", map, new FastRequest<ArrayList<BalanceInfo>>(false) {
            @Override
            public void onResponse(RespEntity<ArrayList<BalanceInfo>> respEntity)
            {
                ArrayList<BalanceInfo> list = respEntity.getResult();
                adapter = new BalanceAdapter(BalanceListActivity.this, list);
                listView.setAdapter(adapter);
            }
        });
    }

    /**
     * Reads from the list it was given; setList swaps that list without notifying the view, so a
     * caller must refresh the list view itself.
     */
    private class BalanceAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private ArrayList<BalanceInfo> list;

        public BalanceAdapter(Context context, ArrayList<BalanceInfo> list)
        {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        public void setList(ArrayList<BalanceInfo> list)
        {
            this.list = list;
        }

        public ArrayList<BalanceInfo> getList()
        {
            return list;
        }

        @Override
        public int getCount()
        {
            // A null result counts as empty, so the list shows no rows instead of throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public BalanceInfo getItem(int i)
        {
            // No null guard here; it is only safe for positions below getCount.
            return list.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int position, View converV, ViewGroup parent)
        {
            final BalanceInfo item = list.get(position);
            Holder holder;
            // A null row means nothing can be reused: inflate one and store its Holder as the tag.
            // Otherwise the tag set at inflation is read back.
            if (converV == null) {
                converV = inflater.inflate(R.layout.lv_balance_item, null);
                holder = new Holder(converV);
                converV.setTag(holder);
            } else {
                holder = (Holder) converV.getTag();
            }
            holder.tvRemark.setText(item.remark);
            // Colour by sign: above zero uses the toolbar colour, while zero and negative amounts
            // use yellow.
            holder.tvMoney.setTextColor(item.money.doubleValue() > 0
                    ? getResources().getColor(R.color.primary_tool_bar)
                    : getResources().getColor(R.color.primary_yellow));
            holder.tvTime.setText(item.registtime);
            // Example: 12.5 shows "+ 12.5", while -3 shows "-3" and 0 shows "0", each using the
            // amount's own text form.
            holder.tvMoney.setText(item.money.doubleValue() > 0 ? String.format("+ %s", item.money) : item.money + "");
            return converV;
        }
    }

    /**
     * Holds the three text views of one balance row, looked up once when that row is inflated.
     */
    static class Holder {
        TextView tvRemark,tvMoney,tvTime;

        public Holder(View itemV)
        {
            tvRemark = (TextView) itemV.findViewById(R.id.tv_remark);
            tvMoney = (TextView) itemV.findViewById(R.id.tv_money);
            tvTime = (TextView) itemV.findViewById(R.id.tv_time);
        }
    }

    static class HolderGoods {
        ImageView imgGoods;
        TextView tvGoodsName,tvRemark,tvMoney,tvTime;

        public HolderGoods(View itemV)
        {
            imgGoods = (ImageView) itemV.findViewById(R.id.img_goods);
            tvGoodsName = (TextView) itemV.findViewById(R.id.tv_goodsName);
            tvRemark = (TextView) itemV.findViewById(R.id.tv_remark);
            tvMoney = (TextView) itemV.findViewById(R.id.tv_money2);
            tvTime = (TextView) itemV.findViewById(R.id.tv_time);
        }
    }
}
