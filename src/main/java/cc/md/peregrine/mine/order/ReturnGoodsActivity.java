/*
 * Collects a return request for one order and posts it to the server. The reasons come from a
 * server list shown in a popup. Pictures are picked one at a time and uploaded immediately, and
 * only the paths the upload returns are kept. Submit requires a chosen reason and a remark, and
 * sends the order id, remark, reason text and the comma-joined uploaded paths. It then broadcasts
 * order.action and finishes with a true result for OrderDetailsActivity.
 */
package cc.md.peregrine.mine.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;

import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiFuns;

import java.io.File;
import java.util.ArrayList;

public class ReturnGoodsActivity extends MiduActivity {

    EditText etRefundMark;
    LinearLayout linerRefundImger;
    TextView tvSelectRefund;

    ListPopupWindow listPopwindow;
    /**
     * Set only when a popup item is chosen; the reason text itself is read back from
     * tvSelectRefund on submit.
     */
    boolean isSelectedReson;
    /**
     * Holds the server paths of finished uploads in upload order. Each preview is added in the
     * same callback, so paths and previews grow together.
     */
    ArrayList<String> imgFilePaths = new ArrayList<>(); //存储图片地址
    OrderInfo mOrder; //要退货的订单参数

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_refund);

        showToolbar("退货申请");
        // The order arrives as the launcher's intent value; its id is the order_id sent on submit.
        mOrder = (OrderInfo) getLauncher().getIntentValue();

        etRefundMark = (EditText) findView(R.id.et_refundMark);
        linerRefundImger = (LinearLayout) findView(R.id.liner_refundImger);

        tvSelectRefund = (TextView) findViewListener(R.id.tv_selectRefund);
        findViewListener(R.id.img_addRefund);
        findViewListener(R.id.btn_submit);

        initListPopupWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selectRefund:
                // The popup exists only after the reason list has loaded, so a tap before that
                // does nothing.
                if (listPopwindow != null) {
                    listPopwindow.show();
                }
                break;

            case R.id.img_addRefund:
                // setBmpWithAddLayout keeps the container's last child at the end, so five
                // children mean four previews are already shown.
                if (linerRefundImger.getChildCount() == 5) {
                    showText("最多添加4图片哦");
                } else {
                    HuiFuns.pickImage(getCtxProxy(), true, new HuiFuns.FunsCallback() {
                        @Override
                        public void onSuccess(final Bitmap source, String path) {
                            httpUpload("http://img.example/f/u/", null, "file", new File(path), new FastRequest() {
                                @Override
                                public void onResponse(RespEntity respEntity) {
                                    // The upload result is stored and the preview is shown only
                                    // once the upload completes.
                                    imgFilePaths.add(respEntity.getResult().toString());
                                    setBmpWithAddLayout(source);
                                }
                            });
                        }

                        @Override
                        public void onFailed(String err) {
                            showText(err);
                        }
                    });
                }
                break;

            case R.id.btn_submit:
                if (!isSelectedReson) {
                    showText("请选择退货理由");
                    break;
                }
                // Submit also needs a non-empty remark; the image list may be empty.
                if (etRefundMark.length() == 0) {
                    showText("请填写备注信息");
                    return;
                }

                Parameter p = new Parameter();
                p.put("order_id", mOrder.id);
                p.put("remark", etRefundMark.getText().toString());
                p.put("content", tvSelectRefund.getText().toString());
                p.put("images", getImgFileAllPath());
                httpPost("order/refund", p, new FastRequest<OrderInfo>() {
                    @Override
                    public void onResponse(RespEntity<OrderInfo> result) {
                        showText("已申请退款");

                        // Lets screens registered for order.action reload, as UnCommentActivity
                        // does.
                        getLauncher().sendBroadcast("order.action");
                        getLauncher().finishResult(OrderDetailsActivity.class, true);
                    }
                });
                break;
        }
    }

    private void initListPopupWindow() {
        httpGet("order/refundReson", new FastRequest<ArrayList<String>>() {
            @Override
            public void onResponse(final RespEntity<ArrayList<String>> respEntity) {
                // Built inside the response so the adapter and the item handler share the fetched
                // reason list.
                listPopwindow = new ListPopupWindow(ReturnGoodsActivity.this);
                listPopwindow.setAdapter(new ArrayAdapter<>(ReturnGoodsActivity.this, android.R.layout.simple_list_item_1, respEntity.getResult()));
                listPopwindow.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
                listPopwindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
                listPopwindow.setAnchorView(tvSelectRefund);
                listPopwindow.setModal(true);
                listPopwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listPopwindow.dismiss();
                        // The chosen reason's text is shown here and later sent as content.
                        tvSelectRefund.setText(respEntity.getResult().get(position));
                        isSelectedReson = true;
                    }
                });
            }
        });
    }

    /** 获取图片拼接后的文件路径 */
    private String getImgFileAllPath() {
        if (imgFilePaths.isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String s : imgFilePaths) {
                sb.append(s).append(",");
            }
            // Removes the trailing comma: paths a and b give a,b; with no uploads the result is an
            // empty string.
            return sb.deleteCharAt(sb.length() - 1).toString();
        }
    }

    /** 在初始的添加图片效果后面添加显示图片的IMG */
    private void setBmpWithAddLayout(Bitmap bmp) {
        // Previews are 80dp squares with a 16dp right margin, scaled with center-crop.
        int w = getRoot().dp2px(80);
        LinearLayout.LayoutParams p_after = new LinearLayout.LayoutParams(w, w);
        p_after.rightMargin = getRoot().dp2px(16);

        ImageView imgView = new ImageView(this);
        imgView.setLayoutParams(p_after);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgView.setImageBitmap(bmp);

        // Inserting at childCount - 1 places each preview before the last child, which therefore
        // stays at the end.
        linerRefundImger.addView(imgView, linerRefundImger.getChildCount() - 1);
    }
}
