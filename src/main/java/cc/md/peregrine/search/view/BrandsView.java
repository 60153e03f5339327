/*
 * A header panel with two grids, hot brands from bData through BrandAdapter and top-level
 * categories from sData through SortBrandAdapter, plus an all-in-category label and a no-brand
 * button. Every constructor runs init before initListener, because the listeners attach to views
 * that init looks up. A tap on either grid marks that cell selected, redraws the grid and reports
 * the item's name to an optional callback. A category tap also records index and relabels tv_all,
 * whose own tap later reports that category. setDatas swaps in new lists and adapters and resets
 * index to 0.
 */
package cc.md.peregrine.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.md.peregrine.R;
import cc.md.peregrine.search.adapter.BrandAdapter;
import cc.md.peregrine.search.adapter.SortBrandAdapter;
import cc.md.peregrine.search.bean.CataBean;

import cnwq.support.view.GridForScrollView;

import java.util.List;

public class BrandsView extends FrameLayout {
	public String name;
	public String key;
	private GridForScrollView gv_brand;
	private TextView tv_all;
	private TextView btn_anybrands_brandsview;
	private OnBrandClickCallback onBrandClickCallback;
	private OnSortClickCallback onSortClickCallback;
	private OnNoClickCallback onNoClickCallback;
	private OnAllClickCallback onAllClickCallback;
	private GridForScrollView gv_sort;
	public BrandAdapter sa;
	public SortBrandAdapter sa1;
	private List<CataBean.HotBean> bData;
	private List<CataBean.ListBean> sData;
	private int index;
	private TextView no_brand;

	public BrandsView(Context context) {
		super(context);
		init(context);
		initListener();
	}

	public BrandsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		initListener();
	}

	public BrandsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
		initListener();
	}

	private void init(Context context) {
		View view = View.inflate(context, R.layout.layout_brands, this);
		gv_brand = (GridForScrollView) view.findViewById(R.id.gv_hotbrand);
		gv_sort = (GridForScrollView) view.findViewById(R.id.gv_sort);
		tv_all = (TextView) findViewById(R.id.tv_all);
		no_brand = (TextView) findViewById(R.id.btn_anybrands_brandsview);

		// bData and sData are still null at this point, so real content comes from setDatas, which
		// also replaces these adapters. Outside code that reads sa therefore sees whichever
		// adapter is current.
		sa = new BrandAdapter(context, bData, R.layout.item_hotbrand);
		sa1 = new SortBrandAdapter(context, sData, R.layout.item_hotbrand);
		gv_brand.setAdapter(sa);
		gv_sort.setAdapter(sa1);
	}

	private void initListener() {
		no_brand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the hot-brand selection with -1 and redraws that grid first.
				sa.setSelectedPosition(-1);
				sa.notifyDataSetChanged();
				if (onNoClickCallback != null) {
					onNoClickCallback.onNoClickCallback();
				}
			}
		});
		gv_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				sa1.setSelectedPosition(position);
				sa1.notifyDataSetChanged();
				// Example: tapping a category named 白酒 relabels tv_all as 全部白酒, and index keeps
				// that position for tv_all's later tap.
				tv_all.setText("全部" + sData.get(position).name);
				index = position;
				if (onSortClickCallback != null) {
					// The sort callback's method is named onBrandClickCallback, but it carries the
					// category name and its grid position.
					onSortClickCallback.onBrandClickCallback(view,
                            sData.get(position).name, position);
				}
			}
		});

		tv_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAllClickCallback != null) {
					// sData must be non-empty here. Before any category tap, index is 0, so this
					// reports the first category.
					onAllClickCallback.onAllClickCallback(index, sData.get(index));
				}
			}
		});

		gv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				sa.setSelectedPosition(position);
				sa.notifyDataSetChanged();
				if (onBrandClickCallback != null) {
					// Names come from bData, which setDatas always sets together with sa, so the
					// name matches the cell that was tapped.
					onBrandClickCallback.onBrandClickCallback(view,
                            bData.get(position).name, position);
				}
			}
		});
	}

	public void setDatas(Context context, List<CataBean.HotBean> bData, List<CataBean.ListBean> sData) {
		this.bData = bData;
		this.sData = sData;
		// Resetting index keeps it inside the new sData, as long as that list is not empty.
		index = 0;
		sa = new BrandAdapter(context, bData, R.layout.item_hotbrand);
		sa1 = new SortBrandAdapter(context, sData, R.layout.item_hotbrand);
		gv_brand.setAdapter(sa);
		gv_sort.setAdapter(sa1);
		sa.notifyDataSetChanged();
		sa1.notifyDataSetChanged();
	}

	/**
	 * Selects and redraws a cell without firing any callback. Unlike a category tap,
	 * setSortItemChecked leaves index and tv_all unchanged.
	 */
	public void setBrandItemChecked(int position){
		sa.setSelectedPosition(position);
		sa.notifyDataSetChanged();
	}
	
	public void setSortItemChecked(int position){
		sa1.setSelectedPosition(position);
		sa1.notifyDataSetChanged();
	}
	public void setOnBrandClickCallback(OnBrandClickCallback listener) {
		this.onBrandClickCallback = listener;
	}

	public void setOnSortClickCallback(OnSortClickCallback listener) {
		this.onSortClickCallback = listener;
	}

	public void setOnNoClickCallback(OnNoClickCallback listener) {
		this.onNoClickCallback = listener;
	}

	public void setOnAllClickCallback(OnAllClickCallback listener) {
		this.onAllClickCallback = listener;
	}

	public interface OnBrandClickCallback {
		void onBrandClickCallback(View v, String name, int position);
	}

	public interface OnSortClickCallback {
		void onBrandClickCallback(View v, String name, int position);
	}

	public interface OnNoClickCallback {
		void onNoClickCallback();
	}

	public interface OnAllClickCallback {
		void onAllClickCallback(int index, CataBean.ListBean listBean);
	}
}
