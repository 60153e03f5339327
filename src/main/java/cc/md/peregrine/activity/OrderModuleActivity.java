/*
 * Builds one summary screen of the user's orders in three sections: services, goods and heart-shop
 * orders. Each section has a title link to its full list and a list showing at most one recent
 * order. onInstance wires the three lists and sends one combined request, and its callback fills
 * each section from a title/content map. setListener then attaches taps that open the full lists
 * or the detail of the order shown. setListener must run after the adapters exist, since it
 * registers item clicks on them.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.LoveOrder;
import cc.md.bean.OrderInfo;
import cc.md.bean.OrderModule;
import cc.md.bean.ServiceOrder;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.NearLoveOrderAdapter;
import cc.md.peregrine.adapter.NearOrdersAdapter;
import cc.md.peregrine.adapter.NearSubServicesAdapter;
import cc.md.peregrine.mine.order.MyOrderActivity;
import cc.md.peregrine.mine.order.OrderDetailsActivity;
import cc.md.supermarket.LoveOrderDetailsActivity;
import cc.md.supermarket.LoveOrderPagerActivity;

import cnwq.http.Parameter;

import com.google.gson.Gson;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import java.util.Arrays;

public class OrderModuleActivity extends MiduActivity {

    private TextView tv_my_service, tv_my_goods, tv_my_love;
    private TextView tv_near_service, tv_near_order, tv_love_order;
    private NearOrdersAdapter goodsAdapter;
    private NearLoveOrderAdapter heartsAdapter;
    private NearSubServicesAdapter servicesAdapter;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_order_module);
        showToolbar("我的订单");
        RecyclerView serviceRv = (RecyclerView) findView(R.id.rv1);
        RecyclerView goodsRv = (RecyclerView) findView(R.id.rv2);
        RecyclerView heartsRv = (RecyclerView) findView(R.id.rv3);
        // Nested scrolling is off for all three lists, so a drag on one is not passed on as a
        // nested scroll to an enclosing scrolling view.
        serviceRv.setNestedScrollingEnabled(false);
        heartsRv.setNestedScrollingEnabled(false);
        goodsRv.setNestedScrollingEnabled(false);

        tv_my_service = (TextView) findView(R.id.tv_my_service);
        tv_my_goods = (TextView) findView(R.id.tv_my_goods);
        tv_my_love = (TextView) findView(R.id.tv_my_love);
        tv_near_service = (TextView) findView(R.id.tv_near_service);
        tv_near_order = (TextView) findView(R.id.tv_near_order);
        tv_love_order = (TextView) findView(R.id.tv_love_order);

        servicesAdapter = new NearSubServicesAdapter(this, serviceRv);
        servicesAdapter.figList(0, null, 0).build();
        heartsAdapter = new NearLoveOrderAdapter(this, heartsRv);
        heartsAdapter.figList(0, null, 0).build();
        // Only the heart-shop adapter is given a tab value, and it is set before any data arrives.
        heartsAdapter.setTab("全部订单");
        goodsAdapter = new NearOrdersAdapter(this, goodsRv);
        goodsAdapter.figList(0, null, 0).build();

        Parameter param = HttpRequest.order_togather();
        httpPostToken(param, new HttpCallback<OrderModule>() {
            @Override
            public void onResponse(RespEntity<OrderModule> respEntity) {
                // One Gson instance is reused by all three sections for the JSON round trip below.
                Gson g = new Gson();
                OrderModule om = respEntity.getResult();
                // A section is handled only when its map is present; a missing section keeps the
                // layout's default title and label visibility. The title entry is read with
                // toString, so a map that is present is expected to contain "title".
                if (om.service_order != null) {
                    tv_my_service.setText(om.service_order.get("title").toString());
                    Object obj = om.service_order.get("content");
                    if (obj != null) {
                        // The content arrives as an untyped object, so it is written back to JSON
                        // and parsed again into the typed bean, and the list then holds exactly
                        // this one order. When content is null the label is hidden and the list
                        // keeps what it had.
                        ServiceOrder serviceOrder = g.fromJson(g.toJson(obj), ServiceOrder.class);
                        servicesAdapter.setDatas(Arrays.asList(serviceOrder));
                        tv_near_service.setVisibility(View.VISIBLE);
                    } else {
                        tv_near_service.setVisibility(View.GONE);
                    }
                }

                if (om.goods_order != null) {
                    tv_my_goods.setText(om.goods_order.get("title").toString());
                    Object obj = om.goods_order.get("content");
                    if (obj != null) {
                        // Same round trip as for services, here into an OrderInfo for the goods
                        // list.
                        OrderInfo order = g.fromJson(g.toJson(obj), OrderInfo.class);
                        goodsAdapter.setDatas(Arrays.asList(order));
                        tv_near_order.setVisibility(View.VISIBLE);
                    } else {
                        tv_near_order.setVisibility(View.GONE);
                    }
                }

                if (om.heartshop_order != null) {
                    tv_my_love.setText(om.heartshop_order.get("title").toString());
                    Object obj = om.heartshop_order.get("content");
                    if (obj != null) {
                        // Same round trip, into a LoveOrder. Each section sets its own label
                        // visibility, so one empty section does not hide the others.
                        LoveOrder loveOrder = g.fromJson(g.toJson(obj), LoveOrder.class);
                        heartsAdapter.setDatas(Arrays.asList(loveOrder));
                        tv_love_order.setVisibility(View.VISIBLE);
                    } else {
                        tv_love_order.setVisibility(View.GONE);
                    }
                }
            }
        });

        setListener();
    }

    /**
     * Title taps open the full list for each kind of order. Item taps pass the tapped order to its
     * detail screen, and the goods order is launched through getLauncher().startAction rather than
     * startActivity.
     */
    private void setListener() {
        tv_my_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MySubServiceActivity.class);
            }
        });
        tv_my_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyOrderActivity.class);
            }
        });
        tv_my_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoveOrderPagerActivity.class);
            }
        });

        servicesAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the adapter's current items, which are the single-order lists
                // set in the response callback.
                ServiceOrder service = servicesAdapter.getDatas().get(position);
                startActivity(ServicesOrderActivity.class, service);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        heartsAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LoveOrder order = heartsAdapter.getDatas().get(position);
                startActivity(LoveOrderDetailsActivity.class, order);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        goodsAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrderInfo order = goodsAdapter.getDatas().get(position);
                getLauncher().startAction(OrderDetailsActivity.class, order);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }
}
