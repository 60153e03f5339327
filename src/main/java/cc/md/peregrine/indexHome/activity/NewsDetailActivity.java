/*
 * Shows one news article: a header with the doctor's details, like and collect buttons and a
 * WebView for the body, followed by a paged list of questions. The page-1 reply fills the header,
 * loads the content into the WebView and keeps the detail in mNewsDetail. The question list only
 * reaches the adapter once the page has finished loading, and later pages are appended by
 * load-more. A result handed back on resume replaces the question list.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.News;
import cc.md.bean.NewsDetail;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.NewsCommentAdapter;
import cc.md.peregrine.fragment.CollectNewsFragment;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.utils.ArrayUtils;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

public class NewsDetailActivity extends MiduActivity {

    /**
     * 资讯
     */
    private News mNews;
    /**
     * The last page requested. Load-more pre-increments it, so page 1 is the first load and each
     * further gesture asks for the next page.
     */
    private int page = 1;

    private PtrClassicFrameLayout refreshLayout;
    private NewsCommentAdapter newsAdapter;

    /**
     * Set only by the page-1 reply and read by the WebView callback and the header buttons; it is
     * null until then.
     */
    private NewsDetail mNewsDetail;

    private WebView webView;
    private ImageView ivDoctor, ivCollect;
    private TextView tvName, tvDoctorType, tvTitle, tvNewsUps;
    private LinearLayout layout_news;
    private View header;

    @Override
    public void onInstance(Bundle bundle) {
        setContentView(R.layout.act_newsdetail);

        showToolbar("资讯详情");
        refreshLayout = getRefreshLayout();
        // Inflated without a parent and later given to the adapter as its header. getID must run
        // before any view inside it is used.
        header = LayoutInflater.from(this).inflate(R.layout.header_news_detail, null);
        layout_news = header.findViewById(R.id.layout_news);
        getID();

        // The caller passes the News as the first IntentValue entry for this class. Only its id is
        // used, in getData.
        mNews = (News) IntentValue.get(NewsDetailActivity.class.getName())[0];

        newsAdapter = new NewsCommentAdapter(this, getRecyclerView());
        newsAdapter.setHeaderView(header);
        newsAdapter.figList(0, null, 0).build();

        // loadUrl returns before the page loads, so this callback runs after the page-1 handler
        // has stored mNewsDetail. It then shows the article block and fills the question list from
        // page 1.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                layout_news.setVisibility(View.VISIBLE);
                newsAdapter.setDatas(mNewsDetail.questionList);
            }
        });
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // Pull-down only stops the indicator; it does not reload the article or the
                // questions.
                refreshLayout.refreshComplete();
            }
        });
        refreshLayout.setOnLoaderMoreListener(newsAdapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getData(++page);
            }
        });
        getData(page);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // AskActivity hands back the detail with the new question.
        NewsDetail asked = getLauncher().getBackResult(NewsDetailActivity.class);
        if (asked != null) {
            header.findViewById(R.id.layout_ask).setVisibility(View.VISIBLE);
            // Replaces the whole question list with the returned one and shows the ask block again
            // if an empty first page hid it.
            newsAdapter.setDatas(asked.questionList);
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mNewsDetail == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_ask://问诊
                    // These handlers read mNewsDetail, which stays null until page 1 has loaded,
                    // so a tap before that is ignored.
                    getLauncher().startAction(AskActivity.class, mNewsDetail);
                    break;
                case R.id.iv_collect://收藏
                    // isfocus 0 sends the focus request and any other value sends the unfocus
                    // request, both with type 5 and the article id.
                    Parameter parameter = mNewsDetail.isfocus == 0 ? HttpRequest.focusOrgService(5, mNewsDetail.id) :
                            HttpRequest.unFocusOrgService(5, mNewsDetail.id);
                    httpPostToken(parameter, new HttpCallback() {
                        @Override
                        public void onResponse(RespEntity respEntity) {
                            showText(respEntity.getMsg());
                            // The flag and icon are flipped only after the server replies.
                            // broadWatch is then called with CollectNewsFragment's class name as
                            // its key.
                            mNewsDetail.isfocus = mNewsDetail.isfocus == 0 ? 1 : 0;
                            ivCollect.setImageResource(mNewsDetail.isfocus == 1 ? R.drawable.ic_news_collect2 : R.drawable.ic_news_collect);
                            broadWatch(CollectNewsFragment.class.getName(),null);
                        }
                    }.figResultKey("msg"));
                    break;
                case R.id.iv_newsUp://点赞
                    Parameter p = new Parameter();
                    p.put("id", mNewsDetail.id);
                    httpPost("yqHome/newsUp", p, new HttpCallback<NewsDetail>() {
                        @Override
                        public void onResponse(RespEntity<NewsDetail> respEntity) {
                            NewsDetail ns = respEntity.getResult();
                            // Only the label shows the returned count; mNewsDetail.ups keeps its
                            // old value.
                            tvNewsUps.setText("" + ns.ups);
                        }
                    });
                    break;
            }
        }
    };

    private void getID() {
        webView = header.findViewById(R.id.webView);
        ivDoctor = header.findViewById(R.id.iv_doctor);
        tvName = header.findViewById(R.id.tv_name);
        tvDoctorType = header.findViewById(R.id.tv_doctorType);
        tvTitle = header.findViewById(R.id.tv_title);
        tvNewsUps = header.findViewById(R.id.tv_newsUps);
        ivCollect = header.findViewById(R.id.iv_collect);

        header.findViewById(R.id.iv_ask).setOnClickListener(listener);
        header.findViewById(R.id.iv_newsUp).setOnClickListener(listener);
        ivCollect.setOnClickListener(listener);

    }

    /**
     * The page parameter shadows the field, so the reply handler branches on the page this
     * particular request asked for.
     */
    private void getData(final int page) {
        httpPostToken(HttpRequest.newsDetail(mNews.id, page), new HttpCallback<NewsDetail>(false) {
            @Override
            public void onResponse(RespEntity<NewsDetail> respEntity) {
                NewsDetail ns = respEntity.getResult();
                if (page == 1) {
                    webView.loadUrl(ns.content);

                    tvName.setText(ns.doctor.name);
                    tvDoctorType.setText(ns.doctor.jobtitle);
                    tvTitle.setText(ns.doctor.title);
                    tvNewsUps.setText(ns.ups + "");

                    ivCollect.setImageResource(ns.isfocus == 1 ? R.drawable.ic_news_collect2 : R.drawable.ic_news_collect);

                    HuiImage.getInstance().from(NewsDetailActivity.this,"http://images.example/f/d/" + ns.doctor.image)
                            .figLoading(R.drawable.img_user_def)
                            .loaderCircle(ivDoctor);
                    // An empty first page hides the ask block, and onResume can show it again.
                    if (ArrayUtils.isEmpty(ns.questionList)) {
                        header.findViewById(R.id.layout_ask).setVisibility(View.GONE);
                    }

                    // Stored only after the header is filled, and this assignment is what lets the
                    // header buttons act.
                    mNewsDetail = ns;
                    refreshLayout.refreshComplete();
                } else {
                    newsAdapter.addDatas(ns.questionList);
                    // A page with fewer than 20 questions is taken as the last one.
                    if (ns.questionList.size() < 20) {
                        refreshLayout.loadMoreComplete();
                    }
                }
            }

            @Override
            public void handlerFailed(CodeException exc) {
                super.handlerFailed(exc);
                // Both indicators are stopped because a failure can follow either the first load
                // or a load-more.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }

}
