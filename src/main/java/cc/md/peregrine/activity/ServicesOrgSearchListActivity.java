/*
 * Lists organisation search results for the SearchKey handed over by the launching screen, with
 * three dropdown filters built from cached base data. getData builds the request from the key plus
 * every filter choice collected in filterPara, replacing the list for page 1 and appending for
 * later pages. Each filter is a CheckBox paired with a popup holding a YYTypeView. Checking a box
 * shows its popup below line and unchecks the others; unchecking dismisses it; picking an item
 * records the choice and reloads from page 1. Pull-to-refresh reloads page 1, and load-more asks
 * for the next page of ten.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.AreaInfo;
import cc.md.bean.BaseDatasBean;
import cc.md.bean.OrgServices;
import cc.md.bean.SearchKey;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.ServicesOrgSearchAdapter;
import cc.md.peregrine.search.view.YYTypeView;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.window.AppPopupWindow;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ServicesOrgSearchListActivity  extends MiduActivity{
	private PtrClassicFrameLayout refreshLayout;
	private View line;
	private CheckBox cb_1, cb_2 ,cb_3;
	private YYTypeView filterView1, filterView2, filterView3;
	private AppPopupWindow p_area, p_type, p_order;

	//列表适配器
	private ServicesOrgSearchAdapter adapter;
	//保存搜索信息
	private SearchKey msk;
	/**
	 * Holds the filter choices made so far; it lives as long as the activity, so choices from
	 * different dropdowns are all sent with every later request.
	 */
	private Parameter filterPara = new Parameter();

	private void findViews() {
		refreshLayout = getRefreshLayout();
		line = findView(R.id.line);
		cb_1 = (CheckBox) findView(R.id.cb_1);
		cb_2 = (CheckBox) findView(R.id.cb_2);
		cb_3 = (CheckBox) findView(R.id.cb_3);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_services_search_list);
		findViews();
		msk = (SearchKey) consumeValue(0);

		//修改Toolbar标题
		showToolbar(msk.key);

		adapter = new ServicesOrgSearchAdapter(this, getRecyclerView());
		adapter.figList(ContextCompat.getColor(this, R.color.default_eeeeee), null, 6).build();

		// Must run before the popups are built, because each popup wraps the filter view this
		// creates.
		setFilterData();
		// 初始化创建PopupWindow列表
		p_area = new AppPopupWindow(filterView1, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		p_area.setOutsideTouchable(true);// 设置点击PopupWindow以外的区域，popupwindow消失掉
		p_type = new AppPopupWindow(filterView2, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		p_type.setOutsideTouchable(true);// 设置点击PopupWindow以外的区域，popupwindow消失掉
		p_order = new AppPopupWindow(filterView3, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		p_order.setOutsideTouchable(true);// 设置点击PopupWindow以外的区域，popupwindow消失掉

		onListener();
		getData(1, true);
	}

	@SuppressWarnings("unchecked")
	private void setFilterData() {
		// When the base data or its orgfilter is missing, no filter views are created and the
		// checkbox titles keep their layout text; onListener's null checks cover this case.
		BaseDatasBean dataBean = (BaseDatasBean) IntentValue.getVal("base_data");
		if (dataBean != null && dataBean.orgfilter != null) {
			List<AreaInfo> list1 = new ArrayList<>();
			// Each body string becomes one selectable entry, in order, so a list position later
			// indexes the same body array in setFilterParameter.
			for (String key : dataBean.orgfilter.param1.body) {
				list1.add(new AreaInfo(key));
			}
			filterView1 = new YYTypeView(this);
			filterView1.setData(list1);
			List<AreaInfo> list2 = new ArrayList<>();
			for (String key : dataBean.orgfilter.param2.body) {
				list2.add(new AreaInfo(key));
			}
			filterView2 = new YYTypeView(this);
			filterView2.setData(list2);
			List<AreaInfo> list3 = new ArrayList<>();
			for (String key : dataBean.orgfilter.param3.body) {
				list3.add(new AreaInfo(key));
			}
			filterView3 = new YYTypeView(this);
			filterView3.setData(list3);

			cb_1.setText(dataBean.orgfilter.param1.title);
			cb_2.setText(dataBean.orgfilter.param2.title);
			cb_3.setText(dataBean.orgfilter.param3.title);
		}
	}

	private void getData(final int page, boolean loading) {
		//添加基础属性
		Parameter p = HttpRequest.search_content(msk.key, msk.body_type, 
				msk.conditiond, 0, 0, page);
		//添加过滤属性
		if(!filterPara.isEmpty()) p.putAll(filterPara);

		// The flag passed to the callback is true on first load and after a filter pick, false for
		// pull-to-refresh and load-more.
		this.httpPostToken(p, new HttpCallback<List<OrgServices>>(loading) {
			@Override
			public void onResponse(RespEntity<List<OrgServices>> rbean) {
				List<OrgServices> list = rbean.getResult();
				// Page 1 replaces the list and ends the pull-to-refresh; later pages are appended.
				if (page == 1) {
					adapter.setDatas(list);
					refreshLayout.refreshComplete();
				} else {
					adapter.addDatas(list);
				}
				// Fewer than ten rows means the server has no further page, so load-more is ended;
				// a full page of ten leaves it on.
				if (list.size() < 10)
					refreshLayout.loadMoreComplete();
			}

			@Override
			public void handlerFailed(CodeException ex) {
				// Both refresh and load-more are ended on failure, since it is not tracked which
				// one started the request.
				super.handlerFailed(ex);
				refreshLayout.refreshComplete();
				refreshLayout.loadMoreComplete();
			}
		});
	}

	//过滤参数设置
	@SuppressWarnings("unchecked")
	private void setFilterParameter(YYTypeView mFilterView) {
		BaseDatasBean bd = (BaseDatasBean) IntentValue.getVal("base_data");
		if (mFilterView == filterView1) {
			// The chosen position picks the value from the same body array the list was built
			// from, stored under that filter's args key.
			filterPara.put(bd.orgfilter.param1.args, bd.orgfilter.param1.body[filterView1.getPosition()]);
		} else if (mFilterView == filterView2) {
			filterPara.put(bd.orgfilter.param2.args, bd.orgfilter.param2.body[filterView2.getPosition()]);
		} else {
			filterPara.put(bd.orgfilter.param3.args, bd.orgfilter.param3.body[filterView3.getPosition()]);
		}
	}

	private void onListener(){
		refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
			@Override
			public void onRefreshDown() {
				getData(1, false);
			}
		});
		refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Rounds the loaded count up to whole pages of ten and asks for the next one: 20
				// rows give (20 + 9) / 10 + 1 = 3, and an empty list gives page 1.
				int page = (adapter.getDatas().size() + 9) / 10 + 1;
				getData(page, false);
			}
		});

		// 点击阴影部分 刷新checkbox属性
		if (filterView1 != null) filterView1.bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_1.setChecked(false);
			}
		});
		if (filterView2 != null) filterView2.bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_2.setChecked(false);
			}
		});
		if (filterView3 != null) filterView3.bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_3.setChecked(false);
			}
		});
		//监听CheckBox控件
		cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 避免冲突 如果打开了此窗口，关闭并取消选择其他窗口
				if (isChecked) {
					p_area.showAsDropDown(line);
					cb_2.setChecked(false);
					cb_3.setChecked(false);
				} else {
					p_area.dismiss();
				}
			}
		});
		cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					p_type.showAsDropDown(line);
					cb_1.setChecked(false);
					cb_3.setChecked(false);
				} else {
					p_type.dismiss();
				}
			}
		});
		cb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					p_order.showAsDropDown(line);
					cb_2.setChecked(false);
					cb_1.setChecked(false);
				} else {
					p_order.dismiss();
				}
			}
		});
		//监听具体Item点击函数
		if (filterView1 != null) filterView1.setOnClickListener(new YYTypeView.ClickListener() {
			@Override
			public void onClickListener(int position) {
				// Unchecking first closes the popup through the checkbox listener; the choice is
				// then stored and the list reloaded from page 1 with all current filters.
				cb_1.setChecked(false);
				setFilterParameter(filterView1);
				getData(1, true);
			}
		});
		if (filterView2 != null) filterView2.setOnClickListener(new YYTypeView.ClickListener() {
			@Override
			public void onClickListener(int position) {
				cb_2.setChecked(false);
				setFilterParameter(filterView2);
				getData(1, true);
			}
		});
		if (filterView3 != null) filterView3.setOnClickListener(new YYTypeView.ClickListener() {
			@Override
			public void onClickListener(int position) {
				cb_3.setChecked(false);
				setFilterParameter(filterView3);
				getData(1, true);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All three popups are dismissed here so none is left attached to a window that is going
		// away.
		p_area.dismiss();
		p_type.dismiss();
		p_order.dismiss();
	}
}
