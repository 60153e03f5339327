/*
 * Shows a paged list of note records for the OldManBean passed in the intent, and lets the user
 * comment, reply, delete their own comments and send gifts from a popup. onInstance binds the
 * views, checks for a logged-in user, reads the intent extras and builds the gift popup. It then
 * calls onInit to set up the toolbar, adapter and listeners, calls onLoad to register
 * pull-to-refresh and load-more, and requests an automatic refresh. Adapter clicks store the
 * target position, record id and reply id in fields, and the send and gift handlers read them
 * later. The four map builders at the end put the endpoint under HUI_URL next to the form fields,
 * and httpPost consumes that map.
 */
package cc.md.peregrine.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.base.view.AppWindowTransparent;
import cc.md.bean.CommentsBean;
import cc.md.bean.GiftBean;
import cc.md.bean.MemberData;
import cc.md.bean.OldManBean;
import cc.md.bean.TakeNoteBean;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.RewardAdapter;
import cc.md.peregrine.adapter.TakeNotesAdapter;
import cc.md.peregrine.mine.activity.VipTopUpActivity;
import cc.md.utils.ConsHB;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TakeNotesActivity extends MiduActivity {
    RecyclerView lv;
    PtrClassicFrameLayout refresh;
    RelativeLayout ll_sendmessage;
    EditText et_content;
    TextView tv_send;
    private TakeNotesAdapter adapter;
    private View footView;
    private User userBean;
    ImageView backdrop;
    private ImageView title;
    private MemberData memberData;
    LinearLayout ll_big;
    ImageView iv_null;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appbar;
    FloatingActionButton fab;
    /**
     * Record owner read from intent extra 0. Its id fills old_man_id in every list request, and it
     * is also handed to the adapter.
     */
    public OldManBean old_man;
    private static final int REQUEST_CAMERA = 0;
    private String[] VIDEO_PERMISSION = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private List<String> NO_VIDEO_PERMISSION = new ArrayList<>();
    private RelativeLayout tv_send_reward;
    private AppWindowTransparent appWindow;

    private RewardAdapter rewardAdapter;
    private LinearLayout ll_dian;
    private ViewPager vp;
    /**
     * Adapter position of the note the gift popup was opened for. The gift success handler
     * replaces the list item at this position.
     */
    private int rewardIndex;
    /**
     * Note captured when the gift popup opens. Its id is posted as old_life_id when a gift is
     * sent.
     */
    private TakeNoteBean takeNoteBean;
    private TextView privce;
    CoordinatorLayout cl;
    private int pageNumber;
    /**
     * Position of the record being commented on. The comment success handler overwrites the list
     * item at this index with the record the server returns.
     */
    private int index;
    /**
     * Record id posted as old_life_records_id when a comment is sent.
     */
    private int indexId;
    /**
     * Zero means a top-level comment. Any other value is the id of the comment being replied to,
     * and it is added to the request as reply_id.
     */
    private int reply_id;
    private String title_image;
    OldManBean oldManBean;
    private View line;
    private TextView name;
    private ImageView user;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_take_notes);
        // Views must be bound before anything below touches them, including rewardView and onInit.
        initView();
        userBean = getUser_2();
        // With no user the activity finishes, and the return stops the extras, popup and list from
        // being set up.
        if (userBean == null) {
            showText("没有此用户");
            finish();
            return;
        }
        old_man= (OldManBean) getIntentValue(0);
        title_image= (String) getIntentValue(1);
        // Order matters: the popup and appWindow exist before onInit's click handler can show
        // them, and onInit creates the adapter that onLoad passes to setOnLoaderMoreListener.
        rewardView();
        onInit();
        onLoad();
        refresh.autoRefresh();

    }

    public void initView() {
        lv = (RecyclerView) findView(R.id.lv);
        refresh = (PtrClassicFrameLayout) findView(R.id.refresh);
        ll_sendmessage = (RelativeLayout) findView(R.id.ll_sendmessage);
        et_content = (EditText) findView(R.id.et_content);
        tv_send = (TextView) findView(R.id.tv_send);
        ll_big = (LinearLayout) findView(R.id.ll_big);
        iv_null = (ImageView) findView(R.id.iv_null);
        backdrop = (ImageView) findView(R.id.backdrop);
        toolbar = (Toolbar) findView(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findView(R.id.collapsing_toolbar);
        appbar = (AppBarLayout) findView(R.id.appbar);
        fab = (FloatingActionButton) findView(R.id.fab);
        cl = (CoordinatorLayout) findView(R.id.cl);
    }

    private void rewardView() {
        View reward = View.inflate(This, R.layout.layout_reward, null);
        appWindow = new AppWindowTransparent(This, reward);
        vp = (ViewPager) reward.findViewById(R.id.vp);
        ll_dian = (LinearLayout) reward.findViewById(R.id.ll_dian);
        tv_send_reward = (RelativeLayout) reward.findViewById(R.id.tv_send);
        privce = (TextView) reward.findViewById(R.id.privce);
        List<View> views = new ArrayList<>();
        // Gift list comes from a shared cache. If it is missing or empty, no pages, dots, send
        // listener or page listener are created.
        List<GiftBean> data = (List<GiftBean>) ConsHB.cqyCache.get("basedatas_gifts");
        if (data != null && data.size() > 0) {
            if (getUser_2() != null) {
                privce.setText(getUser_2().money + "元");
            }
            // Page count is the ceiling of gifts divided by 8. For example, 17 gifts give 17/8 = 2
            // with a remainder, so 3 pages, while 16 gifts give exactly 2.
            int page;
            if (data.size() % 8 == 0) {
                page = data.size() / 8;
            } else {
                page = data.size() / 8 + 1;
            }
            for (int i = 0; i < page; i++) {
                //创建界面
                View v = View.inflate(This, R.layout.item_reward_vp, null);
                views.add(v);
                //创建点
                ImageView iv = new ImageView(This);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // One indicator dot per page, and the first page's dot starts red. Dots are only
                // added when there is more than one page, so a single page shows no indicator.
                layoutParams.setMargins(0, 0, 20, 0);
                iv.setLayoutParams(layoutParams);
                iv.setImageResource(R.drawable.ic_dian_hui);
                if (i == 0) {
                    iv.setImageResource(R.drawable.ic_dian_red);
                }
                if (page > 1) {
                    ll_dian.addView(iv);
                }
            }
            //设置adapter数据
            rewardAdapter = new RewardAdapter(this, views, data);
            vp.setAdapter(rewardAdapter);
            tv_send_reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the gift chosen in rewardAdapter against takeNoteBean. takeNoteBean is
                    // set in the same adapter branch that shows the popup, so it is filled before
                    // this button is visible.
                    httpPost(old_life_enjoy(getAccess_token(),
                            rewardAdapter.bean.id,
                            takeNoteBean.getId()), new HttpCallback<TakeNoteBean>(false) {
                        @Override
                        public void onResponse(RespEntity<TakeNoteBean> respEntity) {
                            showText(respEntity.getMsg());
                            // Replaces the tipped note with the returned record and copies the new
                            // balance from getBee() into the cached user. It then refreshes the
                            // balance label, clears adapter.index, redraws and closes the popup.
                            adapter.getDatas().set(rewardIndex, respEntity.getResult());
                            getUser_2().money = respEntity.getResult().getBee().money;
                            privce.setText(getUser_2().money + "元");
                            adapter.index=-1;
                            adapter.notifyDataSetChanged();
                            appWindow.dismiss();
                        }

                        @Override
                        public void handlerFailed(CodeException e) {
                            // A failure with code 0 whose message contains the top-up text opens
                            // VipTopUpActivity. Every other failure goes to the default handler.
                            if (e.getCode() == 0 && e.getMsg().contains("请充值")) {
                                startActivity(VipTopUpActivity.class);
                            } else {
                                super.handlerFailed(e);
                            }
                        }
                    });
                }
            });
            //设置viewpage 滑动监听
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    // Greys every dot, then marks the dot at the selected page index red.
                    ImageView iv = (ImageView) ll_dian.getChildAt(position);
                    for (int i = 0; i < ll_dian.getChildCount(); i++) {
                        ImageView ivChild = (ImageView) ll_dian.getChildAt(i);
                        ivChild.setImageResource(R.drawable.ic_dian_hui);
                    }
                    iv.setImageResource(R.drawable.ic_dian_red);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onInit() {
        super.onInit();
        // Title is the current user's name, with the fixed fallback used only when userBean is
        // null.
        if (userBean!=null){
            collapsingToolbar.setTitle(getUser_2().name);
        }else {
            collapsingToolbar.setTitle("晨光圈");
        }
        if (userBean != null)
            collapsingToolbar.setTitle(getUser_2().name);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //工具栏完全折叠时
                if (Math.abs(appBarLayout.getTotalScrollRange()) == Math.abs(verticalOffset)) {
                    if (userBean != null)
                        collapsingToolbar.setTitle(getUser_2().name);
                    else
                        collapsingToolbar.setTitle("晨光圈");
                } else {
                    if (userBean != null)
                        collapsingToolbar.setTitle(getUser_2().name);
                }
                // setDispatch(false) is applied only at offset 0, when the app bar is fully
                // expanded. Any scroll away from that switches it back to true.
                if (verticalOffset == 0) {
                    refresh.setDispatch(false);
                } else {
                    refresh.setDispatch(true);
                }
                Log.e("TAG", "-------------verticalOffset-" + verticalOffset);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loads the user's avatar into the floating button as a circle, showing the default image
        // while loading and on error.
        if (getUser_2() != null) {
            HuiImage.getInstance().from(This, "http://service.example/f/d/" + getUser_2().img)
                    .figError(R.drawable.default_user_image)
                    .figLoading(R.drawable.default_user_image)
                    .loaderCircle(fab);
        }
        // The header image is loaded only when extra 1 holds a non-empty name.
        if (!TextUtils.isEmpty(title_image)) {
            HuiImage.getInstance().from(This, "http://service.example/f/d/" + title_image)
                    .figError(R.drawable.default_100)
                    .figLoading(R.drawable.default_100)
                    .loader(backdrop);
        }
        // Gives the backdrop params a square size equal to the screen width.
        ViewGroup.LayoutParams layoutParams = backdrop.getLayoutParams();
        layoutParams.width = HuiToolCtx.getInstance().getScreenWidth();
        layoutParams.height = HuiToolCtx.getInstance().getScreenWidth();
        refresh.setDispatch(true);
        // The adapter must be configured with figList before build(), and setOldMan is called
        // after build.
        adapter = (TakeNotesAdapter) new TakeNotesAdapter(this, lv).figList(0, null, 0f);
        adapter.setClick(false);
        footView = getLayoutInflater().inflate(R.layout.item_take_foot, null);
        adapter.build();
        adapter.setOldMan(old_man);
        //屏幕监听
        lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll collapses the adapter's expanded item (index back to -1), hides the
                // keyboard and closes the comment bar if it is open.
                if (adapter.index != -1) {
                    adapter.notifyDataSetChanged();
                    adapter.index = -1;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                if (ll_sendmessage.getVisibility() == View.VISIBLE) {
                    dimmisComment();
                }
            }
        });
        adapter.setOnClickListener(new TakeNotesAdapter.ClickListener() {
            @Override
            public void onClickListener(int id, final int position, final CommentsBean... cb) {
                // A non-empty comment argument means a comment was tapped. If editable is not 1
                // the reply bar opens; if editable is 1 a delete confirmation is shown instead.
                if (cb != null && cb.length > 0) {
                    if (cb[0].editable != 1) {
                        reply_id = cb[0].id;
                        indexId = id;
                        index = position;
                        ll_sendmessage.setVisibility(View.VISIBLE);
                        //让输入框获取焦点
                        et_content.setFocusable(true);
                        et_content.setFocusableInTouchMode(true);
                        et_content.requestFocus();
                        // Hint names the comment author being replied to. The send handler clears
                        // it after a reply is posted.
                        et_content.setHint("回复" + cb[0].fullname);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard state rather than forcing it open.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } else if (cb[0].editable == 1) {
                        showAlertDialog("是否删除此评论", "确定", "取消", new DialogCallback() {
                            @Override
                            public void callback() {
                                // Sends the record id at the tapped position together with the
                                // comment id. On success the record at that same position is
                                // replaced with the returned one.
                                httpPost(old_life_comment_remove(getAccess_token(),
                                        "" + adapter.getDatas().get(position).getId(),
                                        "" + cb[0].id), new HttpCallback<TakeNoteBean>() {
                                    @Override
                                    public void onResponse(RespEntity<TakeNoteBean> respEntity) {
                                        adapter.getDatas().set(position, respEntity.getResult());
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // Without a comment argument, the sentinel id -1713 shows the gift popup and
                    // remembers the position and note. Any other id opens the comment bar for a
                    // top-level comment on that record, with reply_id set to 0.
                    if (id == -1713) {//打赏
                        appWindow.show();
                        rewardIndex = position;
                        takeNoteBean = adapter.getDatas().get(position);
                    } else {// 评论
                        reply_id = 0;
                        indexId = id;
                        index = position;
                        ll_sendmessage.setVisibility(View.VISIBLE);
                        //让输入框获取焦点
                        et_content.setFocusable(true);
                        et_content.setFocusableInTouchMode(true);
                        et_content.requestFocus();
                        //弹出键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast, and no request is made.
                if (!TextUtils.isEmpty(et_content.getText().toString())) {
                    HashMap hashMap = old_life_comment(
                            getAccess_token(),
                            "" + indexId,
                            et_content.getText().toString());
                    // Only a non-zero reply_id adds the reply_id field, so a top-level comment
                    // posts just the record id and content.
                    if (reply_id != 0) {
                        hashMap.put("reply_id", reply_id);
                        et_content.setHint("");
                    }
                    httpPost(hashMap, new HttpCallback<TakeNoteBean>(false) {
                        @Override
                        public void onResponse(RespEntity<TakeNoteBean> respEntity) {
                            // On success this closes the bar, hides the keyboard and replaces the
                            // item at index with the returned record. It then resets reply_id so
                            // the next send is top-level unless another comment is tapped.
                            dimmisComment();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(tv_send.getWindowToken(), 0);
                            adapter.getDatas().set(index, respEntity.getResult());
                            adapter.notifyDataSetChanged();
                            reply_id = 0;
                        }
                    });
                } else {
                    Toast.makeText(This, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping any item collapses the expanded one by resetting adapter.index and
                // redrawing.
                adapter.index = -1;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Hides the input bar, collapses the adapter's expanded item and clears the typed text. The
     * hint is left as it was.
     */
    private void dimmisComment() {
        ll_sendmessage.setVisibility(View.GONE);
        adapter.index = -1;
        et_content.setText("");
    }


    @Override
    public void onLoad() {
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // Pull-down reloads the first page through refreshData.
                refreshData((int) userBean.id);
            }
        });
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Next page number is the ceiling of loaded items divided by 20, plus 1. For
                // example, 0 items give 19/20 + 1 = 1, 20 give 39/20 + 1 = 2, and 25 give 44/20 +
                // 1 = 3.
                HashMap hashMap = old_life_records(getAccess_token(), "" + old_man.getId(), "" + ((adapter.getDatas().size() + 19) / 20 + 1));
                httpPost(hashMap, new HttpCallback<List<TakeNoteBean>>(false) {
                    @Override
                    public void handlerFailed(CodeException e) {
                        // Marks load-more as failed before the default failure handling runs.
                        refresh.loadMoreFailed();
                        super.handlerFailed(e);
                    }

                    @Override
                    public void onResponse(RespEntity<List<TakeNoteBean>> beans) {
                        adapter.addDatas(beans.getResult());
                        // A page shorter than 20 is treated as the last one, so loadMoreComplete
                        // is called.
                        if (beans.getResult().size() < 20) {
                            refresh.loadMoreComplete();
                        }
                    }
                });
            }
        });
    }

    private void refreshData(int userinfo_id) {
        // Always requests page "1" and replaces the adapter's data instead of appending to it.
        HashMap hashMap = old_life_records(getAccess_token(), "" + old_man.getId(), "1");
        httpPost(hashMap, new HttpCallback<List<TakeNoteBean>>(false) {
            @Override
            public void handlerFailed(CodeException e) {
                // The refresh indicator is completed on failure as well as on success.
                refresh.refreshComplete();
                super.handlerFailed(e);
            }

            @Override
            public void onResponse(RespEntity<List<TakeNoteBean>> beans) {
                adapter.setDatas(beans.getResult());
                // Foot view is shown when the result is null or empty, and hidden otherwise.
                if (beans.getResult() == null || beans.getResult().size() < 1) {
                    footView.setVisibility(View.VISIBLE);
                } else {
                    footView.setVisibility(View.GONE);
                }
                refresh.refreshComplete();
            }
        });
    }

    /**
     * Builds the gift request. gift_id is stored as a string while old_life_id is stored as an
     * int, and this map has no device field.
     */
    public HashMap old_life_enjoy(String access_token, int gift_id, int old_life_id) {
        HashMap map = new HashMap();
        map.put("HUI_URL", "https://service.example/service/app/appMember/old_life_enjoy");
        map.put("access_token", access_token);
        map.put("gift_id", gift_id + "");
        map.put("old_life_id", old_life_id);
        return map;
    }

    public HashMap old_life_comment_remove(String access_token, String old_life_records_id,
                                           String comment_id) {
        HashMap map = new HashMap();
        // HUI_URL carries the endpoint that httpPost sends the remaining entries to.
        map.put("HUI_URL", "https://service.example/service/app/appMember/old_life_comment_remove");
        map.put("access_token", access_token);
        map.put("old_life_records_id", old_life_records_id);
        map.put("comment_id", comment_id);
        // Remove, comment and list requests all tag the device as "android".
        map.put("device", "android");
        return map;
    }

    public HashMap old_life_comment(String access_token, String old_life_records_id,
                                    String content) {
        HashMap map = new HashMap();
        // Content is sent as typed. Empty input is rejected earlier by the send button, not here.
        map.put("HUI_URL", "https://service.example/service/app/appMember/old_life_comment");
        map.put("access_token", access_token);
        map.put("old_life_records_id", old_life_records_id);
        map.put("content", content);
        map.put("device", "android");
        return map;
    }

    public HashMap old_life_records(String access_token, String old_man_id, String page) {
        HashMap map = new HashMap();
        map.put("HUI_URL", "https://service.example/service/app/appMember/old_life_records");
        map.put("access_token", access_token);
        // The value "-1" leaves old_man_id out of the request entirely, while any other id is sent
        // as given.
        if (!old_man_id.equals("-1")) {
            map.put("old_man_id", old_man_id);
        }
        // Page is a string: "1" comes from refreshData, and the computed number comes from
        // load-more.
        map.put("page", page);
        map.put("device", "android");
        return map;
    }
}
