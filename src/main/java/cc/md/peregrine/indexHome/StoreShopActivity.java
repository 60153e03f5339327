/*
 * Home shop screen: a RecyclerView of subjects, headed by a banner and two shortcut buttons, under
 * a QRToolBar. onInstance sets the layout, then getID binds views and builds the adapter, and
 * onLoad attaches listeners. Every resume and every swipe-to-refresh calls refresh. It loads home
 * data for the banner and list and, when a user is logged in, the cart to toggle the toolbar dot.
 * mData keeps the last home response so banner clicks can look up the tapped banner.
 */
package cc.md.peregrine.indexHome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.WebActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.Banner;
import cc.md.bean.Carts;
import cc.md.bean.Goods;
import cc.md.bean.IndexBean;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.View.QRToolBar;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.mine.order.MineOrdersActivity;
import cc.md.peregrine.sort.GoodsSortsActivity;

import cnwq.app.launcher.IntentValue;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.ViewPagerBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreShopActivity extends MiduActivity {
    private RecyclerView lv_index;
    private ImageView iv_footer;
    private ViewPagerBanner vp_banner;
    private SwipeRefreshLayout refreshLayout;
    private IndexBean mData;
    private ImageView img_sort;
    private ImageView img_allOrder;
    private QRToolBar qr_toolbar;
    private SubjectAdapter adapter;
    /**
     * One listener is shared by the three buttons and dispatched by view id; opening orders
     * requires a user, otherwise the login screen opens instead.
     */
    private View.OnClickListener clickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_footer:
                    scrollTop();
                    break;
                case R.id.img_sort:
                    startAction(GoodsSortsActivity.class);
                    break;
                case R.id.img_allOrder:
                    if(getUser_2()!=null){
                        startAction(MineOrdersActivity.class);
                    }else{
                        startAction(LoginModuleActivity.class);
                    }
                    break;
            }
        }
        
    };
    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView( R.layout.fragment_mainnew );
        getID( );
        onLoad();
    }

    /**
     * Sends two independent requests; only the home-data response stops the refresh indicator.
     */
    private void refresh(){
        httpGet("home/homeData", new FastRequest<IndexBean>(false) {
            @Override
            public void onResponse(RespEntity<IndexBean> respEntity) {
                IndexBean response = respEntity.getResult();
                List<String> bannerUrl=new ArrayList<String>();
                for(Banner banner : response.banner){
                    // Banner images arrive as relative paths and are prefixed with the image host.
                    bannerUrl.add("http://shop.example/f/d/"+banner.image);
                }
                // Banners rotate every 8000 ms.
                vp_banner.setDatas(bannerUrl, null).autoPlay(getCtxProxy(), 8000L);
                adapter.setDatas(response.subject);
                refreshLayout.setRefreshing(false);
                // mData is replaced only after the banner and list are updated, and the banner
                // click handler reads it.
                StoreShopActivity.this.mData=response;
            }
        });
        // Without a user the cart dot is hidden and no cart request is sent.
        if (getUser_2()!=null){
            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", getUser_2().access_token);
            httpPost("goods/carlist", params, new HttpCallback(false) {
                @Override
                public void onResponse(RespEntity respEntity) {
                    // The raw body is parsed with Gson into Carts; the dot shows if either result
                    // or resultSets has any entry.
                    String json = respEntity.getSourceBeforeParser();
                    Gson gs = new Gson();
                    Carts cs = gs.fromJson(json, Carts.class);
                    if(cs.result.size()>0||cs.resultSets.size()>0){
                        qr_toolbar.setDianVisibility(View.VISIBLE);
                    }else{
                        qr_toolbar.setDianVisibility(View.GONE);
                    }
                }

            });
        }else{
            qr_toolbar.setDianVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the banner, list and cart dot current after returning
        // from other screens such as login or a detail page.
        refresh();
    }

    @Override
    public void onLoad(){
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        lv_index.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Thresholds are strict, so a distance of exactly 200, 400 or 600 matches no
                // branch and keeps the previous colour. For example, 350 gives green600 and 650
                // gives green200. The footer button appears only above 800.
                int scrollY = getScollYDistance();
                if(scrollY<200){
                    qr_toolbar.bgColorChang(R.color.green800);
                }else if(scrollY>200&&scrollY<400){
                    qr_toolbar.bgColorChang(R.color.green600);
                }else if(scrollY>400&&scrollY<600){
                    qr_toolbar.bgColorChang(R.color.green400);
                }else if(scrollY>600){
                    qr_toolbar.bgColorChang(R.color.green200);
                }
                if(scrollY>800){
                    iv_footer.setVisibility(View.VISIBLE);
                }else{
                    iv_footer.setVisibility(View.GONE);
                }
            }
        });
        vp_banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the banner list in the same order the URLs were added in
                // refresh.
                Banner bannerBean=mData.banner.get(position);
                // Body type 2 opens goods detail with only the goods id set; any other type opens
                // a web page, with name and url stored in IntentValue under WebActivity's class
                // name before launch.
                if(2==bannerBean.body_type){
                    Goods goods = new Goods();
                    goods.id=bannerBean.goods_id;
                    getLauncher().startAction( GoodsDetailActivity.class,goods);
                }else{
                    Intent intent=new Intent(This, WebActivity.class);
                    IntentValue.put( WebActivity.class.getName(), bannerBean.name,bannerBean.url);
                    startActivity( intent );
                }
            }
        });
    }
    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible one. For
     * example, position 3, height 300 and top -50 give 3*300+50 = 950.
     */
    private int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)lv_index.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }


    public void  scrollTop(){
        lv_index.scrollToPosition(0);
    }

    private void getID() {
        // The banner spans the screen width at a 750:650 ratio, e.g. width 1080 gives height 936.
        int width = HuiToolCtx.getInstance( ).getScreenWidth();
        int height=width*650/750;
        refreshLayout= (SwipeRefreshLayout) findViewById( R.id.refreshLayout );
        refreshLayout.setColorSchemeColors(getResources().getColor( R.color.primary_tool_bar));
        lv_index= (RecyclerView) findViewById( R.id.lv_index );
        qr_toolbar= (QRToolBar) findViewById( R.id.qr_toolbar );
        iv_footer=(ImageView)findViewById( R.id.iv_footer );
        // The top view is inflated on its own and set as the adapter header, so the banner, sort
        // and order buttons scroll with the list.
        View topView = View.inflate(this, R.layout.index_top, null);
        vp_banner= (ViewPagerBanner) topView.findViewById( R.id.vp_banner );
        img_sort= (ImageView) topView.findViewById( R.id.img_sort );
        img_allOrder= (ImageView) topView.findViewById( R.id.img_allOrder );
        ViewGroup.LayoutParams layoutParams=vp_banner.getLayoutParams();
        layoutParams.height=height;
        layoutParams.width=width;
        // The adapter is configured, given the top view as its header, and then built.
        adapter = (SubjectAdapter) new SubjectAdapter(this, lv_index, R.layout.item_zhuanti)
                .figList( 0, null, 0.0F );
        adapter.setHeaderView(topView);
        adapter.build();
        iv_footer.setOnClickListener(clickListener);
        img_sort.setOnClickListener(clickListener);
        img_allOrder.setOnClickListener(clickListener);
    }
}
