/*
 * Lets the user pick a province, a city and optionally a district, then sends an Address back to
 * OrderAddressAddActivity. Provinces come from a GET to "addr/location". Tapping a province posts
 * its id as parentId to the same endpoint and fills the city list. Tapping a city fetches its
 * districts and shows them in a dialog. The click handlers store the picks in province, city and
 * district, and finishResult reads them. Fetched child lists are cached in areaMap and cleared in
 * onDestroy.
 */
package cc.md.peregrine.mine.order;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.Address;
import cc.md.bean.AreaInfo;
import cc.md.peregrine.R;

import cnwq.app.adapter.RootAdapter;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaInfoActivity extends MiduActivity {
    private ListView listView;
    private AreaAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private ListView  lv_city;
    /**
     * One cache holds both city lists and district lists. The key is name followed by id, so a
     * name "A" with id 12 is keyed "A12".
     */
    private ArrayMap<String,ArrayList<AreaInfo>> areaMap;
    /**
     * Set by the province click handler and read by finishResult.
     */
    private AreaInfo province;
    private AreaInfo city;
    private AreaInfo district;
    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_area_info);
        showToolbar("省市区信息");
        listView= (ListView) findView(R.id.listView);
        lv_city= (ListView) findView(R.id.lv_city);
        areaMap = new ArrayMap<>();
        //http请求省信息
        httpGet("addr/location", new FastRequest<ArrayList<AreaInfo> >() {
            @Override
            public void onResponse(final RespEntity<ArrayList<AreaInfo> > respEntity) {
                // The province adapter is created inside the callback, so provinceAdapter stays
                // null until this response arrives.
                ArrayList<AreaInfo> list = respEntity.getResult();
                provinceAdapter=new AreaAdapter(AreaInfoActivity.this,list,R.layout.lv_areainfo_item);
                listView.setAdapter(provinceAdapter);
            }
        });
        // The request field name under which a parent area's id is sent to get its children.
        final String parentId = "parentId";
        //省份点击选择事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row as checked so that AreaAdapter.bindView can draw it highlighted.
                listView.setItemChecked(position,true);
                final AreaInfo info= provinceAdapter.getItem(position);
                // A cached city list is shown at once, and only a cache miss triggers a request.
                ArrayList<AreaInfo> list  = areaMap.get(info.name+info.id);
                if(list!=null){
                    updateCity(list);
                }else{
                    HashMap<String, String> p = new HashMap<>();
                    p.put(parentId,""+info.id);
                    httpPost("addr/location", p, new FastRequest<ArrayList<AreaInfo>>() {
                        @Override
                        public void onResponse(RespEntity<ArrayList<AreaInfo>> respEntity) {
                            ArrayList<AreaInfo> list = respEntity.getResult();
                            updateCity(list);
                            // Cached after the list is shown, so the next tap on this province
                            // uses the cached list.
                            areaMap.put(info.name+info.id,list);
                        }
                    });
                }
                // Recorded right away while the city request may still be pending.
                province=info;
            }
        });
        //城市点击选择事件
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AreaInfo info=cityAdapter.getItem(position);
                // Uses the same name+id cache as the provinces, this time for district lists.
                ArrayList<AreaInfo> list=areaMap.get(info.name+info.id);
                if(list!=null){
                    //本地缓存量区县信息
                    showDistrictDialog(list);
                }else{
                    HashMap<String, String> p = new HashMap<>();
                    p.put(parentId,""+info.id);
                    httpPost("addr/location", p, new FastRequest<ArrayList<AreaInfo>>() {
                        @Override
                        public void onResponse(RespEntity<ArrayList<AreaInfo>> respEntity) {
                            ArrayList<AreaInfo> list = respEntity.getResult();
                            // An empty district list means the city has no districts. The screen
                            // then finishes with district left null, which sends an empty area.
                            if (list.size() == 0) {
                                finishResult();
                                return;
                            }
                            //缓存区县的信息
                            showDistrictDialog(list);
                            // Only non-empty district lists reach the cache, because the empty
                            // case returns above, so tapping such a city again sends a new
                            // request.
                            areaMap.put(info.name+info.id,list);
                        }
                    });
                }
                // Set during the click, before the district response can arrive, so finishResult
                // in that callback already sees this city.
                city =info;
            }
        });
    }

    /**
     * 返回结果到前一页面
     */
    private void finishResult() {
        ArrayList<AreaInfo> result = new ArrayList<>();
        if(province!=null){
            result.add(province);
        }
        if(city!=null){
            result.add(city);
        }
        if(district!=null){
            result.add(district);
        }
        // Reads province.name and city.name directly. Every path into finishResult goes through
        // the city click handler, which sets city, and cities can only be listed after a province
        // tap has set province.
        Address address=new Address();
        address.province=province.name;
        address.city=city.name;
        // With no district picked, area becomes an empty string.
        address.area=district != null ? district.name : "";
        // Sends the address back as the result for OrderAddressAddActivity and closes this screen.
        getLauncher().finishResult(OrderAddressAddActivity.class, address);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached city and district lists along with the screen.
        areaMap.clear();
    }
    /**
     * 更改城市的查询结果，并更新ListView
     */
    private void updateCity(final ArrayList<AreaInfo> list) {
        // The first call creates and attaches the adapter. Later calls swap in the new list and
        // call notifyDataSetChanged to redraw.
        if (cityAdapter==null){
            cityAdapter=new CityAdapter(AreaInfoActivity.this,list,R.layout.lv_areainfo_item);
            lv_city.setAdapter(cityAdapter);
        }else{
            cityAdapter.setList(list);
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示区域的选择dialog
     */
    private void showDistrictDialog(final ArrayList<AreaInfo> list) {
        // Copies the names in list order, so the dialog's index maps back to the same list
        // position.
        CharSequence[] items = new CharSequence[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.get(i).name;
        }

        AppDialog dialog = new AppDialog(this);
        dialog.showItemsDialog("区域", items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped index, which matches the list position because the names
                // were copied in order.
                district=list.get(which);
                //返回结果
                finishResult();
            }
        });
    }
    /**
     * Draws province rows and highlights the checked row, using the checked state of the outer
     * listView.
     */
    private class AreaAdapter extends RootAdapter<AreaInfo> {

        public AreaAdapter(Context context, List<AreaInfo> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void bindView(View itemV, int position, AreaInfo area) {
            final RootAdapter.ViewHolder vh = RootAdapter.ViewHolder.getHolder(itemV);
            TextView tvAreaInfo = (TextView) vh.getItemV(R.id.tv_areaInfo);
            tvAreaInfo.setText(area.name);

            // Both branches set the background and text colour. A row view that is reused for an
            // unchecked position gets white and black_333333 back instead of keeping the
            // highlight.
            if(listView.isItemChecked(position)){
                vh.getItemV(R.id.liner_area).setBackgroundColor(
                        getResources().getColor(R.color.default_eeeeee));
                tvAreaInfo.setTextColor(getResources()
                        .getColor(R.color.primary_tool_bar));
            }else{
                vh.getItemV(R.id.liner_area).setBackgroundColor(Color.WHITE);
                tvAreaInfo.setTextColor(getResources()
                        .getColor(R.color.black_333333));
            }
        }
    }
    /**
     * Draws city rows with the name only, without the checked-row highlight.
     */
    private class CityAdapter extends RootAdapter<AreaInfo> {

        public CityAdapter(Context context, List<AreaInfo> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void bindView(View itemV, int position, AreaInfo area) {
            final RootAdapter.ViewHolder vh = RootAdapter.ViewHolder.getHolder(itemV);
            TextView tvAreaInfo = (TextView) vh.getItemV(R.id.tv_areaInfo);
            tvAreaInfo.setText(area.name);
        }
    }
}
