/*
 * Builds the home screen from a style description held by MainActivity, plus data fetched from
 * "home/homeData". The style's module "1" is used, unless a "Style" argument is given; in that
 * case navigation is dropped and the view list is taken from that style's views under the
 * "tab_key" argument. Once the data arrives, each view entry is turned into a widget by getView
 * and stacked in ll_layout. A "subject" entry installs ll_layout as the header of a subject list
 * on the RecyclerView. When a navigation bar exists, its toolbar colour follows the scroll
 * distance.
 */
package cc.md.peregrine.indexHome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cc.md.base.App.MiduFragment;
import cc.md.base.App.WebActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.Banner;
import cc.md.bean.Goods;
import cc.md.bean.IndexBean;
import cc.md.bean.SubjectBean;
import cc.md.peregrine.MainActivity;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.View.FunctionView;
import cc.md.peregrine.indexHome.View.QRToolBar;
import cc.md.peregrine.indexHome.activity.FreeMakeActivity;
import cc.md.peregrine.indexHome.activity.GoodsScoreListActivity;
import cc.md.peregrine.indexHome.activity.SignInActivity;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.style.StyleModule;

import cnwq.app.launcher.IntentValue;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.views.ViewPagerBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends MiduFragment {
    private RecyclerView rlv;
    private LinearLayout navigation;
    private QRToolBar qr_toolbar;//navigation 里的view
    /**
     * Home data keyed by each StyleModule's datakey. It stays null until the "home/homeData" reply
     * arrives.
     */
    private Map<String, Object> mData;
    private MainActivity activity;
    private cc.md.style.Module module;
    /**
     * Key sent with the home data request and used to pick a view list from the alternate style.
     */
    private String viewStr = "";
    /**
     * Vertical container collecting the built module views. It reaches the screen only as the
     * header of the subject adapter.
     */
    private LinearLayout ll_layout;
    @Override
    public int getLayoutID() {
        return R.layout.fra_home;
    }

    @Override
    public void onViewInit() {
        rlv = findView(R.id.rlv);
        navigation = findView(R.id.navigation);
        ll_layout = new LinearLayout(getContext());
        ll_layout.setOrientation(LinearLayout.VERTICAL);

        activity = (MainActivity) getActivity();
    }

    @Override
    public void onFragmentCreated() {
        Map<String, Object> moduleData = activity.mStyle.module;
        Gson g = new Gson();
        // The raw map entry is serialized and parsed again with Gson to turn it into a typed
        // Module.
        String s = g.toJson(moduleData.get("1"));
        module = g.fromJson(s, cc.md.style.Module.class);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String style = bundle.getString("Style");
            viewStr = bundle.getString("tab_key");
            if (!TextUtils.isEmpty(style)) {
                s = g.toJson(moduleData.get(style));
                cc.md.style.Module module1 = g.fromJson(s, cc.md.style.Module.class);
                // this.module and module are the same object, so this clears navigation on the
                // module that was just replaced.
                this.module.navigation = null;
                module.view = module1.views.get(viewStr);
            }
        }
        onLoad();
    }

    public void onLoad(){
        setData();
        // The navigation bar is built at once, without waiting for the home data; for "naivgation"
        // entries getView creates a QRToolBar.
        if(module.navigation!=null){
            navigation.addView(getView(module.navigation));
        }
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (module.navigation!=null){
                    int scrollY= getScollYDistance();
                    // Bands of 200 pixels step the toolbar from green800 to green200 as the list
                    // scrolls further down.
                    if (scrollY<200){
                        qr_toolbar.setBackgroundColor(getResources().getColor(R.color.green800));
                    }else if(scrollY>200&&scrollY<400){
                        qr_toolbar.setBackgroundColor(getResources().getColor(R.color.green600));
                    }else if(scrollY>400&&scrollY<600){
                        qr_toolbar.setBackgroundColor(getResources().getColor(R.color.green400));
                    }else if(scrollY>600){
                        qr_toolbar.setBackgroundColor(getResources().getColor(R.color.green200));
                    }
                }
            }
        });
    }


    /**
     * Estimates the scroll offset by treating every item above as being as tall as the first
     * visible one. For example, at position 2 with a height of 150 and a top of -30, the result is
     * 2*150+30 = 330, which falls in the green600 band.
     */
    private int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rlv.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    private void setData() {
        Map<String,String> params = new HashMap<>();
        params.put("key", viewStr);
        activity.httpPost("home/homeData",params,new FastRequest<Map<String,Object>>(){
            @Override
            public void onResponse(RespEntity<Map<String,Object>> respEntity) {
                Map<String,Object> response = respEntity.getResult();
                mData=response;
                // Views are built only after mData is set, because getView reads each module's
                // datakey from it.
                if (module.view != null&&module.view.size()>0) {
                    for (int i = 0; i < module.view.size(); i++) {
                        View view = getView(module.view.get(i));
                        // getView returns null for the subject module and for unknown types, so
                        // those add nothing to ll_layout.
                        if(view!=null){
                            ll_layout.addView(view);
                        }
                    }

                }
            }
           });
    }

    /**
     * Maps a module name and style number to a view. Only style 1 of each module is handled; every
     * other combination returns null.
     */
    public View getView(StyleModule s) {
        Gson g;
        switch (s.module) {
            case "ad":
                switch (s.style) {
                    case 1:
                        g = new Gson();
                        final ViewPagerBanner<String> vp_banner = new ViewPagerBanner<>(getContext());
                        String s1= g.toJson(mData.get(s.datakey));
                        final List<Banner> banner = g.fromJson(s1, new TypeToken<List<Banner>>() {
                        }.getType());

                        final List<String> bannerUrl = new ArrayList<>();
                        for (Banner b : banner) {
                            // Each banner image name gets the fixed host prefix to form the URL
                            // the banner loads.
                            bannerUrl.add("http://shop.example/f/d/" + b.image);
                        }

                        // The height is set to the screen width, so the banner is square.
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getRoot().getScreenWidth());
                        vp_banner.setLayoutParams(layoutParams);

                        vp_banner.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Banner bannerBean = banner.get(position);
                                // Banner type 2 opens the goods detail for goods_id. Any other
                                // type opens its url in the web activity, with name passed
                                // alongside.
                                if(2 == bannerBean.home_banner_type) { // 发送GoodsDetail

                                    Goods goods = new Goods();
                                    goods.id = bannerBean.goods_id;
                                    activity.getLauncher().startAction(GoodsDetailActivity.class,goods);

                                } else { // (KEY)web activity
                                    Intent intent = new Intent(getContext(),WebActivity.class);
                                    IntentValue.put(WebActivity.class.getName(),bannerBean.name, bannerBean.url);
                                    startActivity(intent);
                                }
                            }
                        });
                        return vp_banner.setDatas(bannerUrl, null).autoPlay(activity.getCtxProxy(), 8000);
                }
                break;
            case "modules":
                switch (s.style) {
                    case 1:
                        g = new Gson();
                        FunctionView view = new FunctionView(getContext());
                        String s1 = g.toJson(mData.get(s.datakey));
                        List<IndexBean.SortBean> sort = g.fromJson(s1, new TypeToken<List<IndexBean.SortBean>>() {
                        }.getType());
                        view.setDatas(getContext(), sort);
                        view.setFunctionListener(new FunctionView.FunctionListener() {
                            @Override
                            public void setFunctionListener(View v, Long type) {
                                int t = type.intValue();
                                // Function codes: 4 opens sign-in, 3 opens the after-sales web
                                // page, 2 opens the goods score list, and 1 opens FreeMake when a
                                // user is present or the login screen otherwise.
                                switch (t) {

                                    case 4:
                                        startAction(SignInActivity.class);
                                        break;
                                    case 3:
                                        IntentValue.put(WebActivity.class.getName(),"售后服务","http://shop.example/service/user/serviceView");

                                        startAction(WebActivity.class);
                                        break;
                                    case 2:
                                        startAction(GoodsScoreListActivity.class);
                                        break;
                                    case 1:
                                        if (activity.getUser_2() == null) {
                                            startAction(LoginModuleActivity.class);

                                        } else {
                                            startAction(FreeMakeActivity.class);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        return view;
                }
                break;
            case "subject":
                switch (s.style) {
                    case 1:
                        // The subject list takes over rlv, with ll_layout as its header, so the
                        // module views appear above the subjects. This case returns null, so the
                        // list is not added to ll_layout itself.
                        SubjectAdapter adapter=(SubjectAdapter)new SubjectAdapter(getActivity(), rlv, R.layout.item_zhuanti).figList(0, null, 0f);
                        adapter.setHeaderView(ll_layout);
                        adapter.build();
                        g = new Gson();
                        String s1 = g.toJson(mData.get(s.datakey));
                        List<SubjectBean> subject = g.fromJson(s1, new TypeToken<List<SubjectBean>>() {
                        }.getType());
                        adapter.setDatas(subject);
                        break;
                }
                break;
            case "naivgation":
                switch (s.style) {
                    case 1:
                        qr_toolbar = new QRToolBar(getContext());
                        return qr_toolbar;
                }
        }
        return null;
    }
}
