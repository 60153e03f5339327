/*
 * Shows the member home page: a pull-to-refresh RecyclerView whose only content is a header with
 * the user's profile, VIP level, up to two private helpers and a grid of nine image tiles.
 * onViewInit finds the views and sizes the tiles. onResume fills the profile from the logged-in
 * user and calls loadData, which the pull gesture also triggers. On success, loadData fills the
 * helpers, the last three tiles and the VIP level, and stores the result in memberData, which most
 * taps need; on failure it swaps in an empty layout.
 */
package cc.md.peregrine.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.App.MiduFragment;
import cc.md.base.App.WebActivity;
import cc.md.bean.MemberData;
import cc.md.bean.Subject;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.activity.MyMemberAccountActivity;
import cc.md.peregrine.activity.PrivateHelperListActivity;
import cc.md.peregrine.activity.TakeNotesActivity;
import cc.md.peregrine.activity.UserHelperDetailActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.utils.ArrayUtils;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends MiduFragment {

    private View header;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView rv;
    private View layout_empty;
    private WebView webView;

    @Override
    public int getLayoutID() {
        return R.layout.fra_myvip;
    }

    @Override
    public void onViewInit() {
        // findViews must run first, because it inflates the header that calculateImgViewSize
        // searches for the nine tiles.
        findViews();
        calculateImgViewSize(header);
        // Each pull-down reloads through loadData, the same request onResume makes.
        refreshLayout.setOnRefreshDownListener(false,
                new OnRefreshListener() {
                    @Override
                    public void onRefreshDown() {
                        loadData();
                    }
                });
    }

    private ImageView ivHead, iv1, iv2, iv3, iv4, iv5, iv6,
                             iv7, iv8, iv9;
    private LinearLayout layoutHelper, layoutDoctor, layoutHelperAdd, layoutDoctorAdd;
    private TextView tvName, tvIdCard, tv_vip, tv_time;
    private ArrayList<ImageView> imgViews = new ArrayList<>();

    private void findViews() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout);
        rv = (RecyclerView) findView(R.id.recyclerView);
        // Inflated without a parent; it reaches the screen only through the adapter's
        // setHeaderView.
        header = getInflater().inflate(R.layout.header_myvip, null);

        ivHead = (ImageView) header.findViewById(R.id.iv_head);
        tvName = (TextView) header.findViewById(R.id.tv_name);
        tvIdCard = (TextView) header.findViewById(R.id.tv_idCard);
        tv_vip = (TextView) header.findViewById(R.id.tv_vip);
        tv_time = (TextView) header.findViewById(R.id.tv_time);

        layoutHelper = (LinearLayout) header.findViewById(R.id.layout_helper);
        layoutHelperAdd = (LinearLayout) header.findViewById(R.id.layout_helperAdd);

        layoutDoctor = (LinearLayout) header.findViewById(R.id.layout_doctor);
        layoutDoctorAdd = (LinearLayout) header.findViewById(R.id.layout_doctorAdd);

        // VipAdapter's getView is empty, so the list binds no rows of its own and serves to show
        // the header inside the refresh layout.
        VipAdapter adapter = new VipAdapter(getActivity(), rv);
        adapter.setHeaderView(header);
        adapter.figList(0, null, 0)
                .build();
        // These header targets share one listener with the nine tiles; the listener chooses the
        // action by view id.
        header.findViewById(R.id.iv_account).setOnClickListener(listener);
        header.findViewById(R.id.iv_vipFree).setOnClickListener(listener);
        header.findViewById(R.id.layout_privateHelper).setOnClickListener(listener);

        layout_empty = findView(R.id.layout_empty);
        webView = (WebView) findView(R.id.webView);

    }

    private void calculateImgViewSize(View header) {
        iv1 = (ImageView) header.findViewById(R.id.iv_1);
        iv2 = (ImageView) header.findViewById(R.id.iv_2);
        iv3 = (ImageView) header.findViewById(R.id.iv_3);
        iv4 = (ImageView) header.findViewById(R.id.iv_4);
        iv5 = (ImageView) header.findViewById(R.id.iv_5);
        iv6 = (ImageView) header.findViewById(R.id.iv_6);
        iv7 = (ImageView) header.findViewById(R.id.iv_7);
        iv8 = (ImageView) header.findViewById(R.id.iv_8);
        iv9 = (ImageView) header.findViewById(R.id.iv_9);
        imgViews.add(iv1);
        imgViews.add(iv2);
        imgViews.add(iv3);
        imgViews.add(iv4);
        imgViews.add(iv5);
        imgViews.add(iv6);
        imgViews.add(iv7);
        imgViews.add(iv8);
        imgViews.add(iv9);

        // Fits three square tiles per row with four gaps of getPxs(5). For example, if the screen
        // is 1080 px wide and getPxs(5) returns 15, then w = (1080 − 60) / 3 = 340; integer
        // division drops any remainder.
        int w = (HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(5) * 4) / 3;
        for (ImageView imgView : imgViews) {
            // Edits the params the tile already has from the layout, giving each tile width and
            // height w.
            ViewGroup.LayoutParams params = imgView.getLayoutParams();
            params.width = w;
            params.height = w;
            imgView.setOnClickListener(listener);
        }
    }

    class VipAdapter extends HuiAdapter<String, RecyclerView.ViewHolder> {
        public VipAdapter(Activity context, RecyclerView mRecyclerView) {
            super(context, mRecyclerView, R.layout.act_balance_list);
        }

        @Override
        public void getView(RecyclerView.ViewHolder holder, int position) {

        }
    }

    @Override
    public void onFragmentCreated() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // With no logged-in user, the header keeps its earlier contents and nothing is requested.
        User user = getMiduActivity().getUser_2();
        if (user != null) {
            tvName.setText(user.name);
            tvIdCard.setText(user.uid);
            tv_time.setText(user.registtime);
            // The avatar path is appended to the server file prefix and drawn as a circle, with
            // the default user image shown while loading.
            HuiImage.getInstance().from(getActivity(), "http://app.example/f/d/" + user.img)
                    .figLoading(R.drawable.img_user_def)
                    .loaderCircle(ivHead);
            loadData();
        }
    }

    private MemberData memberData;

    private void loadData() {
        // The host activity must be YYMainActivity, or this cast throws. The request is sent with
        // no extra parameters.
        final YYMainActivity activity = (YYMainActivity) getActivity();
        activity.httpPost("yqMemer/homeData", new Parameter(),
                new HttpCallback<MemberData>(false) {
                    @Override
                    public void onResponse(RespEntity<MemberData> respEntity) {

                        MemberData md = respEntity.getResult();
                        LayoutInflater lif = getInflater();
                        // At most two helpers are shown; with five, subList(0, 2) keeps the first
                        // two. Old rows are removed first so repeated loads do not pile up, and an
                        // empty list skips this block, leaving whatever rows were there.
                        if (!ArrayUtils.isEmpty(md.privateBees)) {
                            layoutHelperAdd.removeAllViews();
                            List<User> list;
                            if (md.privateBees.size() > 2) {
                                list = md.privateBees.subList(0, 2);
                            } else {
                                list = md.privateBees;
                            }
                            for (User bess : list) {
                                View v = lif.inflate(R.layout.item_helper, null);
                                ImageView imgView = (ImageView) v.findViewById(R.id.img_view);
                                TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                                TextView tvAge = (TextView) v.findViewById(R.id.tv_age);
                                TextView tv_phone = (TextView) v.findViewById(R.id.tv_phone);

                                tvName.setText(bess.name);
                                tvAge.setText(bess.age + "");
                                tv_phone.setText(bess.mobile);
                                // Gender 1 gets the ic_sex_nan background; any other value gets
                                // ic_sex_nv.
                                tvAge.setBackgroundResource(bess.gender == 1 ? R.drawable.ic_sex_nan :
                                        R.drawable.ic_sex_nv);
                                HuiImage.getInstance().from(activity, "http://app.example/f/d/" + bess.img)
                                        .figLoading(R.drawable.img_user_def)
                                        .loaderCircle(imgView);
                                layoutHelperAdd.addView(v);
                                // The User stored in the tag is what PrivateBeesListener opens.
                                v.setTag(bess);
                                v.setOnClickListener(PrivateBeesListener);
                            }
                        }

                        if (!ArrayUtils.isEmpty(md.life_manager) && md.life_manager.get(0).list.size() >= 3) {
                            // Reads the first three subjects of the first group; a group with fewer
                            // than three is skipped.
                            ArrayList<Subject> list = md.life_manager.get(0).list;
                            HuiImage.getInstance().from(activity, "http://app.example/f/d/" + list.get(0).image)
                                    .figLoading(R.drawable.default_100)
                                    .loader(iv7);
                            HuiImage.getInstance().from(activity, "http://app.example/f/d/" + list.get(1).image)
                                    .figLoading(R.drawable.default_100)
                                    .loader(iv8);
                            HuiImage.getInstance().from(activity, "http://app.example/f/d/" + list.get(2).image)
                                    .figLoading(R.drawable.default_100)
                                    .loader(iv9);
                        }

                        // Reads md.old_man without a null check, so the response has to contain
                        // it.
                        tv_vip.setText(String.format("VIP: %s级", md.old_man.vip));

                        refreshLayout.refreshComplete();
                        layout_empty.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        // Set only after a successful load; the click listener ignores taps that
                        // need it until a load has succeeded.
                        memberData = respEntity.getResult();
                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        // On failure the list is hidden and the empty layout is shown. An error
                        // with code 0 has its message loaded into the WebView as a URL.
                        refreshLayout.refreshComplete();
                        layout_empty.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);

                        if (e.getCode() == 0) {
                            webView.loadUrl(e.getMsg());
                        }
                    }
                });
    }


    /**
     * Passes the tapped helper to UserHelperDetailActivity through IntentValue, keyed by that
     * activity's class name, then starts it.
     */
    private View.OnClickListener PrivateBeesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            User user = (User) v.getTag();
            IntentValue.put(UserHelperDetailActivity.class.getName(), user);
            startAction(UserHelperDetailActivity.class);
        }
    };


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Before any successful load, only iv_8 and iv_9 respond, since they need no data.
            // Taps on iv_1 to iv_6 reach no branch and do nothing.
            if (memberData == null && id != R.id.iv_8 && id != R.id.iv_9) {
                return;
            }
            if (id == R.id.iv_account) {//查看会员账户
                // The account, free-service and helper-list screens each get their data through
                // IntentValue, keyed by the target class name. The helper list gets all of
                // privateBees, not just the two shown.
                IntentValue.put(MyMemberAccountActivity.class.getName(), memberData.old_man);
                startAction(MyMemberAccountActivity.class);
            } else if (id == R.id.iv_vipFree) {//会员免费服务
                IntentValue.put(WebActivity.class.getName(), "会员免费服务", memberData.member_free);
                startAction(WebActivity.class);
            } else if (id == R.id.layout_privateHelper) {
                IntentValue.put(PrivateHelperListActivity.class.getName(), memberData.privateBees);
                startAction(PrivateHelperListActivity.class);
            } else if (id == R.id.iv_7) {//记笔记
                // The notes screen gets old_man and url_life directly as start arguments instead
                // of through IntentValue.
                getMiduActivity().startActivity(TakeNotesActivity.class, memberData.old_man, memberData.url_life);
            } else if (id == R.id.iv_8 || id == R.id.iv_9) {
                Toast.makeText(getActivity(), "正在建设中", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
