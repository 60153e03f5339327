/*
 * Shows a goods item priced in points. It fetches the full goods by the id of the Goods handed in
 * by the launcher, then fills in the name, the prices, an image banner and a web page of details.
 * Two radio buttons set way to 1 or 2, and the bottom total shows either the score alone or the
 * score plus score_price to match. Submit posts the goods id and way, wraps the returned cart in a
 * Carts list and opens OrderWriteActivity with it through IntentValue. Until the fetch completes
 * mGoods is null, and clicks only restore the current choice.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.CartBean;
import cc.md.bean.Carts;
import cc.md.bean.Goods;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.View.BannerView;
import cc.md.peregrine.mine.order.OrderWriteActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.utils.DecimalUtil;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;
import java.util.Arrays;

public class GoodsScoreDetailActivity extends MiduActivity {

    private TextView tvGoodsName;
    private TextView tvMarketPrice;
    private TextView tvGoodsScore;
    private TextView tvScore2;
    private TextView tvScorePrice;
    private TextView tvScoreBottom;
    private RadioButton radioBtn1;
    private RadioButton radioBtn2;
    private WebView webView;
    private BannerView bannerView;
    private Goods mGoods;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_goods_score_detail);
        showToolbar("商品详情");
        getWidget();
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on because the details area loads the page named by the goods
        // content field.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        Goods goods = (Goods) getLauncher().getIntentValue();
        Parameter p = new Parameter();
        p.put("goods_id", goods.id.toString());
        httpPost("home/goods", p, new FastRequest<Goods>() {
            @Override
            public void onResponse(RespEntity<Goods> respEntity) {
                Goods g = respEntity.getResult();
                setContent(g);
                // mGoods is set only after the views are filled; onClick treats null as not loaded
                // yet.
                mGoods = g;
            }
        });


    }

    private void getWidget() {
        webView = (WebView) findView(R.id.webView);
        bannerView = (BannerView) findView(R.id.banner);
        tvGoodsName = (TextView) findView(R.id.tv_goodsName);
        tvMarketPrice = (TextView) findView(R.id.tv_marketPrice);
        tvGoodsScore = (TextView) findView(R.id.tv_goodsScore);
        tvScore2 = (TextView) findView(R.id.tv_score2);
        tvScorePrice = (TextView) findView(R.id.tv_scorePrice);
        tvScoreBottom = (TextView) findView(R.id.tv_scoreBottom);
        radioBtn1 = (RadioButton) findViewListener(R.id.radioBtn1);
        radioBtn2 = (RadioButton) findViewListener(R.id.radioBtn2);
        findViewListener(R.id.btn_submit);
    }

    private void setContent(Goods g) {
        tvGoodsName.setText(g.name);
        tvMarketPrice.setText(getString(R.string.f_price, DecimalUtil.format(g.old_price.doubleValue())));
        tvGoodsScore.setText(g.score.toString());
        tvScore2.setText(g.score.toString());
        tvScorePrice.setText(String.format("%s", g.score_price));
        tvScoreBottom.setText(String.format("%s积分", g.score.toString()));
        webView.loadUrl(g.content);

        // The images field is a comma-separated list. TextUtils.split returns an empty array for
        // an empty string, so a goods item without images leaves the banner unset.
        String[] imgs = TextUtils.split(g.images, ",");
        if (imgs.length > 0) {
            bannerView.setUrlDatas(Arrays.asList(imgs));
            bannerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                }
            });
        }
    }

    private void cheeckRadioBtn(int way) {
        if (way == 1) {
            radioBtn1.setChecked(true);
            radioBtn2.setChecked(false);
        } else {
            radioBtn1.setChecked(false);
            radioBtn2.setChecked(true);
        }
        // Remembers the choice for the submit request and for restoring the buttons.
        this.way = way;
    }
    /**
     * Starts at 1, which matches the bottom text set in setContent showing the score alone.
     */
    private int way = 1;
    @Override
    public void onClick(View v) {
        if (mGoods == null) {
            // Before the goods arrives, a tap on a radio button is undone by re-applying the
            // stored way, and submit is ignored.
            cheeckRadioBtn(way);
            return;
        }
        switch (v.getId()) {
            case R.id.radioBtn1: {
                cheeckRadioBtn(1);
                tvScoreBottom.setText(String.format("%s积分", mGoods.score.toString()));
                break;
            }
            case R.id.radioBtn2: {
                cheeckRadioBtn(2);
                // Way 2 shows the score together with score_price formatted by DecimalUtil.
                tvScoreBottom.setText(String.format("%1$s积分 + %2$s元", mGoods.score.toString(), DecimalUtil.format(mGoods.score_price.doubleValue())));
                break;
            }
            case R.id.btn_submit: {
                Parameter p = new Parameter();
                p.put("goods_id", String.valueOf(mGoods.id));
                p.put("way", String.valueOf(way));
                httpPost("score/buy", p, new FastRequest<CartBean>() {
                    @Override
                    public void onResponse(RespEntity<CartBean> respEntity) {
                        CartBean bean = respEntity.getResult();
                        Carts carts = new Carts();
                        // The order page takes a Carts list, so the single returned cart item is
                        // wrapped in a one-element list.
                        carts.result = new ArrayList<CartBean>();
                        carts.result.add(bean);
                        IntentValue.put(OrderWriteActivity.class.getName(), carts);
                        startAction(OrderWriteActivity.class);
                    }
                });
                break;
            }
        }

    }
}
