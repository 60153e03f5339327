package cc.md.supermarket;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.utils.LocationService;
import cc.md.bean.LoveShop;
import cc.md.peregrine.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

public class MapSupermarketActivity extends MiduActivity {
    public static final String BUG = "OrgMapActivity";

    private ImageView imgMapNavi;
    private TextView tvAddr;
    private ImageView ivBack;

    private MapView mapView;
    private BaiduMap baiduMap;
    private LoveShop shop;
    /**
     * Stay 0.0 until a successful location fix arrives, so an early web-navigation request starts
     * from 0,0.
     */
    private double startLat;
    private double startLon;
    private LocationService locationService;

    private void findViews() {
        ivBack = (ImageView) findView(R.id.iv_back);

        mapView = (MapView) findView(R.id.map_view);
        tvAddr = (TextView) findView(R.id.tv_addr);
        imgMapNavi = (ImageView) findView(R.id.img_map_navi);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_org_map);
        findViews();

        baiduMap = mapView.getMap();
        // Sets zoom level 14 before the marker is placed; initMarker later changes only the
        // center.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);

        // The shop must arrive as value 0; the next line dereferences it without a null check.
        shop = (LoveShop) consumeValue(0);

        tvAddr.setText(shop.addr);
        initMarker();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgMapNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBaiduNavi();
            }
        });

        locationService = new LocationService(this);
        locationService.registerListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation loc) {
                // Failed fixes are ignored, so the last good position is kept.
                if (LocationService.isLocationSuccess(loc)) {
                    startLat = loc.getLatitude();
                    startLon = loc.getLongitude();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Location updates run only while the screen is in the foreground: started here and
        // stopped in onStop.
        locationService.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationService.stop();
    }

    public void startBaiduNavi() {
        try {
            // Uses the shop's raw latitude and longitude strings in a geocoder URI; empty values
            // are not checked on this path.
            String uri = "baidumap://map/geocoder?location=" + shop.latitude + "," + shop.longitude;
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            startActivity(intent); // 启动调用
        } catch (Exception e) {
            // Any exception from launching the intent, such as no app handling the baidumap
            // scheme, falls back to the Baidu navigation API.
            startBaiduWebNavi();
        }
    }

    public void startBaiduWebNavi() {
        if (TextUtils.isEmpty(shop.latitude) || TextUtils.isEmpty(shop.longitude)) {
            return;
        }
        LatLng start = new LatLng(startLat, startLon);
        // parseDouble throws NumberFormatException if a non-empty coordinate is not numeric; only
        // emptiness is checked above.
        LatLng end = new LatLng(Double.parseDouble(shop.latitude),
                Double.parseDouble(shop.longitude));
        NaviParaOption para = new NaviParaOption().startPoint(start).endPoint(end);
        try {
            // If Baidu Map cannot navigate, the exception is only logged and the user gets no
            // feedback.
            BaiduMapNavigation.openBaiduMapNavi(para, this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void initMarker() {
        if (TextUtils.isEmpty(shop.latitude) || TextUtils.isEmpty(shop.longitude)) {
            return;
        }
        LatLng latLng =
                new LatLng(Double.parseDouble(shop.latitude), Double.parseDouble(shop.longitude));

        BitmapDescriptor icon_overlay = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions mo = new MarkerOptions().position(latLng).icon(icon_overlay)
                .animateType(MarkerOptions.MarkerAnimateType.grow);
        // 在地图上添加Marker，并显示
        Marker marker = (Marker) baiduMap.addOverlay(mo);
        // A bounds built from a single point has that point as its center, so this simply centers
        // the map on the shop.
        LatLngBounds bounds = new LatLngBounds.Builder().include(latLng).build();
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
        baiduMap.setMapStatus(u);
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the superclass call, and the location listener is
        // released after it.
        mapView.onDestroy();
        super.onDestroy();
        locationService.unregisterListener();
    }
}
