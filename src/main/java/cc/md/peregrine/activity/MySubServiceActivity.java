/*
 * Lists the user's service bookings. A header opens the full tabbed view, and a footer reveals
 * bookings beyond the first two. Auto-refresh at start, pull-down refresh and any Mailer message
 * all call getData, which posts mybookings(0, 1). Long-pressing a booking cancels it when its
 * status is 1 and deletes it otherwise, each after a confirmation dialog. On success the booking
 * is removed from the adapter's list locally. The Mailer registration made at start is undone in
 * onDestroy.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.ServiceOrder;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.MySubServicesAdapter;

import cnwq.window.AppDialog;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import event.Email;
import event.EventReceiver;
import event.Mailer;

import java.util.ArrayList;

public class MySubServiceActivity extends MiduActivity {

	private PtrClassicFrameLayout refreshLayout;
	private MySubServicesAdapter adapter;
	private View footer;
	private ArrayList<ServiceOrder> subServices;


	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_my_sub_service);
		showToolbar("我的服务");

		refreshLayout = getRefreshLayout();

		View header = View.inflate(this, R.layout.header_subservice_layout, null);
		footer = View.inflate(this, R.layout.footer_subservice_layout, null);
		footer.setVisibility(View.GONE);

		// Header and footer are attached before build(), and showStatus is set on the adapter
		// after build().
		adapter = (MySubServicesAdapter)new MySubServicesAdapter(this, getRecyclerView()).figList(0, null, 0.5f);
		adapter.setHeaderView(header);
		adapter.setFooterView(footer);
		adapter.build();
		adapter.showStatus =true;

		// 查看全部
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAction(MySubServicePagerActivity.class);
			}
		});

		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the full list kept by the last getData that returned more than two
				// bookings, then hides the footer.
				if(subServices!=null &&subServices.size()>0){
					adapter.setDatas(subServices);
					footer.setVisibility(View.GONE);
				}
			}
		});

		refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
			@Override
			public void onRefreshDown() {
				getData();
			}
		});

		adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				ServiceOrder service = adapter.getDatas().get(position);
				startActivity(ServicesOrderActivity.class, service);
			}

			@Override
			public void onItemLongClick(View view, final int position) {
				final ServiceOrder order = adapter.getDatas().get(position);
				// Status 1 is the only case routed to cancellation; every other status goes to
				// deletion.
				if (order.status == 1) {
					cancelBooking(order);
				} else {
					deleteBooking(order);
				}
			}
		});

		refreshLayout.autoRefresh(true);

		Mailer.getInstance().register(this, new EventReceiver() {
			@Override
			public void onReceiver(Email msg) {
				MySubServiceActivity.this.getData();
			}
		});
	}

	private void getData() {
		httpPostToken(HttpRequest.mybookings(0, 1), new HttpCallback<ArrayList<ServiceOrder>>(false) {
			@Override
			public void onResponse(RespEntity<ArrayList<ServiceOrder>> resp) {
				ArrayList<ServiceOrder> list = resp.getResult();
				// Example: 5 bookings make the footer visible, show bookings 0 and 1, and keep all
				// 5 in subServices. With 2 or fewer, everything is shown and the footer is hidden.
				if(list.size() > 2){
					footer.setVisibility(View.VISIBLE);
					adapter.setDatas(list.subList(0, 2));
					subServices = list;
				}else{
					footer.setVisibility(View.GONE);
					adapter.setDatas(list);
				}
				// refreshComplete is called on both success and failure, so the pull-down
				// indicator always stops.
				refreshLayout.refreshComplete();
			}

			@Override
			public void handlerFailed(CodeException e) {
				super.handlerFailed(e);
				refreshLayout.refreshComplete();
			}
		});
	}

	/**
	 *	取消服务预约
	 */
	private void cancelBooking(final ServiceOrder order){
		new AppDialog(this).showDialog("确定要取消预约服务 ?", new AppDialog.OnDialogCallback() {
			@Override
			public void callback(View v, AppDialog dialog) {
				httpPostToken(HttpRequest.cancelbooking(order.id), new HttpCallback() {
					@Override
					public void onResponse(RespEntity resp) {
						// Only the adapter's current list is changed. No reload follows the server
						// call.
						adapter.getDatas().remove(order);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	/**
	 *	删除服务预约
	 */
	private void deleteBooking(final ServiceOrder order){
		new AppDialog(this).showDialog("确定要删除该订单 ?", new AppDialog.OnDialogCallback() {
			@Override
			public void callback(View v, AppDialog dialog) {
				httpPostToken(HttpRequest.deleteBooking(order.id), new HttpCallback() {
					@Override
					public void onResponse(RespEntity resp) {
						adapter.getDatas().remove(order);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Mailer.getInstance().unregister(this);
	}
}
