/*
 * Shows a main screen with four tab fragments, creating each one only when it is first needed and
 * caching it by position. The fourth tab needs a logged-in user and opens the login screen when
 * there is none. On creation the screen builds the tabs, selects the first, and starts a version
 * check, a token-based auto login and a base data request. It then registers a location listener
 * and opens an advertisement screen. The location service starts in onResume, stops in onStop and
 * is unregistered in onDestroy, and every successful fix is stored on the application object.
 */
package cc.md.peregrine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.base.utils.LocationService;
import cc.md.base.utils.UpdateManager;
import cc.md.bean.AppVersion;
import cc.md.bean.BaseDatasBean;
import cc.md.bean.User;
import cc.md.peregrine.indexHome.View.YYHomeFragment;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.mine.YYCareFragment;
import cc.md.peregrine.mine.YYMineFragment;
import cc.md.peregrine.sort.YYSortFragment;
import cc.md.utils.ConsHB;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.support.widget.TabBar;
import cnwq.window.AppDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;

import java.util.HashMap;

public class YYMainActivity extends MiduActivity
{
    public static final String location_action = "com.location.action";
    /**
     * The order here sets the tab positions and must match the rows of ICONS; index 3 is the tab
     * that both the tab listener and onResume guard with a user check.
     */
    static final Class[] fragment_cls = {YYHomeFragment.class, YYCareFragment.class, YYSortFragment.class, YYMineFragment.class};
    /**
     * Each row holds the unselected drawable first and the selected one second, and they are
     * passed to TabDrawable in that order.
     */
    static final int[][] ICONS = {
            {R.drawable.ic_1, R.drawable.ic_1select},
            {R.drawable.ic_2, R.drawable.ic_2select},
            {R.drawable.ic_3, R.drawable.ic_3select},
            {R.drawable.ic_4, R.drawable.ic_4select}
    };
    public TabBar tabBar;
    /**
     * Keys are the position as a string, so position 2 is stored under "2" and revisiting a tab
     * reuses the same fragment; the map is emptied on confirmed exit.
     */
    private final ArrayMap<String,Fragment> fragmentMap=new ArrayMap<>();
    private LocationService locationService;
    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_main);
        tabBar = (TabBar) findView(R.id.tab_bar);
        tabBar.setOnTabListener(new TabBar.OnTabBarListener() {
            @Override
            public void onTabSelected(int position, View tab) {//我的
                // With no user, position 3 opens the login screen instead of swapping the content.
                if(position==3&&getUser_2()==null) startAction(LoginModuleActivity.class);
                else replaceFragment(position);
            }
        });
        // The loop indexes ICONS with the same i it uses for fragment_cls, so both arrays must
        // keep the same length.
        for (int i = 0; i < fragment_cls.length; i++) {  //Tab栏选择标志设置
            tabBar.addTab(new TabBar.TabDrawable(ICONS[i][0], ICONS[i][1]));
        }
        tabBar.switchTab(0);//设置默认选择Tab标志
        checkVersion();  //检验版本更新
        autoLogin();   //自动登录
        getBaseData();  //获取服务器初期数据
        // This has to run during creation, because onResume calls start on the service that is
        // built here.
        registerLocation();
        startAction(AdvertisementActivity.class);
    }
    private void registerLocation(){
        /***
         * 获取本地位置
         */
        locationService = new LocationService(this);
        locationService.registerListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only fixes that pass isLocationSuccess replace the stored location, so a failed
                // fix keeps the last good one.
                if(LocationService.isLocationSuccess(location)){
                    App app=(App)getApplication();
                    app.bdLocation=location;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After coming back from login while tab 3 is selected, a missing user sends the bar back
        // to the previous tab; otherwise the fourth fragment is shown.
        if(tabBar.getCurrentTab() == 3){  //个人页面
            if(getUser_2() == null) tabBar.switchTab(tabBar.getLastTab());//个人信息为空，则显示上一个标志Tab界面
            else replaceFragment(3); //个人信息不为空，显示我的界面，上一个标志Tab不变
        }
        locationService.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationService.stop();
    }
    /***
     * 主页Fragment、标志栏Fragment替换
     * @param position
     */
    private void replaceFragment(int position){
        // Builds the cache key, for example position 1 becomes "1".
        String key=""+position;
        Fragment f=fragmentMap.get(key);
        if(f==null){
            try {
                f	= (Fragment)fragment_cls[position].newInstance();
                fragmentMap.put(key,f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each swap is pushed onto the back stack without a name.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment,f)
                .addToBackStack(null)
                .commit();
    }
    /***
     * 检验版本更新
     */
    private void checkVersion() {
        httpGet("user/checkVersion/Android", new HttpCallback<AppVersion>(false) {
            @Override
            public void onResponse(RespEntity<AppVersion> respEntity) {
                final AppVersion app = respEntity.getResult();

                // Both versions are parsed as decimals, so a server "2.1" against an installed
                // "2.0" shows the update dialog.
                if (Double.parseDouble(app.version) > Double.parseDouble(getRoot().getVersionName())) {
                    AppDialog dialog = new AppDialog(YYMainActivity.this);
                    dialog.showDialog("发现新版本，是否下载更新?", new AppDialog.OnDialogCallback() {
                        @Override
                        public void callback(View v, AppDialog dialog) {
                            // Confirming the dialog downloads from the URL the server returned.
                            new UpdateManager(YYMainActivity.this, "示例应用").download(app.url_down);
                        }
                    });
                }
            }
            @Override
            public void handlerFailed(CodeException e) {  }
        });
    }
    /***
     * 自动登录
     */
    private void autoLogin(){
        // Auto login runs only when no user is held and a stored token is not empty.
        if(getUser_2()==null) {
            String token = getAccess_token();
            if (!TextUtils.isEmpty(token)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", token);
                httpPost("user/userInfo", params, new FastRequest<User>(false) {
                    @Override
                    public void onResponse(RespEntity<User> respEntity) {
                        User res = respEntity.getResult();
                        App app = (App) getApplication();
                        // Stores the user on the application and then saves the returned token
                        // under "access_token" in "UserConfig", replacing the one that was sent.
                        app.setUser(res);
                        SharedPreferences sp1 = getSharedPreferences("UserConfig", MODE_PRIVATE);
                        sp1.edit().putString("access_token", res.access_token).apply();
                    }
                });
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of zero stops a held key from opening more than one dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  //创建退出对话框
            final AppDialog dialog = new AppDialog(YYMainActivity.this);
            dialog.showDialog("是否退出应用 ?", new AppDialog.OnDialogCallback() {
                @Override
                public void callback(View v, AppDialog dialog) {
                    dialog.dismiss();
                    // Confirming empties the fragment cache and the IntentValue cache before
                    // finishing.
                    fragmentMap.clear();
                    IntentValue.clearCache();
                    finish();
                }
            });
        }
        // Returns false for every key, including back.
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationService.unregisterListener();
    }
    private void getBaseData(){
        httpPost("yqHome/basedatas", new Parameter(), new HttpCallback<BaseDatasBean>(false) {
            @Override
            public void onResponse(RespEntity<BaseDatasBean> bean) {
                // Parts of the result go into ConsHB.cqyCache under fixed keys, and the whole bean
                // is stored as "base_data" in IntentValue, which is cleared on exit.
                ConsHB.cqyCache.put("basedatas_gifts",bean.getResult().getGifts());
                ConsHB.cqyCache.put("notify_tags",bean.getResult().getNotify());
                ConsHB.cqyCache.put("game_url",bean.getResult().getMinigame());
                ConsHB.cqyCache.put("image_erweima",bean.getResult().getDowndatas().getQrcode_android());
                IntentValue.put("base_data",bean.getResult());
            }

            @Override
            public void handlerFailed(CodeException e) {
                // Unlike checkVersion, a failure here goes to the callback's default handling.
                super.handlerFailed(e);
            }
        });
    }
}
