/*
 * Lets the user search one shop's goods by keyword: each edit to the search box queues a delayed
 * message on the handler, the handler runs searchKey, and the response replaces the adapter's list
 * and switches between the list and an empty-result image. The shop comes from consumeValue(0) in
 * onInstance and its id goes into every query, so searchKey relies on onInstance having run.
 * Clearing the box empties the list at once without a request, and tapping a result opens its
 * detail screen.
 */
package cc.md.supermarket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.GoodsHeart;
import cc.md.bean.LoveShop;
import cc.md.peregrine.R;

import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import java.util.List;

public class LoveGoodsSearchActivity extends MiduActivity {
    private EditText et_search;
    private ImageView iv_search_delete;
    private RecyclerView rv;
    private ImageView iv_null;

    private LoveGoodsSearchAdapter adapter;
    private LoveShop shop;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_love_goods_search);
        shop = (LoveShop) consumeValue(0);
        et_search = (EditText) findView(R.id.et_search);
        iv_search_delete = (ImageView) findView(R.id.iv_search_delete);
        rv = getRecyclerView();
        iv_null = (ImageView) findView(R.id.iv_search_null);

        adapter = new LoveGoodsSearchAdapter(this, rv);
        adapter.figList(0, null, 0.5f).build();

        iv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null text fires afterTextChanged with an empty Editable, which clears
                // the results and hides this icon.
                et_search.setText(null);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Each keystroke queues another message 0; the first to fire clears the rest
                    // still queued, so edits within about 500 ms collapse into one search using
                    // the text at that moment.
                    handler.sendEmptyMessageDelayed(0, 500);
                    iv_search_delete.setVisibility(View.VISIBLE);
                } else {
                    // No request is made for empty text; a message queued earlier may still fire,
                    // which is why the handler rechecks the length.
                    adapter.getDatas().clear();
                    adapter.notifyDataSetChanged();
                    iv_search_delete.setVisibility(View.GONE);
                }
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodsHeart g = adapter.getDatas().get(position);
                startActivity(LoveGoodsDetailActivity.class, g);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Dropping the queued duplicates here is what turns a burst of keystrokes into a
            // single search.
            handler.removeMessages(0);
            if (et_search.length() > 0) {
                searchKey();
            }
            return false;
        }
    });

    public void searchKey() {
        // The query text, the shop id as a string and the fixed values 7 and 1 go into the
        // request; the callback replaces the whole list rather than appending.
        Parameter p = HttpRequest.search_heartGoods(et_search.getText().toString(), shop.id + "", 7, 1);
        httpPostToken(p, new HttpCallback<List<GoodsHeart>>(false) {
            @Override
            public void onResponse(RespEntity<List<GoodsHeart>> respEntity) {
                List<GoodsHeart> result = respEntity.getResult();
                adapter.setDatas(result);
                // A null or empty result hides the list and shows the empty image; setDatas has
                // already received the same value.
                if (result == null || result.isEmpty()) {
                    iv_null.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                } else {
                    iv_null.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
