/*
 * Shows the orders requested with status "unget" as a paged list with pull-to-refresh, load-more
 * and tap-to-open details. onInstance binds the views, then builds the adapter before wiring the
 * listeners that depend on it. It then loads page 1 with a progress indicator and registers for
 * the "order.action" broadcast, which reloads from page 1. Every trigger sets the shared page
 * field, and the response callback reads that field to decide between replacing the list and
 * appending to it.
 */
package cc.md.peregrine.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;

import cnwq.app.listener.BroadcastListener;
import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

/**
 * 待收货
 */
public class UnReceiveActivity extends MiduActivity implements BroadcastListener {

	private RecyclerView lv;
	private UnReceiveAdapter adapter;
	private PtrClassicFrameLayout refreshLayout;
	/**
	 * Page to request next. Refresh and broadcasts reset it to 1, and load-more increments it
	 * before sending the request.
	 */
	private int page=1;

	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_all_order);
		showToolbar("待收货");
		getID();
		 // The adapter is created and built before setListener, because the load-more listener is
		 // registered with this adapter.
		 adapter=(UnReceiveAdapter) new UnReceiveAdapter(this,lv,R.layout.item_unreceive)
				 .figList(getResources().getColor(R.color.default_eeeeee),null,15);
		adapter.build();
		setListener();
		requestData(true);
		getLauncher().registerBroadcast(this, "order.action");
	}

	private void getID() {
		lv = (RecyclerView) findViewById(R.id.recyclerView);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
		getPlaceholderView(refreshLayout).setPlaceHint("您还没有相关订单");
	}

	private void setListener() {
		// 刷新
		refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
			@Override
			public void onRefreshDown() {
				page = 1;
				requestData(false);
			}
		});
		// 加载
		refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
				requestData(false);
			}
		});
		adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				OrderInfo order=adapter.getDatas().get(position);
				getLauncher().startAction(OrderDetailsActivity.class,order);
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
	}
	/** 请求数据 */
	private void requestData(boolean isProgress) {
		Parameter p = new Parameter();
		p.put("status", "unget");
		p.put("page",page);
		// isProgress is true only on the first load. Every later request passes false.
		httpPost("goods/orderlist", p, new FastRequest<ArrayList<OrderInfo>>(isProgress) {
			@Override
			public void onResponse(RespEntity<ArrayList<OrderInfo>> respEntity) {
				ArrayList<OrderInfo> list = respEntity.getResult();
				// page is checked when the reply arrives. Page 1 replaces the data, stops the
				// refresh and updates the empty placeholder. Any later page is appended.
				if (page == 1) {
					adapter.setDatas(list);
					refreshLayout.refreshComplete();
					getPlaceholderView(refreshLayout).notifyReset(list);
				} else {
					adapter.addDatas(list);
				}
				// A reply with fewer than 20 orders, for example 7, calls loadMoreComplete.
				// Exactly 20 does not.
				if (list.size() < 20) {
					refreshLayout.loadMoreComplete();
				}
			}

			@Override
			public void handlerFailed(CodeException e) {
				super.handlerFailed(e);
				// Only a failed page-1 request ends the refresh indicator.
				if (page == 1) refreshLayout.refreshComplete();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the broadcast registration made in onInstance.
		getLauncher().unRegisterBroadcast();
	}

	@Override
	public void onReceive(Context context, Intent intent, String action) {
		page = 1;
		requestData(false);
	}
}
