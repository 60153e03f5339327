/*
 * Runs the search entry screen: hot-word tags, a history list and live keyword suggestions, with
 * each chosen keyword routed to a results screen. The screen runs in either goods mode or general
 * mode, set once on entry. The mode picks the category argument sent to the server and the cache
 * key the history uses. Typing is debounced through the handler, which calls searchKey to fill the
 * suggestion list. Emptying the box brings back the history panel. Picking a suggestion launches a
 * search and then saves the keyword to history through CacheDataHelper.
 */
package cc.md.peregrine.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.WebActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.SearchKey;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.NewsSearchActivity;
import cc.md.peregrine.activity.ServicesOrgSearchListActivity;
import cc.md.peregrine.search.adapter.SearchKeyAdapter;
import cc.md.peregrine.search.view.XCFlowLayout;
import cc.md.utils.CacheDataHelper;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.window.AppDialog;

import com.google.gson.reflect.TypeToken;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchModuleActivity extends MiduActivity {
    private EditText search;
    private TextView search_tv;
    private TextView clear;
    private ListView lv_history;
    private RelativeLayout rl_layout;
    private XCFlowLayout mFlowLayout;//热词map
    /**
     * Goods mode and general mode each have their own cache key, so their histories never mix.
     */
    private static final String SEARCH_HISTORY = "search_history";
    private static final String SEARCH_HISTORY_GOODS = "search_history_goods";

    private ListView lv_search;
    private ImageView iv_clear, iv_search_null, iv_voice;

    /**
     * Set only in onInstance. It selects the category argument (2 or -1), the history cache key
     * and the routing done in startSearch.
     */
    private boolean searchGoods;//是否去搜索商品

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_module);
        // Any non-null value stored under this class's name turns on goods mode. The value itself
        // is never read.
        Object config = IntentValue.getValue(getClass().getName());
        if (config != null)
            searchGoods = true;
        // onInit must run first. The later steps use the views it finds, and updateHistory casts
        // the adapter it installs on lv_history.
        onInit();
        getHotKey();
        setListener();//给控件添加监听
        updateHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onInit() {
        // 获取控件
        search = (EditText) findViewById(R.id.et_search);
        search_tv = (TextView) findViewById(R.id.tv_search);
        clear = (TextView) findViewById(R.id.tv_clear);
        lv_history = (ListView) findViewById(R.id.lv_history);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        mFlowLayout = (XCFlowLayout) findViewById(R.id.xcf_hotword);
        lv_search = (ListView) findViewById(R.id.lv_search);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_search_null = (ImageView) findViewById(R.id.iv_search_null);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        search.clearFocus();
        //历史记录
        List<SearchKey> history = new ArrayList<>();
        SearchKeyAdapter historyAdapter = new SearchKeyAdapter(this, history);
        historyAdapter.showTitle = false;
        lv_history.setAdapter(historyAdapter);
    }

    /** 搜索热词 */
    private void getHotKey() {
        // The hot-word request is asynchronous, and the tags are added only when the response
        // arrives.
        httpPostToken(HttpRequest.search_hotkey(searchGoods ? 2 : -1), new HttpCallback<List<SearchKey>>() {
            @Override
            public void onResponse(RespEntity<List<SearchKey>> respEntity) {
                List<SearchKey> list = respEntity.getResult();
                setHotViews(list);
            }
        });
    }


    public void setListener() {
        //语音搜索
        iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchModuleActivity.this, VoiceActivity.class);
                startActivity(intent);
            }
        });
        //清空搜索
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });
        //清空历史记录
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDialog appDialog = new AppDialog(SearchModuleActivity.this.This);
                appDialog.showDialog(
                        "确定清空历史记录？", new AppDialog.OnDialogCallback() {
                            @Override
                            public void callback(View view, AppDialog window) {
                                cleanHistory();
                            }
                        });
            }
        });
        //输入框
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit drops the pending search message and, if text remains, posts a new
                // one. A query is sent only after 500 ms with no typing. For example, keystrokes
                // at 0, 200 and 400 ms give one search at 900 ms.
                handler.removeMessages(0);
                //输入框有文字的时候
                if (s.length() > 0) {
                    iv_search_null.setVisibility(View.GONE);
                    lv_search.setVisibility(View.VISIBLE);
                    rl_layout.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.VISIBLE);
                    iv_voice.setVisibility(View.GONE);
                    handler.sendEmptyMessageDelayed(0, 500);
                } else {
                    iv_search_null.setVisibility(View.GONE);
                    lv_search.setVisibility(View.GONE);
                    rl_layout.setVisibility(View.VISIBLE);
                    iv_clear.setVisibility(View.GONE);
                    iv_voice.setVisibility(View.VISIBLE);
                    // The history is read from the cache again here, so keywords saved from
                    // suggestion taps appear once the box is cleared.
                    updateHistory();
                }
            }
        });
        //历史记录项点击事件
        lv_history
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SearchKeyAdapter adapter = (SearchKeyAdapter) lv_history.getAdapter();
                        SearchKey searchKey = adapter.getItem(position);
                        // History taps run the search again but do not save, so the stored order
                        // is left unchanged.
                        startSearch(searchKey);
                    }
                });

        lv_search
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SearchKeyAdapter adapter = (SearchKeyAdapter) lv_search.getAdapter();
                        SearchKey searchKey = adapter.getItem(position);
                        startSearch(searchKey);
                        // Only a suggestion tap adds to history, and the save happens after the
                        // target screen has been launched.
                        save(searchKey);

                    }
                });
        //搜索按钮
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tap only closes the screen. No query is sent from here.
                finish();
            }
        });

    }

    /** 执行搜索 */
    private void startSearch(SearchKey sk) {
        // In goods mode every keyword goes to ScreenModuleActivity. Otherwise the keyword's
        // body_type decides the destination.
        if (searchGoods)
            searchGoods(sk);
        else
            startSearchActivity(sk);
    }

    /** 去搜索商品 */
    private void searchGoods(SearchKey sk) {
        IntentValue.put(ScreenModuleActivity.class.getName(), sk);
        startActivity(ScreenModuleActivity.class);
    }

    /** 跳转页面 */
    private void startSearchActivity(SearchKey sk) {
        // body_type 2 goes to ScreenModuleActivity, 3 or 4 to ServicesOrgSearchListActivity, 1 to
        // WebActivity and 5 to NewsSearchActivity. Any other value does nothing.
        if (sk.body_type == 2) {
            IntentValue.put(ScreenModuleActivity.class.getName(), sk);
            startActivity(ScreenModuleActivity.class);
        } else if (sk.body_type == 3 || sk.body_type == 4) {
            startActivity(ServicesOrgSearchListActivity.class, sk);
        } else if (sk.body_type == 1) {
            // WebActivity gets the keyword's title and a fixed address through IntentValue rather
            // than through the intent.
            IntentValue.put(WebActivity.class.getName(), sk.title, "www.baidu.com");
            startActivity(WebActivity.class);
        } else if (sk.body_type == 5) {
            startActivity(NewsSearchActivity.class, sk);
        }
    }


    public void searchKey() {
        // The query uses whatever text the box holds when the debounced message fires, not the
        // text at the moment of the keystroke.
        Parameter p = HttpRequest.search_search(search.getText().toString(), searchGoods ? 2 : -1);
        httpPostToken(p, new HttpCallback<List<SearchKey>>(false) {
            @Override
            public void onResponse(RespEntity<List<SearchKey>> respEntity) {
                List<SearchKey> list = respEntity.getResult();
                // Each response installs a new adapter, which replaces the previous suggestions as
                // a whole.
                final SearchKeyAdapter adapter = new SearchKeyAdapter(SearchModuleActivity.this, list);
                lv_search.setAdapter(adapter);
            }
        });
    }

    /**
     * 设置热词
     */
    private void setHotViews(List<SearchKey> searchs) {
        // A single params object is shared by every tag: 30 dp tall, 16 dp gap on the right and 8
        // dp above and below.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                getRoot().dp2px(30));
        lp.leftMargin = 0;
        lp.rightMargin = getRoot().dp2px(16);
        lp.topMargin = getRoot().dp2px(8);
        lp.bottomMargin = getRoot().dp2px(8);
        for (int i = 0; i < searchs.size(); i++) {
            final SearchKey sk = searchs.get(i);
            // The key is copied from the title so that code comparing keys sees the word the tag
            // displays.
            sk.key = sk.title;
            TextView view = new TextView(this);
            view.setTextSize(14);
            view.setText(sk.title);
            view.setBackgroundResource(R.drawable.search_textview);
            view.setTextColor(Color.BLACK);
            view.setGravity(4);
            view.setLayoutParams(lp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hot tags always route by body_type and skip the goods-mode check in
                    // startSearch.
                    startSearchActivity(sk);
                }
            });
            mFlowLayout.addView(view);
        }
    }

    /**
     * 重新设置热词的layout高度
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The height is recomputed each time the window gains focus, at 46 dp per entry in
        // mLineHeight plus 1 px. For example, 3 lines at density 2 give 3 × 92 + 1 = 277 px.
        if (hasFocus) {
            List<Integer> mLineHeight = mFlowLayout.mLineHeight;
            ViewGroup.LayoutParams lp = mFlowLayout.getLayoutParams();
            lp.height = (getRoot().dp2px(46) * (mLineHeight.size())) + 1;
            mFlowLayout.setLayoutParams(lp);
        }
    }

    /**
     * This handler is created on the main thread, so searchKey can touch views. Only message 0 is
     * used.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            searchKey();
            // Returning false lets Handler's own handleMessage run as well. That method is not
            // overridden here, so it does nothing.
            return false;
        }
    });

    /**
     * 添加历史纪录
     */
    public void save(SearchKey sk) {
        List<SearchKey> list;
        if (searchGoods)
            list = CacheDataHelper.findListByKey(SEARCH_HISTORY_GOODS, new TypeToken<List<SearchKey>>() {
            });
        else
            list = CacheDataHelper.findListByKey(SEARCH_HISTORY, new TypeToken<List<SearchKey>>() {
            }); // 搜索历史
        // Below 8 entries, an entry with an equal key is replaced where it sits, and a new key is
        // inserted at the front. For example, [a, b] plus b stays [a, b], and [a, b] plus c
        // becomes [c, a, b].
        if (list.size() < 8) {
            boolean flag = true;
            for (int i = 0; i < list.size(); i++) { // 判断是否已经有了该元素
                if (list.get(i).key.equals(sk.key)) {
                    list.set(i, sk);
                    flag = false;
                    break;
                }
            }
            if (flag)
                list.add(0, sk);
        } else {
            // When the list is full, the newest keyword overwrites slot 0 with no duplicate check,
            // so the list never grows past 8 this way.
            list.set(0, sk);
        }
        if (searchGoods)
            CacheDataHelper.updateByKey(SEARCH_HISTORY_GOODS, list);
        else
            CacheDataHelper.updateByKey(SEARCH_HISTORY, list);
    }

    /**
     * 清空历史纪录
     */
    public void cleanHistory() {
        if (searchGoods)
            CacheDataHelper.updateByKey(SEARCH_HISTORY_GOODS, new ArrayList<SearchKey>());
        else
            CacheDataHelper.updateByKey(SEARCH_HISTORY, new ArrayList<SearchKey>());
        // The refresh empties the adapter and hides the clear button.
        updateHistory();
    }

    /**
     * 更新历史纪录
     */
    public void updateHistory() {

        SearchKeyAdapter adapter = (SearchKeyAdapter) lv_history.getAdapter();
        List<SearchKey> list = getHistoryData();
        if (!list.isEmpty()) {
            adapter.setData(list);
            clear.setVisibility(View.VISIBLE);
        } else {
            // The adapter's own list is emptied in place instead of calling setData, and then the
            // list view is notified.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            clear.setVisibility(View.GONE);
        }

    }

    /**
     * 获取历史记录
     */
    public List<SearchKey> getHistoryData() {
        List<SearchKey> list;
        if (searchGoods)
            list = CacheDataHelper.findListByKey(SEARCH_HISTORY_GOODS, new TypeToken<List<SearchKey>>() {
            });
        else
            list = CacheDataHelper.findListByKey(SEARCH_HISTORY, new TypeToken<List<SearchKey>>() {
            }); // 搜索历史
        return list;
    }


}
