/*
 * Shows a Baidu map and, when given a target, a marker with navigation to it. Extras supply a
 * start point (LAT/LNG, falling back to saved prefs) and a target (toLAT/toLNG), where "0" means
 * there is no target. Once the map has loaded it zooms in, subscribes to MyLocation for a one-shot
 * fix and either drops the target marker or follows the user's position. Fixes arrive in
 * locationSuccess, which updates the location layer and latlng, the point used to re-centre the
 * map and to label the current position. Tapping a marker's info window starts navigation in the
 * Baidu Map app, or on the web if the app cannot navigate.
 */
package com.galtalix.mamensay.map;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.BtnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.Mapbean;
import com.galtalix.mamensay.intface.MapLocationable;

/**
 * 主要功能：地图Demo
 */
public class MapViewActivity extends BaseActivity implements MapLocationable{
	/** 地图相关【获取位置，定位，标注获取之】 */
	private MapView mMapView;
	/**
	 * Taken from mMapView in initView; initData and initListen dereference it, so initView has to
	 * run before them.
	 */
	private BaiduMap mBaiduMap;
	private MyLocation mLocation;
	/**
	 * Only one info window is shown at a time; each new one replaces this reference.
	 */
	private InfoWindow mInfoWindow;
	/* 标记上下文 */
	private LatLng latlng;
	/**
	 * Navigation start point from the extras; it is not updated by live fixes.
	 */
	private String lat;
	private String lng;
	/**
	 * "0" is the sentinel for no target; both coordinates must differ from it before a marker is
	 * placed.
	 */
	private String toLat="0";
	private String toLng="0";
	/* 页面组件 */
	private ImageView loca_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.map_view);
		Bundle bund = getIntent().getExtras();
		if(bund!=null){
			// The extras are read before super.onCreate, so these fields are set before the base
			// class starts its own setup.
			lat = bund.getString("LAT")!=null?bund.getString("LAT"):ABPrefsUtil.getInstance().getString("LAT");
			lng = bund.getString("LNG")!=null?bund.getString("LNG"):ABPrefsUtil.getInstance().getString("LNG");
			toLat = bund.getString("toLAT")!=null?bund.getString("toLAT"):"0";
			toLng = bund.getString("toLNG")!=null?bund.getString("toLNG"):"0";
		}
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initData() {
		super.initData();
		top_title.setText("查看地图");
		mLocation = MyLocation.mInstance();
		// Turns on the layer that draws MyLocationData supplied later by locationSuccess.
		mBaiduMap.setMyLocationEnabled(true);
	}
	@Override
	protected void initView() {
		super.initView();
		mMapView=(MapView) findViewById(R.id.bmapView);
		loca_btn=(ImageView) findViewById(R.id.loca_btn);
		mBaiduMap=mMapView.getMap();
	}
	@Override
	protected void initListen() {
		super.initListen();
		// Most map work waits for this callback, so zooming and placing overlays happen on a map
		// that has finished loading.
		mBaiduMap.setOnMapLoadedCallback(callback);
		loca_btn.setOnClickListener(this);
		mBaiduMap.setOnMapClickListener(listener);
		mBaiduMap.setOnMarkerClickListener(markerListener);
		mBaiduMap.setOnMyLocationClickListener(locationListener);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);
		switch (v.getId()) {
		case R.id.loca_btn:
			// Restarts the location client and asks for a fresh fix; mLoca then centres on the
			// last known point without waiting for it.
			mLocation.mRequestLocation();
			mLoca();
			break;
		}
	}
	
	/* 地图监听 */
	
	BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng point) {
			// Any tap on empty map closes the open info window.
			mBaiduMap.hideInfoWindow();
		}
		@Override
		public boolean onMapPoiClick(MapPoi poi) {
			// Returning false leaves the map's default POI handling in place after the name bubble
			// is shown.
			showInfowindows(poi.getPosition(), poi.getName());
			return false;
		}
	};
	
	/**
	 * Made from nav_bg when the activity is constructed and recycled in onDestroy.
	 */
	BitmapDescriptor  bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.nav_bg);
	BaiduMap.OnMarkerClickListener markerListener = new BaiduMap.OnMarkerClickListener() {
		/**
		 * 地图 Marker 覆盖物点击事件监听函数
		 * @param marker 被点击的 marker
		 */
		@Override
		public boolean onMarkerClick(final Marker marker) {
			// The button is only a template: fromView renders it to a bitmap, and the info window
			// shows that image.
			Button button = new Button(getApplicationContext());
			button.setBackgroundResource(R.drawable.nav_bg);
			button.setText(marker.getTitle());
			BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(button);
			// -47 is passed as the y offset, and a tap on the window starts navigation and then
			// closes it.
			mInfoWindow = new InfoWindow(descriptor,marker.getPosition(),-47,
			        new InfoWindow.OnInfoWindowClickListener() {
			            @Override
			            public void onInfoWindowClick() {
			                startNavi();
			                mBaiduMap.hideInfoWindow();
			            }
			        });
			mBaiduMap.showInfoWindow(mInfoWindow);
			return false;
		}
	};
	
	BaiduMap.OnMyLocationClickListener locationListener=new BaiduMap.OnMyLocationClickListener(){
		@Override
		public boolean onMyLocationClick() {
			// latlng is the last fix from locationSuccess; returning true consumes the click.
			showInfowindows(latlng, "当前位置");
			return true;
		}
	};
	
	BaiduMap.OnMapLoadedCallback callback=new BaiduMap.OnMapLoadedCallback() {
		@Override
		public void onMapLoaded() {
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17f);
			mBaiduMap.setMapStatus(msu);
			// true asks MyLocation to stop after the first successful fix, so this screen gets a
			// single location.
			mLocation.getLocation(MapViewActivity.this,true);
			// Example: toLat "31.2" with toLng "0" still counts as no target, so the map follows
			// the user instead.
			if(!"0".equals(toLat)&&!"0".equals(toLng)){
				initOverlay();
			}else{
				mLoca();
			}
		}
	};
	
	/* 页面方法数据 */
	
	private void showInfowindows(final LatLng ll,String name){
		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.popup);
		button.setTextSize(14);
		button.setTextColor(Color.BLACK);
		button.setPadding(10,0,10,0);

		//构造 Infowindows
		LatLng llInfo = null;
		// The point is moved 3 screen pixels upward (screen y grows downward) and converted back,
		// so the window sits just above the tapped spot.
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		p.y -= 3;
		llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
		button.setText(name);
		// This constructor takes the button view directly with a further -3 offset and registers
		// no click action.
		mInfoWindow = new InfoWindow(button,llInfo,-3);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
	
	public void initOverlay() {
		// Target strings must parse as doubles; the "0" check in onMapLoaded keeps the sentinel
		// out of here.
		LatLng point = new LatLng(Double.parseDouble(toLat),Double.parseDouble(toLng));
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.chat_map);
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		mBaiduMap.addOverlay(option);
		// Moves to the target at once without animation, keeping the zoom set in onMapLoaded.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
		mBaiduMap.setMapStatus(u);
	}
	
	@Override
	public void locationSuccess(Mapbean mapbean) {
		// The direction is always fixed at 100, and the accuracy circle comes from the fix radius.
		MyLocationData locData = new MyLocationData.Builder()
	            .accuracy(mapbean.nradius)
	            .direction(100)
	            .latitude(mapbean.nlatitude)
	            .longitude(mapbean.nlongitude)
	            .build();
		 // Re-reads the map if the reference is missing before the fix is applied.
		 if (mBaiduMap == null) {
			 mBaiduMap = mMapView.getMap();
		 }
		 mBaiduMap.setMyLocationData(locData);
		 // Stored for mLoca and the my-location click; before the first fix it is null.
		 this.latlng=new LatLng(mapbean.nlatitude, mapbean.nlongitude);
	}

	private void mLoca() {
		// FOLLOWING mode keeps the map centred on each new fix; true enables direction, and null
		// keeps the default marker icon.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true,
				null));
		if (latlng == null) return; // no fix yet: the FOLLOWING mode centres the map when it comes
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	protected void onPause() {
		// Baidu's MapView has to follow the activity lifecycle so rendering pauses and resumes
		// with the screen.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		/*
		 * 当不需要使用 BitmapDescriptor时，需要回收图片资源
		 */
		bitmapDescriptor.recycle();
		mBaiduMap.setMyLocationEnabled(false);// 关闭定位图层
		// Unsubscribes this activity; MyLocation's mStop may also stop the client and drop its
		// singleton.
		mLocation.removeInface(this);
		// Destroyed before super.onDestroy, after the location layer is off and no further fixes
		// are routed here.
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	
	public void startNavi() {
		// Navigation runs from the start point in the extras to the target, not from the live fix.
		LatLng pt1 = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
		LatLng pt2 = new LatLng(Double.parseDouble(toLat),Double.parseDouble(toLng));
		// 构建 导航参数
		NaviParaOption para = new NaviParaOption().startPoint(pt1).startName("从这里开始").endPoint(pt2).endName("到这里结束");
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, getContext());
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			// Taken when the installed Baidu Map app cannot navigate; the same parameters are then
			// opened in the web navigator.
			BaiduMapNavigation.openWebBaiduMapNavi(para, getContext());
		}
	}

}
