/*
 * Map fragment that inflates its own TextureMapView and forwards the host lifecycle events to it.
 * initMap shows the location dot with updates every 2000 ms and sets a fixed zoom of 18. Each
 * location update goes to onMyLocationChange, which reads the error extras and tests whether the
 * fix lies inside the visible map bounds. getLatlng is a standalone helper. It offsets a
 * coordinate by a distance and bearing, using about 111 km per degree of latitude.
 */
package com.CaltaNo.ClothesChange;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.TextureSupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;

public class ARMapFragment extends TextureSupportMapFragment implements AMap.OnMyLocationChangeListener
{

    private View mRoot;
    /**
     * Taken from mMapView in initMap.
     */
    private AMap mAmap;

    private TextureMapView mMapView;
    private String TAG =getClass().getSimpleName();
    private boolean isFirstSetLimiet = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.armapview, container, false);
        mMapView = mRoot.findViewById(R.id.map);
        // The map view must receive onCreate with the saved state before initMap calls getMap on
        // it.
        mMapView.onCreate(savedInstanceState);
        initMap();
        return mRoot;
    }
    
    private void initMap() {
        // The map is fetched only while the field is still null.
        if (mAmap == null) {
            mAmap = mMapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(2);// 设置为跟随地图
        // Interval in milliseconds, so the location refreshes every 2 seconds.
        myLocationStyle.interval(2000);
        mAmap.setMyLocationStyle(myLocationStyle);
        // 设置当前定位蓝点为显示状态
        mAmap.setMyLocationEnabled(true);

        mAmap.getUiSettings().setCompassEnabled(false);

        mAmap.getUiSettings().setScaleControlsEnabled(true);

        mAmap.getUiSettings().setZoomControlsEnabled(false);

        // 地图禁止使用倾斜手势
        mAmap.getUiSettings().setTiltGesturesEnabled(false);

        // 禁止旋转手势
        mAmap.getUiSettings().setRotateGesturesEnabled(false);
        // The scroll and zoom settings here are overridden below, so both gestures end up
        // disabled.
        mAmap.getUiSettings().setScrollGesturesEnabled(true);
        mAmap.getUiSettings().setZoomGesturesEnabled(true);

        // 锁定地图，不允许滑动或者缩放
        mAmap.getUiSettings().setScrollGesturesEnabled(false);
        mAmap.getUiSettings().setZoomGesturesEnabled(false);

        // Zoom stays at 18 because the zoom controls and zoom gestures are both turned off.
        mAmap.moveCamera(CameraUpdateFactory.zoomTo(18));

        mAmap.setOnMyLocationChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume, save-state and destroy-view events are forwarded by hand, because the map
        // view only learns of them this way.
        mMapView.onPause();
        
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view is destroyed together with the fragment's view, since it belongs to the
        // inflated layout.
        mMapView.onDestroy();
    }

    
    // 从参考点沿方向角移动 distance（单位约为公里）后的坐标
    public static LatLng getLatlng(double distance, LatLng latlngA, double angle) {
        // The angle is in degrees clockwise from north. For example, distance 1.11 at angle 0 adds
        // 1.11 / 111 = 0.01 degrees of latitude and no longitude.
        double latitude = latlngA.latitude + (distance * Math.cos(angle * Math.PI / 180)) / 111;
        // A degree of longitude shrinks by cos(latitude). For example, distance 1.11 at angle 90
        // from latitude 60 adds 1.11 / (111 × 0.5) = 0.02 degrees.
        double longitude = latlngA.longitude
                + (distance * Math.sin(angle * Math.PI / 180))
                / (111 * Math.cos(latlngA.latitude * Math.PI / 180));
        return new LatLng(latitude, longitude);
    }
    
    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if(location != null) {
            Bundle bundle = location.getExtras();
            if(bundle != null) {
                // Bundle.getInt returns 0 when a key is absent, and getString returns null.
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");
                // 定位类型，可能为GPS WIFI等，具体可以参照官网的定位SDK介绍
                int locationType = bundle.getInt("locationType");
            }
            /**
             * LatLngBounds 地图可见区域
             */
            LatLngBounds visibleBounds = mAmap.getProjection().getVisibleRegion().latLngBounds;
            // The visible bounds are taken at the time of each update, so the result changes as
            // the camera follows the user.
            if(visibleBounds.contains(new LatLng(location.getLatitude(), location.getLongitude())))
            {
                // 在当前屏幕可视范围内
            }
        }
        else {
            // A null location is logged as a positioning failure.
            Log.e("amap", "定位失败");
        }
    }

}
