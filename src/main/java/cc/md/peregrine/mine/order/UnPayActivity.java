/*
 * Shows the orders requested with status "unpay" as a paged list with pull-to-refresh, load-more
 * and tap-to-open details. onInstance binds the views, builds the adapter, wires the listeners,
 * loads page 1 with a progress indicator and registers for the "order.action" broadcast. Refresh,
 * load-more and broadcasts each set the shared page field and then call requestData. Its callback
 * reads page when the response arrives, to choose between replacing the list and appending to it.
 */
package cc.md.peregrine.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.base.utils.ActivityStack;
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

public class UnPayActivity extends MiduActivity implements BroadcastListener {
 

	private RecyclerView recyclerView;
	private UnPayAdapter adapter;

	PtrClassicFrameLayout refreshLayout;
	/**
	 * Page to request next, starting at 1. Refresh and broadcasts reset it to 1, and load-more
	 * increments it before sending the request.
	 */
	private int page = 1;


	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_all_order);
		showToolbar("待付款");
		getID();
		// The adapter must be built before setListener, because the load-more listener and the
		// item clicks are attached to this instance.
		adapter = ((UnPayAdapter) new UnPayAdapter(this, recyclerView, R.layout.item_unpay2)
				.figList(getResources().getColor(R.color.default_eeeeee), null, 15));
		adapter.build();
		setListener();
		requestData(true);
		// Every "order.action" broadcast arrives in onReceive, which reloads from page 1. The
		// receiver is unregistered in onDestroy.
		getLauncher().registerBroadcast(this, "order.action");
		ActivityStack.add(this);
	}
	
	private void getID() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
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

		// 点击
		adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// position indexes the adapter's current data list, which holds every page loaded
				// since the last page-1 reply.
				OrderInfo order = adapter.getDatas().get(position);
				getLauncher().startAction(OrderDetailsActivity.class, order);
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
	}

	/** 请求数据 */
	private void requestData(boolean isProgress) {

		Parameter p = new Parameter();
		p.put("status", "unpay");
		p.put("page", page);
		// isProgress is true only for the first load from onInstance. Refresh, load-more and
		// broadcasts pass false.
		httpPost("goods/orderlist", p, new FastRequest<ArrayList<OrderInfo>>(isProgress) {
			@Override
			public void onResponse(RespEntity<ArrayList<OrderInfo>> respEntity) {
				ArrayList<OrderInfo> list = respEntity.getResult();
				// page is read here, when the reply arrives. A page-1 reply replaces the data,
				// ends the refresh and updates the empty placeholder. Any later page is appended.
				if (page == 1) {
					adapter.setDatas(list);
					refreshLayout.refreshComplete();
					getPlaceholderView(refreshLayout).notifyReset(list);
				} else {
					adapter.addDatas(list);
				}
				// A reply with fewer than 20 orders, for example 12, calls loadMoreComplete. A
				// full page of 20 does not.
				if (list.size() < 20) {
					refreshLayout.loadMoreComplete();
				}

			}

			@Override
			public void handlerFailed(CodeException e) {
				super.handlerFailed(e);
				// Only a failed page-1 request ends the refresh indicator. A failed load-more
				// skips this call.
				if (page == 1) refreshLayout.refreshComplete();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.remove(this);
		getLauncher().unRegisterBroadcast();
	}

	@Override
	public void onReceive(Context context, Intent intent, String action) {
		page = 1;
		requestData(false);
	}

}
