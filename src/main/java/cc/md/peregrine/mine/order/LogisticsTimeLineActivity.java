/*
 * Shows the logistics of the order passed in as the launcher intent value. It posts the order's id
 * as order_id to "goods/logistics". The response fills the header's payment, courier and waybill
 * fields, and its list becomes the LogisticsTimeAdapter timeline.
 */
package cc.md.peregrine.mine.order;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.LogisticsDelivery;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;

import cnwq.http.Parameter;
import cnwq.window.Finder;

import com.l1512.frame.enter.lib.callback.RespEntity;

public class LogisticsTimeLineActivity extends MiduActivity {
	private ListView listView;
	private TextView tv_payment;
	private TextView tv_logisticsCompany;
	private TextView tv_logisticsNum;

	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_logistics_timeline);
		showToolbar("查看物流");
		// The intent value must be an OrderInfo, because its id is read a few lines below.
		OrderInfo order =(OrderInfo) getLauncher().getIntentValue();
		listView=(ListView) findView(R.id.listView);
		// The header is added before any adapter is set. Once it is attached, the activity-level
		// findView calls below can reach its TextViews.
		listView.addHeaderView(Finder.inflateView(R.layout.header_logistics_timeline));
		tv_payment= (TextView) findView(R.id.tv_payment);
		tv_logisticsCompany= (TextView) findView(R.id.tv_logisticsCompany);
		tv_logisticsNum= (TextView) findView(R.id.tv_logisticsNum);
		Parameter p = new Parameter();
		// The order id is the only parameter sent.
		p.put("order_id",order.id);
		//订单物流请求
		httpPost("goods/logistics",p, new FastRequest<LogisticsDelivery>() {
			@Override
			public void onResponse(RespEntity<LogisticsDelivery> respEntity) {
				LogisticsDelivery ld =respEntity.getResult();
				tv_payment.setText(String.format("支付方式:  %s",ld.pay));
				tv_logisticsCompany.setText(String.format("快递公司:  %s",ld.delivery_company));
				tv_logisticsNum.setText(String.format("运单编号:  %s",ld.delivery_id));
				// A new adapter is built from the response's list, so the timeline appears only
				// after the request succeeds.
				listView.setAdapter(new LogisticsTimeAdapter(LogisticsTimeLineActivity.this ,ld.list));
			}
		});
	}
}
