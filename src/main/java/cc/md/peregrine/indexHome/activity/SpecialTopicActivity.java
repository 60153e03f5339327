/*
 * Shows a subject's goods as a grid under a banner header, with pull-to-refresh, load-more paging
 * and a toolbar that changes shade and title as the list scrolls. The subject comes from
 * IntentValue. onLoad fetches the first page, and upData fetches page one or a later page
 * according to page, which the refresh and load-more listeners set. getID must run before onLoad,
 * because onLoad uses the toolbar, adapter and list that getID creates. Tapping a goods item
 * passes a Goods holding only its id to GoodsDetailActivity.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.Goods;
import cc.md.bean.SubjectBean;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.adapter.SubjectAdapter;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.support.view.ToolBar;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class SpecialTopicActivity extends MiduActivity {
    private static final String TAG = "SpecialTopicActivity";

    private PtrClassicFrameLayout iv_subject;
    private ImageView iv;

    private ToolBar tb;

    private SubjectBean subjectBean;

    private RecyclerView list;

    private SubjectAdapter adapter;

    private PtrClassicFrameLayout rotate_header_list_view_frame;

    /**
     * Page for upData: 1 replaces the adapter's data, and any higher value appends to it.
     */
    private int page = 1;

    private String titleName;

    /**
     * Counts scroll callbacks. The first two force the dark toolbar with no title, whatever the
     * distance.
     */
    private int flag=1;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        // 设置内容视图
        setContentView(R.layout.activity_special_topic);

        // Builds the toolbar, adapter and refresh frame first, because onLoad and the listeners
        // dereference them.
        getID();

        onLoad();
        tb.getToolbarLayout().setBackgroundResource(R.color.green800);
    }

    @Override
    public void onLoad() {

        // The launching screen must have stored an array whose first element is a SubjectBean; the
        // id of its subject keys every request here.
        Object[] objects = IntentValue.get(SpecialTopicActivity.class.getName());
        subjectBean = (SubjectBean) objects[0];

        Map<String, String> params = new HashMap<>();
        params.put("id", "" + subjectBean.subject.id);
        // Sends no page parameter, so this first request acts like upData with page 1: it sets the
        // title, banner and data together.
        httpPost("home/goodsBySubject", params, new FastRequest<SubjectBean>(false) {
            @Override
            public void onResponse(RespEntity<SubjectBean> respEntity) {
                SubjectBean response = respEntity.getResult();

                titleName = response.subject.name;
                tb.setTitle(titleName);
                // banner_image is appended to a fixed base address to build the banner URL, which
                // is loaded into the header image view.
                HuiImage.getInstance().from(SpecialTopicActivity.this, "http://shop.example/f/d/" + response.subject.banner_image).loader(iv);
                adapter.setDatas(response.list);
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Goods goods = new Goods();
                goods.id = adapter.getDatas().get(position).goods_id;
                IntentValue.put(GoodsDetailActivity.class.getName(), goods);
                startActivity(GoodsDetailActivity.class);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //设置toolbar颜色
                int scrollY = getScollYDistance();

                // Distance bands: below 200 shows the darkest green with no title, while above
                // 200, above 400 and above 600 show lighter greens with the subject name. For
                // example, 450 falls in the third band and sets green400 with the title.
                if(scrollY<200){
                    tb.setTitle("");
                    tb.getToolbarLayout().setBackgroundResource(R.color.green800);
                } else if(scrollY>200&&scrollY<400){

                    tb.setTitle(titleName);
                    tb.getToolbarLayout().setBackgroundResource(R.color.green600);

                }else if(scrollY>400&&scrollY<600){
                    tb.setTitle(titleName);
                    tb.getToolbarLayout().setBackgroundResource(R.color.green400);
                }else if (scrollY>600){
                    tb.setTitle(titleName);
                    tb.getToolbarLayout().setBackgroundResource(R.color.green200);
                }

                
                // flag starts at 1 and rises once per call, so this override runs on the first two
                // onScrolled calls only. Because it runs after the band logic, it wins over it.
                if(flag<3){
                    tb.getToolbarLayout().setBackgroundResource(R.color.green800);
                    tb.setTitle("");
                    flag++;
                }

            }
        });


        tb.getToolbarLayout().setBackgroundResource(R.color.green800);
    }

    public void getID() {
        tb = new ToolBar(this, "");
        iv_subject = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);

        list = (RecyclerView) findViewById(R.id.list);
        // The adapter is built on the list with a grid item layout. The header holding the banner
        // image is attached before build().
        adapter = (SubjectAdapter) new SubjectAdapter(this, list, R.layout.goods_grid_item).figGrid(-1, null, 8, 2);
        View view = View.inflate(this, R.layout.item_imgeview, null);
        iv = (ImageView) view.findViewById(R.id.image_view);

        adapter.setHeaderView(view);

        adapter.build();

        rotate_header_list_view_frame = (PtrClassicFrameLayout) findView(R.id.rotate_header_list_view_frame);
        setFlush(2);
        setMore();
    }

    /**
     * Reloads the subject for the current page; page 1 replaces the data and later pages append.
     * A page of fewer than 20 goods is the last.
     */
    private void upData() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + subjectBean.subject.id);
        // Page 1 omits the page parameter, which matches the request made in onLoad.
        if (page > 1) {
            params.put("page", "" + page);
        }
        httpPost("home/goodsBySubject", params, new FastRequest<SubjectBean>(false) {
            @Override
            public void onResponse(RespEntity<SubjectBean> respEntity) {
                SubjectBean response = respEntity.getResult();

                tb.setTitle(response.subject.name);
                HuiImage.getInstance().from(SpecialTopicActivity.this, "http://shop.example/f/d/" + response.subject.banner_image).loader(iv);

                if (page == 1) {
                    adapter.setDatas(response.list);
                } else if (page > 1) {
                    adapter.addDatas(response.list);
                }
                if (response.list.size() < 20) rotate_header_list_view_frame.loadMoreComplete();
            }
        });
    }

    /**
     * RecyclerView移动的距离
     */
    private int getScollYDistance() {
        // Estimates scroll distance as the first visible position times that view's height, minus
        // its top offset, which is zero or negative once the view slides up. For example, position
        // 2, height 300 and top -50 give 2*300+50 = 650. The estimate takes every earlier row to
        // be as tall as the first visible one.
        LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }


    //下拉刷新
    public void setFlush(int style) {
        rotate_header_list_view_frame.setStyle(style);
        rotate_header_list_view_frame.setOnRefreshDownListener(false, new OnRefreshListener() {// 开始下拉刷新监听
            @Override
            public void onRefreshDown() {
                // Resets to page 1 so that upData replaces the adapter's data instead of
                // appending.
                page = 1;
                upData();
                rotate_header_list_view_frame.refreshComplete();
            }
        });
    }

    public void setMore() {
        // The adapter is handed to the load-more setup, so setMore must run after getID has built
        // it.
        rotate_header_list_view_frame.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page is advanced before the request, so a failed load still leaves page
                // incremented; the answer ends load-more once a page comes back short.
                page = page + 1;
                upData();
            }
        });
    }
}
