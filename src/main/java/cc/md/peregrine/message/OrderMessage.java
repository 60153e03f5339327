/*
 * Lists order messages and merges each server response with a JSON copy kept in the file named by
 * msg_file_name. init builds the adapter and pull-to-refresh, and load sends the first request and
 * wires the item clicks. Each response is shown at once. A worker thread then reads the file,
 * appends the stored items, rewrites the file and sends the merged list to the handler, which
 * replaces the adapter data on the main thread. Clicks and deletions rewrite the file from the
 * adapter's current list in the same way.
 */
package cc.md.peregrine.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.bean.GoodsMessageBean;
import cc.md.peregrine.R;
import cc.md.peregrine.message.adapter.GoodsMessageAdapter;
import cc.md.peregrine.mine.order.OrderDetailsActivity;

import cnwq.support.view.ToolBar;
import cnwq.window.AppDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单消息页
 */


public class OrderMessage extends MiduActivity {
    private RecyclerView rlv_message;
    private GoodsMessageAdapter adapter;
    private PtrClassicFrameLayout rotate_header_list_view_frame;
    private final String msg_file_name = "order_message";
    /**
     * Sent as the page parameter. Refresh sets it back to 1.
     */
    private int page = 1;
    /**
     * The only message code the handler acts on.
     */
    private final int UP_ADAPTER = 1;
    /**
     * Empty list that the adapter shows before the first response.
     */
    private List<GoodsMessageBean> mData = new ArrayList<GoodsMessageBean>();
    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_message);
        init();
        load();
    }

    private void load() {

        upDataOrders();

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks the item read in the adapter's list and saves the whole list before
                // opening the order details with that item's order.
                adapter.getDatas().get(position).read=1;
                saveDataToFile(adapter.getDatas());
                getLauncher().startAction(OrderDetailsActivity.class, adapter.getDatas().get(position).order);
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                // The position is captured at the long press, and the item is removed only when
                // the dialog callback runs.
                AppDialog appDialog = new AppDialog(OrderMessage.this);
                appDialog.showDialog("是否要删除这条消息", new AppDialog.OnDialogCallback() {
                    @Override
                    public void callback(View v, AppDialog dialog) {
                        Toast.makeText(OrderMessage.this,"操作成功",Toast.LENGTH_SHORT).show();
                        adapter.getDatas().remove(position);
                        saveDataToFile (adapter.getDatas());
                    }
                });
            }
        });
    }

    /**
     * 文件存储+缓存
     */
    private synchronized void saveDataToFile(final List<GoodsMessageBean> list){
         // synchronized covers only creating and starting the thread. The file work in run happens
         // on the new thread, outside the lock.
         new Thread(new Runnable() {
             @Override
             public void run() {
                 Gson g = new Gson();
                 // The file is deleted and the list is sent to the handler before the new JSON is
                 // written, so the adapter update does not wait for the write.
                 deleteFile(msg_file_name);

                 Message msg = new Message();
                 msg.obj = list;
                 msg.what = UP_ADAPTER;
                 handler.sendMessage(msg);

                 getRoot().writeObjToFile(msg_file_name, g.toJson(list));
             }
         }).start();
    }

    private synchronized void addDataToFile(final List<GoodsMessageBean> list){
        final List<GoodsMessageBean> merged = new ArrayList<GoodsMessageBean>(list);
        /**
        * 开启线程存储
        * */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing or empty read leaves only the response items. Otherwise the stored
                // items go after them; for example, 2 new and 3 stored give 5, with the new ones
                // first. Items that appear in both are kept twice.
                String fileJson = (String) getRoot().readObjToFile(msg_file_name);
                Gson g = new Gson();
                if (!TextUtils.isEmpty(fileJson)) {
                    TypeToken<List<GoodsMessageBean>> typeToken = new TypeToken<List<GoodsMessageBean>>() {};
                    List<GoodsMessageBean> ls = g.fromJson(fileJson, typeToken.getType());
                    // This adds to a copy of the caller's list, so the list the adapter got from the
                    // response stays as it is.
                    merged.addAll(ls);
                }
                deleteFile(msg_file_name);

                Message msg = new Message();
                msg.obj = merged;
                msg.what = UP_ADAPTER;
                handler.sendMessage(msg);

                // The merged list becomes the new file content, so the stored list grows with each
                // response.
                getRoot().writeObjToFile(msg_file_name, g.toJson(merged));
            }
        }).start();
    }


    /**
     * Built with no Looper argument while the activity is constructed, so handleMessage runs on
     * the main thread, where adapter changes are made.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both file methods send it.
                case UP_ADAPTER:
                    adapter.setDatas((List<GoodsMessageBean>) msg.obj);
                    break;
            }
        }
    };

    private void init() {
        ToolBar toolBar = new ToolBar(this, "订单信息");

        /**
         * 找到view
         */
        rlv_message = (RecyclerView) findView(R.id.rlv_message);
        rotate_header_list_view_frame = (PtrClassicFrameLayout) findView(R.id.rotate_header_list_view_frame);

        // The adapter starts with mData and is built before the refresh style and listener are
        // set.
        adapter = (GoodsMessageAdapter) new GoodsMessageAdapter(this, rlv_message, R.layout.item_indent_message).figList(0, null, 0);
        adapter.setDatas(mData);
        adapter.build();
        setFlush(2);
        setMore();
    }

    //刷新订单
    private void upDataOrders() {
        Map<String, String> map = new HashMap<String, String>();
        // getUser_2 must return a logged-in user, because its token is sent with every request.
        map.put("access_token", getUser_2().access_token);
        if (page > 0) {
            map.put("page", page+"");
        }
        httpPost("message/orderMessage", map, new HttpCallback<List<GoodsMessageBean>>(false) {
            @Override
            public void onResponse(RespEntity<List<GoodsMessageBean>> response) {
                List<GoodsMessageBean> list = response.getResult();
                // A null result becomes an empty list, so both the adapter and the file merge get
                // a list.
                if (list == null) {
                    list = new ArrayList<GoodsMessageBean>();
                }
                // Starts the merge thread. Its handler message later replaces what the lines below
                // show with the response plus the stored items.
                addDataToFile(list);
                // Page 1 replaces the data and ends the refresh animation. Other pages append.
                if (page == 1) {
                    adapter.setDatas(list);
                    rotate_header_list_view_frame.refreshComplete();
                } else
                    adapter.addDatas(list);
                if (list != null && list.size() < 20) {
                }

            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // Ends the refresh indicator on failure as well, so it does not keep spinning.
                if (page == 1) rotate_header_list_view_frame.refreshComplete();
            }
        });
    }

    /*
    *下拉刷新
    * */
    public void setFlush(int model) {
        // The style number is passed on unchanged.
        rotate_header_list_view_frame.setStyle(model);
        rotate_header_list_view_frame.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                //延时2秒后刷新
                rotate_header_list_view_frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        upDataOrders();
                    }
                }, 2000);

            }
        });
    }
    public void setMore() {
    }

}
