/*
 * Shows an organisation's address on a map with a marker at its coordinates, and offers navigation
 * to it through the map app. onInstance sets up the map, reads the organisation argument and
 * places the marker. It also registers a location listener whose fixes become the navigation start
 * point. onResume and onStop start and stop location updates, and onDestroy releases the map and
 * the listener. The navigation button tries the map app's URI first and falls back to
 * startBaiduWebNavi when that launch throws.
 */
package cc.md.peregrine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.utils.LocationService;
import cc.md.bean.OrgServices;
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

public class OrgMapActivity extends MiduActivity {
    public static final String BUG = "OrgMapActivity";

    private ImageView ivBack;
    private MapView mapView;
    private TextView tvAddr;
    private BaiduMap baiduMap;
    private LocationService locationService;
    private ImageView imgMapNavi;

    /**
     * Last successful location fix. Both values stay at 0 until the listener has stored one, and
     * only the web navigation path reads them.
     */
    private double startLat, startLon;
    private OrgServices mOrg;

    private void findViews() {
        ivBack = (ImageView) findView(R.id.iv_back);
        mapView = (MapView) findView(R.id.map_view);
        tvAddr = (TextView) findView(R.id.tv_addr);
        imgMapNavi = (ImageView) findView(R.id.img_map_navi);
    }

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_org_map);
        findViews();
        baiduMap = mapView.getMap();
        // Zoom is set before the marker is added. initMarker only moves the centre, so this level
        // of 14 stays.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);

        // Argument slot 0 must hold an OrgServices. Its addr fills the label, and its latitude and
        // longitude strings feed the marker and both navigation paths.
        mOrg = (OrgServices) consumeValue(0);
        tvAddr.setText(mOrg.addr);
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
            public void onReceiveLocation(final BDLocation loc) {
                // Failed fixes are ignored, so the start point keeps the last good position.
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
        // Location updates run only between onResume and onStop, and restart each time the screen
        // comes back.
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

    // 跳转到百度地图客户端完成导航
    public void startBaiduNavi() {
        try {
            // The URI carries the destination as "latitude,longitude". Any exception from building
            // or starting the intent, such as no app handling it, leads to the web fallback.
            String uri = "baidumap://map/geocoder?location="+mOrg.latitude+","+mOrg.longitude;
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } catch (Exception e) {
            startBaiduWebNavi();
        }
    }

    public void startBaiduWebNavi() {
        // Both coordinate strings must be non-empty, otherwise nothing happens. The start is the
        // stored fix, and a BaiduMapAppNotSupportNaviException from openBaiduMapNavi is only
        // printed.
        if (!TextUtils.isEmpty(mOrg.latitude)
                && !TextUtils.isEmpty(mOrg.longitude)) {
            LatLng start = new LatLng(startLat,startLon);
            LatLng end = new LatLng(Double.parseDouble(mOrg.latitude),
                    Double.parseDouble(mOrg.longitude));
            NaviParaOption para = new NaviParaOption().startPoint(start)
                    .endPoint(end);
            try {
                BaiduMapNavigation.openBaiduMapNavi(para, this);
            } catch (BaiduMapAppNotSupportNaviException e) {
                e.printStackTrace();
            }
        }
    }

    private void initMarker() {
        if (!TextUtils.isEmpty(mOrg.latitude)
                && !TextUtils.isEmpty(mOrg.longitude)) {
            LatLng latLng = new LatLng(Double.parseDouble(mOrg.latitude),
                    Double.parseDouble(mOrg.longitude));
            BitmapDescriptor icon_overlay = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_gcoding);
            MarkerOptions mo = new MarkerOptions().position(latLng)
                    .icon(icon_overlay)
                    .animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(mo);
            // Bounds built from a single point have that point as their centre, so the map is
            // centred on the marker.
            LatLngBounds bounds = new LatLngBounds.Builder().include(latLng)
                    .build();
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds
                    .getCenter());
            baiduMap.setMapStatus(u);
        }
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        locationService.unregisterListener(); // 注销掉监听
    }
}
