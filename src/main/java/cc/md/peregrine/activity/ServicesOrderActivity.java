/*
 * Shows one booked service order. The order handed over by the launching screen is used only for
 * its id. The full detail is fetched with httpPostToken, and onResponse fills the views, reveals
 * optional rows and stores the result in mOrder. onClick reads mOrder to open the service, shop or
 * comment screens, to dial the shop, or to cancel the booking after a confirmation dialog.
 * Cancelling posts to the server, sends the returned order through Mailer to the order-list
 * screens and closes this screen. A Mailer receiver registered in onInstance hides the comment row
 * and is removed in onDestroy.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.base.utils.DateUtils;
import cc.md.bean.ServiceOrder;
import cc.md.peregrine.R;

import cnwq.window.AppDialog;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiToolCtx;

import event.Email;
import event.EventReceiver;
import event.Mailer;

public class ServicesOrderActivity extends MiduActivity {
	private ImageView imgView;
	private TextView tvServiceName, tvPrice, tvName, tvTag, tvAddr, tvCreatetime, tvOrderNumber,tvPhone, tvTime, tvCount, tvTotalPrice;
	private TextView tvServiceAddr, tvRemark;
	private LinearLayout layoutServiceAddr, layoutRemark;
	private RelativeLayout layoutServiceTime, layoutComment;
	private Button btn_cancel_order;
	
	/**
	 * Null until the detail request succeeds; taps before that response are ignored.
	 */
	private ServiceOrder mOrder;
	
	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_services_order);
		showToolbar("订单详情");
		findViews();
		
		//加载订单详情--补充数据
		ServiceOrder service = (ServiceOrder) consumeValue(0);

		// Only the id of the passed-in order is sent; every field shown on screen comes from this
		// response rather than from the passed object.
		this.httpPostToken(HttpRequest.mybookingdetails(service.id), new HttpCallback<ServiceOrder>() {
					@Override
					public void onResponse(RespEntity<ServiceOrder> rbean) {
						ServiceOrder order = rbean.getResult();
						tvServiceName.setText(order.title);
						tvPrice.setText("¥"+order.price);
						// The shop block is filled only when the service has a shop, so those
						// three views keep their layout text otherwise; onClick applies the same
						// guard to the shop and call branches.
						if (order.service.shop != null) {
							tvName.setText(order.service.shop.name);
							tvTag.setText(order.service.shop.tag);
							tvAddr.setText(order.service.shop.addr);
						}
						tvCreatetime.setText(DateUtils.subYmd(order.createtime));
						tvOrderNumber.setText(order.number);
						tvPhone.setText(order.phone);
						tvCount.setText(""+order.count);
						tvTotalPrice.setText("¥"+order.total_price);
						// The order's image name is appended to a fixed base URL and loaded
						// cropped into imgView.
						HuiImage.getInstance().from(This,"http://cdn.example/f/d/" + order.image)
						.loaderCrop(imgView);

						// The address, time and remark rows are only ever made visible here, never
						// hidden, so an empty field leaves the row as the layout declares it.
						if(!TextUtils.isEmpty(order.addr)){
							layoutServiceAddr.setVisibility(View.VISIBLE);
							tvServiceAddr.setText(order.addr);
						}
						
						if(!TextUtils.isEmpty(order.bookingtime)){
							layoutServiceTime.setVisibility(View.VISIBLE);
							tvTime.setText(DateUtils.subDate(order.bookingtime));
						}

						// Status 2 is the only value that shows the comment row; every other
						// status hides it explicitly.
						if(order.status == 2){
							layoutComment.setVisibility(View.VISIBLE);
						}else {
							layoutComment.setVisibility(View.GONE);
						}
						
						if(!TextUtils.isEmpty(order.remark)){
							tvRemark.setText(order.remark);
							layoutRemark.setVisibility(View.VISIBLE);
						}	
						
						// The cancel button appears only for status 1, so the cancel branch in
						// onClick is reachable only for such orders.
						if(order.status == 1){
							btn_cancel_order.setVisibility(View.VISIBLE);
						}
						
						// Assigned after all views are filled, so onClick starts acting only once
						// the screen shows the same order it will use.
						mOrder = order;
					}
					
					@Override
					public void handlerFailed(CodeException e) {
						// On failure there is nothing to show, so the message is displayed and the
						// screen closes.
						showText(e.getMsg());
						finish();
					}
				});
		
		// Any email delivered to this registration hides the comment row; it is keyed on this
		// activity so onDestroy can remove it.
		Mailer.getInstance().register(this, new EventReceiver() {
			@Override
			public void onReceiver(Email email) {
				layoutComment.setVisibility(View.GONE);
			}
		});
	}

	private void findViews() {
		imgView = (ImageView) findView(R.id.img_view);
		tvServiceName = (TextView) findView(R.id.tv_service_name);
		tvPrice = (TextView) findView(R.id.tv_price);
		tvName = (TextView) findView(R.id.tv_name);
		tvTag = (TextView) findView(R.id.tv_tag);
		tvAddr = (TextView) findView(R.id.tv_addr);
		tvCreatetime = (TextView) findView(R.id.tv_createtime);
		tvOrderNumber = (TextView) findView(R.id.tv_orderNumber);
		tvPhone = (TextView) findView(R.id.tv_phone);
		tvTime = (TextView) findView(R.id.tv_time);
		tvCount = (TextView) findView(R.id.tv_count);
		tvTotalPrice = (TextView) findView(R.id.tv_total_price);
		
		tvServiceAddr = (TextView) findView(R.id.tv_service_addr);
		tvRemark = (TextView) findView(R.id.tv_remark);
		
		layoutServiceAddr = (LinearLayout) findView(R.id.layout_service_addr);
		layoutServiceTime = (RelativeLayout) findView(R.id.layout_service_time);
		layoutRemark = (LinearLayout) findView(R.id.layout_remark);
		
		// Views fetched with findViewListener are the ones whose ids onClick dispatches on; the
		// plain findView views receive no taps here.
		layoutComment = (RelativeLayout) findViewListener(R.id.layout_comment);
		
		//取消订单
		btn_cancel_order = (Button) findViewListener(R.id.btn_cancel_order);
		
		findViewListener(R.id.layout_services);
		findViewListener(R.id.layout_org);
		findViewListener(R.id.iv_callPhone);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Every branch reads mOrder, so taps are ignored until the order has loaded; the shop
		// branches also need the service to have a shop.
		if (mOrder == null) return;
		if (id == R.id.layout_services) {
			YQServicesDetailActivity.setSubject(mOrder.service.id);
			startActivity(YQServicesDetailActivity.class);
		} else if(id == R.id.layout_comment){
			startActivity(ServicesCommentActivity.class,mOrder);
		} else if (id == R.id.layout_org && mOrder.service.shop != null) {
			YQOrgDetailActivity.setSubject(mOrder.service.shop.id);
			startActivity(YQOrgDetailActivity.class);
		}else if (id == R.id.iv_callPhone && mOrder.service.shop != null) {
			new AppDialog(This).showDialog(mOrder.service.shop.phone, new AppDialog.OnDialogCallback() {
				@Override
				public void callback(View v, AppDialog dialog) {
					// The number is read from mOrder again when the dialog is confirmed, not
					// captured when it opened.
					HuiToolCtx.getInstance().sendCall(This, mOrder.service.shop.phone);
				}
			});
		}else if(id == R.id.btn_cancel_order){
			new AppDialog(this).showDialog("确定要取消预约服务 ?", new AppDialog.OnDialogCallback() {
				@Override
				public void callback(View v, AppDialog dialog) {
					// No handlerFailed override here, so a failed cancel leaves the screen open
					// and falls back to HttpCallback's default handling.
					ServicesOrderActivity.this.httpPostToken(HttpRequest.cancelbooking(mOrder.id),
							new HttpCallback<ServiceOrder>() {
								@Override
								public void onResponse(RespEntity<ServiceOrder> rbean) {
									ServiceOrder order = rbean.getResult();
									//通知我的订单界面--更新数据
									Mailer.getInstance().sendEmail(MySubServicePagerActivity.TABS[0],order);
									Mailer.getInstance().sendEmail(MySubServicePagerActivity.TABS[1],order);
									//取消订单--通知服务列表修改
									Mailer.getInstance().sendEmail(MySubServiceActivity.class.getName());
									//返回
									finish();
								}
							});
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here releases the receiver added in onInstance, so later emails never
		// reach a destroyed activity.
		Mailer.getInstance().unregister(this);
	}
}
