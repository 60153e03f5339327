/*
 * Builds a brand picker: a ListView of names grouped by the first letter of their pinyin, with a
 * BrandsView header above the rows, a side letter bar for jumping and a background frame. init
 * inflates the layout first, then sets up the parser and comparator, then fills, sorts and binds
 * the names before wiring the listeners. That order matters because initDate needs the inflated
 * side bar and filledData needs the parser. setDatas later swaps in new names and header data.
 * Taps on rows, on the header's two grids and on the background each go to their optional
 * callback.
 */
package cc.md.peregrine.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.peregrine.R;
import cc.md.peregrine.search.adapter.SortAdapter;
import cc.md.peregrine.search.bean.CataBean;
import cc.md.peregrine.search.bean.SortModel;
import cc.md.peregrine.search.utils.CharacterParser;
import cc.md.peregrine.search.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrandsListView extends FrameLayout {
    public String name;

    public ListView lv;
    private TextView tv;
    private SideBar sideBar;
    private SortAdapter adapter;// 适配器
    public BrandsView bv;
    private OnItemCallback onItemCallback;
    private OnBrandCallback onBrandCallback;
    private OnSortCallback onSortCallback;
    private OnClickBgListener onClickBgListener;
    public FrameLayout fl;


    private String[] names;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Sorted rows behind the adapter. Row clicks look names up here, so this list must stay in the
     * order the adapter shows.
     */
    private List<SortModel> mData;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    public BrandsListView(Context context) {
        super(context);
        init(context);
    }

    public BrandsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        initView(context);
        initDate(context);
        // 填充数据
        names = new String[]{
                "红酒", "红酒", "白酒", "伏特加", "伏特加", "最后一个", "最后一个", "白酒"
        };
        // Hard-coded names bound at construction; setDatas replaces them.
        mData = filledData(names);

        // 根据 a-z进行排序源数据
        Collections.sort(mData, pinyinComparator);

        adapter = new SortAdapter(context, mData);
        lv.setAdapter(adapter);
        initListener();
    }

    /**
     * used to set listener
     */
    private void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Resets the header's hot-brand grid selection to -1 before reporting the row.
                // bv.sa is read at click time, so this reaches the adapter setDatas installed
                // last.
                bv.sa.setSelectedPosition(-1);
                // position 0 is the header view, which has no entry in mData
                if (onItemCallback != null && position > 0) {
                    // The callback gets the raw ListView position, header included: tapping the
                    // first name row passes position 1 along with mData.get(0)'s name.
                    onItemCallback.onItemCallback(view, mData.get(position-1).getName(), position);
                }
            }
        });

        bv.setOnBrandClickCallback(new BrandsView.OnBrandClickCallback() {
            @Override
            public void onBrandClickCallback(View v, String name, int position) {
                if (onBrandCallback != null) {
                    onBrandCallback.onBrandCallback(v, name, position);
                }
            }
        });

        // A sort-grid tap arrives through BrandsView's method named onBrandClickCallback and is
        // passed on as onSortCallback.
        bv.setOnSortClickCallback(new BrandsView.OnSortClickCallback() {
            @Override
            public void onBrandClickCallback(View v, String name, int position) {
                if (onSortCallback != null) {
                    onSortCallback.onSortCallback(v, name, position);
                }
            }
        });

        fl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBgListener != null) {
                    onClickBgListener.onClickBgListener();
                }
            }
        });

    }

    /**
     * Inflates layout_brands_list into this view and adds a new BrandsView as the list header,
     * which is why every list position is one more than its data index.
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_brands_list, this);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar_brands);
        tv = (TextView) view.findViewById(R.id.tv_dialog_brands);
        lv = (ListView) view.findViewById(R.id.lv_sortlist_brands);
        fl = (FrameLayout) view.findViewById(R.id.fl_bg);
        bv = new BrandsView(context);
        lv.addHeaderView(bv);
    }

    private void initDate(final Context context) {
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar.setTextView(tv);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv.setSelection(position + 1); // after the header row
                }

            }
        });
    }

    /**
     * Replaces the header's hot and category lists, then rebuilds, sorts and rebinds the name rows
     * with a new SortAdapter. names must be non-null because filledData reads its length.
     */
    public void setDatas(Context context, String[] names, List<CataBean.HotBean> bData, List<CataBean.ListBean> sData) {
        this.names = names;
        bv.setDatas(context, bData, sData);
        mData = filledData(names);
        Collections.sort(mData, pinyinComparator);
        adapter = new SortAdapter(context, mData);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as the four-argument form, but the header's data is left as it is.
     */
    public void setDatas(Context context, String[] names) {
        this.names = names;
        mData = filledData(names);
        Collections.sort(mData, pinyinComparator);
        adapter = new SortAdapter(context, mData);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(String[] date) {
        // Maps each name to a SortModel whose sort letter is the upper-cased first character of
        // its pinyin, or # when that character is not A-Z. Example: pinyin starting with h gives
        // H; pinyin starting with a digit gives #. The output keeps input order and callers sort
        // it afterwards; duplicate names give duplicate rows.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);

            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Each setter stores one listener, and a later call replaces the earlier one. Passing null
     * turns that event off.
     */
    public void setCallback(OnItemCallback Listener) {
        this.onItemCallback = Listener;
    }

    public void setBrandCallback(OnBrandCallback Listener) {
        this.onBrandCallback = Listener;
    }

    public void setSortCallback(OnSortCallback Listener) {
        this.onSortCallback = Listener;
    }

    public void setClickBgListener(OnClickBgListener Listener) {
        this.onClickBgListener = Listener;
    }

    public interface OnItemCallback {
        void onItemCallback(View v, String name, int position);
    }

    public interface OnBrandCallback {
        void onBrandCallback(View v, String name, int position);
    }

    public interface OnSortCallback {
        void onSortCallback(View v, String name, int position);
    }

    public interface OnClickBgListener {
        void onClickBgListener();
    }


}
