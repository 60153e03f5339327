/*
 * Lists system messages. Each response is shown, then merged on a worker thread with the JSON kept
 * in the sys_message file; the merged list is written back and sent to the handler. The handler
 * sets both mData and the adapter data, so row binding and clicks see the merged list once it
 * arrives. Clicking a row marks it read, saves the list and opens WebActivity with that message's
 * title and content. A long press deletes the message after confirmation. The nested
 * MessageAdapter binds time and title and shows read titles in grey.
 */
package cc.md.peregrine.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.WebActivity;
import cc.md.bean.MessageBean;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;
import cnwq.support.view.ToolBar;
import cnwq.window.AppDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.l1512.frame.enter.HuiAdapter;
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
 * 系统消息页
 */

public class SysMessageActivity extends MiduActivity {

    private RecyclerView rlv_message;
    private PtrClassicFrameLayout rotate_header_list_view_frame;
    private MessageAdapter messageAdapter;
    /**
     * Sent as the page parameter whenever it is 1 or more. Refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Holds the list last shown. Click handling and row binding read titles and text from here,
     * not from the adapter data.
     */
    private List<MessageBean> mData;
    /**
     * Name of the file that holds the JSON list between visits.
     */
    private final String msg_file_name="sys_message";
    /**
     * Code for the handler message that replaces the list.
     */
    private final int UP_ADAPTER=1;
    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sys_message);
        onInit();
        onLoad();



    }


    @Override
    public void onInit() {
        new ToolBar(this, "系统消息");
        /**
         * 找到View
         */
        rlv_message = (RecyclerView) findView(R.id.rlv_message);
        rotate_header_list_view_frame = (PtrClassicFrameLayout) findView(R.id.rotate_header_list_view_frame);
        // The adapter has no data until the first response or handler message.
        messageAdapter = (MessageAdapter) new MessageAdapter(this, rlv_message, R.layout.item_sys_message).figList(0,null,0.5f);
        messageAdapter.build();
        setFlush(2);
        setMore();
    }

    @Override
    public void onLoad() {
        upSysData();

        //点击条目进入详情
        messageAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Read state is set on the adapter's list and then saved, so the grey title is
                // kept in the file.
                messageAdapter.getDatas().get(position).read=1;
                saveDataToFile(messageAdapter.getDatas());
                Intent intent = new Intent(SysMessageActivity.this, WebActivity.class);
                // Title and content are passed through IntentValue, keyed by WebActivity's class
                // name, rather than as intent extras.
                IntentValue.put(WebActivity.class.getName(),mData.get(position).title,mData.get(position).content);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                AppDialog appDialog = new AppDialog(SysMessageActivity.this);
                appDialog.showDialog("是否要删除这条消息", new AppDialog.OnDialogCallback() {
                    @Override
                    public void callback(View v, AppDialog dialog) {
                        Toast.makeText(SysMessageActivity.this,"操作成功",Toast.LENGTH_SHORT).show();
                        // Removes the item from the adapter's list, and saving pushes that list
                        // back through the handler to both mData and the adapter.
                        messageAdapter.getDatas().remove(position);
                        saveDataToFile(messageAdapter.getDatas());
                    }
                });
            }
        });
    }

    //刷新

    public void upSysData() {
        // Unlike the order request, this one sends no access token, only the page.
        Map<String, String> map = new HashMap<String, String>();
        if (page >= 1) {
            map.put("page", page + "");
        }
        httpPost("message/systmeMessage", map, new HttpCallback<List<MessageBean>>(false) {
            @Override
            public void onResponse(RespEntity<List<MessageBean>> response) {
               final   List<MessageBean> list = response.getResult();
                // The raw response is shown first. A null result still reaches addDataToFile,
                // which then uses only the stored items.
                messageAdapter.setDatas(list);
                addDataToFile(list);
                rotate_header_list_view_frame.refreshComplete();
                // Assigned after addDataToFile starts; the handler later sets mData to the
                // merged list with the cached items.
                mData = list;

                if (list != null && list.size() < 20) {
                }
                 // The list view is made visible only after a successful response.
                 rlv_message.setVisibility(View.VISIBLE);
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                rotate_header_list_view_frame.refreshComplete();
            }
        });
    }

    /**
     * 文件存储+缓存
     */
    private synchronized void addDataToFile(final List<MessageBean> list){
        /**
         * 开启线程存储
         * */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Response items go first and stored items after; for example, 4 new and 6 stored
                // give 10. No duplicates are removed.
                String fileJson = (String) getRoot().readObjToFile(msg_file_name);
                Gson g = new Gson();
                List<MessageBean> merged = new ArrayList<MessageBean>();
                if (list != null) {
                    merged.addAll(list);
                }
                if (!TextUtils.isEmpty(fileJson)) {
                    TypeToken<List<MessageBean>> typeToken = new TypeToken<List<MessageBean>>() {};
                    List<MessageBean> ls = g.fromJson(fileJson, typeToken.getType());
                    merged.addAll(ls);
                }
                // The file is deleted, the list is sent, and then the file is written, so the
                // handler may show the list before the file holds it.
                deleteFile(msg_file_name);

                Message msg = new Message();
                msg.obj = merged;
                msg.what = UP_ADAPTER;
                handler.sendMessage(msg);

                getRoot().writeObjToFile(msg_file_name, g.toJson(merged));
            }
        }).start();
    }
    /**
     * 文件存储+缓存
     */
    private synchronized void saveDataToFile(final List<MessageBean> list){
        // Writes the given list as the whole new file content, replacing what was stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson g = new Gson();
                deleteFile(msg_file_name);

                Message msg = new Message();
                msg.obj = list;
                msg.what = UP_ADAPTER;
                handler.sendMessage(msg);

                getRoot().writeObjToFile(msg_file_name, g.toJson(list));
            }
        }).start();
    }

    /**
     * Created on the main thread during construction, so list updates run there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case UP_ADAPTER:
                    // mData and the adapter get the same list object, which keeps positions
                    // aligned for clicks and binding.
                    mData = (List<MessageBean>)msg.obj;
                    messageAdapter.setDatas((List<MessageBean>)msg.obj);
                    // notifyDataSetChanged redraws every row, including title colors after a read
                    // change.
                    messageAdapter.notifyDataSetChanged();
            }
        }
    };

    /*
   *下拉刷新
   * */
    public void setFlush(int model) {
        rotate_header_list_view_frame.setStyle(model);
        rotate_header_list_view_frame.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // Unlike order messages, this reload starts at once with no delay.
                page = 1;
                upSysData();
            }
        });
    }

    public void setMore() {
    }

    /**
     * HuiAdapter drives the rows. getView fills a ViewHoder whose views are looked up once per
     * item view.
     */
    class MessageAdapter extends HuiAdapter<MessageBean, MessageAdapter.ViewHoder> {

        public MessageAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
            super(context, mRecyclerView, layout_id);
        }

        @Override
        public void getView(MessageAdapter.ViewHoder viewHoder, int position) {
            // A read item gets the grey title color, an unread one the layout's dark one, so a
            // recycled view doesn't keep another row's color.
            viewHoder.tv_title.setTextColor(getContext().getResources().getColor(
                    getDatas().get(position).read == 1 ? R.color.black_666666 : R.color.black_333333));
            // Time and title come from mData at the same position, so mData must be at least as
            // long as the adapter's list.
            viewHoder.tv_time.setText(mData.get(position).createtime);
                viewHoder.tv_title.setText(mData.get(position).title.trim());


        }

        public class ViewHoder extends RecyclerView.ViewHolder {
            TextView tv_time, tv_title;

            /**
             * Looks up the two text views from the item_sys_message row layout.
             */
            public ViewHoder(View itemView) {
                super(itemView);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);

            }
        }
    }

}
