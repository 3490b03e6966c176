/*
 * Lets the user confirm a location with an AMap view and a one-shot AMap location request.
 * initData starts the request. On a valid fix, the listener stores the coordinates, drops a
 * marker, zooms the camera to level 16 and fills the address field by reverse geocoding. The
 * confirm button writes the edited address and both coordinates, as strings, to Content's static
 * fields and closes. The MapView receives the activity's lifecycle calls through the overrides at
 * the end.
 */
package com.zalnovio.zp.activitys;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.utils.Content;
import com.zalnovio.zp.utils.Topmenuhead;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 选择地址: locates the device once, marks it on the map and proposes its address; 确定 stores
 * address, longitude (Content.jds) and latitude (Content.wds) for the publish form.
 */
public class SelectMapActivity extends BaseActivity implements View.OnClickListener {

    private MapView mapView;
    private AMap aMap;
    private EditText et_address;
    /**
     * Boxed so that null means no fix has arrived yet; onClick refuses to confirm in that state.
     */
    private Double latitude, longitude;
    private AMapLocationClient mLocationClient;

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null result or a non-zero error code leaves the map, coordinates and address
            // untouched.
            if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                return;
            }
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            aMap.addMarker(new MarkerOptions().position(latLng));
            // Zoom level 16 centres a close street-level view on the fix.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            getAddress();
        }
    };

    @Override
    public int intiLayout() {
        return R.layout.activity_select_map;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The empty initView() runs first. mapView.onCreate needs the saved state, which is why
        // this overload is the one overridden.
        super.initView(savedInstanceState);
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("选择地址");
        mapView = findViewById(R.id.selectmap_map);
        et_address = findViewById(R.id.selectmap_etaddress);
        findViewById(R.id.selectmap_tvbutton).setOnClickListener(this);
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // getMap is called here because initData runs after initView(Bundle), once
        // mapView.onCreate has run.
        aMap = mapView.getMap();
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Only one fix is requested, so the marker, camera move and address are set at most once
        // per screen.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    private void getAddress() {
        List<Address> locationlist = null;
        try {
            // Asks for at most one address. An IOException leaves the field empty for the user to
            // type, and confirming then depends only on the fix.
            locationlist = new Geocoder(this, Locale.CHINA).getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (locationlist != null && locationlist.size() > 0) {
            // Only the first address line is used, and the user may still edit it before
            // confirming.
            et_address.setText(locationlist.get(0).getAddressLine(0));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_imageback:
                finish();
                break;
            case R.id.selectmap_tvbutton:
                if (latitude == null) {
                    Toast.makeText(this, "请先获取位置", Toast.LENGTH_SHORT).show();
                } else if (et_address.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
                } else {
                    Content.address = et_address.getText().toString();
                    // Longitude goes to jds and latitude to wds, each through String.valueOf of
                    // the Double, e.g. 116.4 becomes "116.4".
                    Content.jds = String.valueOf(longitude);
                    Content.wds = String.valueOf(latitude);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView keeps its own state, so save, resume, pause and destroy are forwarded from
        // the activity to it.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
