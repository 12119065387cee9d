/*
 * Process-wide location service built on Baidu's LocationClient, with subscribers that implement
 * MapLocationable. The lazily created singleton configures the client and starts it at once;
 * getLocation adds a subscriber once (by equals) and asks for a fix. Each fix is copied into a new
 * Mapbean, and only for loc types 61, 161, 65 and 66 is it passed to every subscriber, after which
 * the client stops when isStop is set. removeInface drops a subscriber and calls mStop, which, if
 * the client is running, unregisters the listener, stops it and clears the singleton, so the next
 * mInstance builds a new client.
 */
package com.galtalix.mamensay.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.galtalix.mamensay.MyApps;
import com.galtalix.mamensay.bean.Mapbean;
import com.galtalix.mamensay.intface.MapLocationable;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能继承：
 * 1,获取位置信息
 * 2,监听已注册接口的信息返回
 * 3,支持单次定位
 * 使用请先将manifest中是否被使用的权限确认以后再使用
 */
public class MyLocation{
	/**
	 * Cleared by mStop, so it does not always refer to the same instance.
	 */
	private static MyLocation mLocation;
	LocationClient mLocationClient=null;
	/**
	 * Registered in the constructor and unregistered in mStop; each fix comes in through it.
	 */
	public MyLocationListener myListener=new MyLocationListener();
	/**
	 * Shared by all callers; it is changed by getLocation and removeInface and walked on every
	 * successful fix.
	 */
	private List<MapLocationable> mapable=new ArrayList<MapLocationable>();
	/**
	 * Replaced with a new object on every fix and set to null by mStop.
	 */
	public Mapbean mapBean=new Mapbean();
	/**
	 * Shared across subscribers: the last getLocation(…, iStop) call wins, so a true from one
	 * caller also stops updates for a caller that passed false.
	 */
	private boolean isStop;
	BitmapDescriptor mCurrentMarker;
	
	public static MyLocation mInstance(){
		if (mLocation == null){
			mLocation = new MyLocation();
		}
		return mLocation;
	}
	
	/**
	 * Uses the application context, so the client is not tied to any activity.
	 */
	private MyLocation(){
		//这里传递的是全局Application
		mLocationClient = new LocationClient(MyApps.mInstance());
		mLocationClient.registerLocationListener(myListener);
		setLocationOption();
		mLocationClient.start();
	}
	
	/**
	 * 需要获取位置信息时的接口注册
	 * @param maplocation
	 */
	public void getLocation(MapLocationable maplocation){
		// The options are applied again on every call before the client is started and a fix is
		// requested.
		setLocationOption();
		if(this.mapable!=null){
			boolean flag=true;
			// Duplicates are found with equals, so registering the same object twice leaves one
			// entry and gives one callback per fix.
			for(int i = 0;i < this.mapable.size();i++){
				if(maplocation.equals(this.mapable.get(i))){
					flag = false;
				}
			}
			if(flag){
				this.mapable.add(maplocation);
			}
		}
		// start is called even if the client is already running; the request that follows asks for
		// a fix right away instead of waiting for the 5-second span.
		if (mLocationClient != null){
			mLocationClient.start();
			
			//调用则执行一次位置获得
			mLocationClient.requestLocation();
		}
	}
	
	
	/**
	 * 需要获取位置信息时的接口注册
	 * @param maplocation
	 * @param iStop 获取到位置信息后是否停止获取，true为获取一次就停止，false为保持定位获取
	 */
	public void getLocation(MapLocationable maplocation,boolean iStop){
		getLocation(maplocation);
		// The flag is set after the request has been issued and is read when the next successful
		// fix arrives.
		this.isStop=iStop;
	}
	
	/**
	 * 调用则执行一次位置获得，需要主动停止
	 */
	public void mRequestLocation(){
		// Starts the client again after a one-shot stop; results go only to subscribers still in
		// the list.
		mLocationClient.start();
		mLocationClient.requestLocation();
	}
	
	/**
	 * 监听已注册事件接口移除，关闭定位
	 * @param maplocation 被移除的接口
	 */
	public void removeInface(MapLocationable maplocation){
		if(this.mapable!=null){
			this.mapable.remove(maplocation);
		}
		// Stops the whole shared client even if other subscribers remain.
		mStop();
	}
	
	//获取位置信息的Option
	private void setLocationOption(){
		// Any exception is printed and swallowed, leaving the client's previous options in place.
		try{
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度
			option.setOpenGps(true);//设置是否使用gps
			option.setCoorType("bd09ll");//设置返回的定位结果坐标系
			// Interval in milliseconds between repeated fixes while the client runs.
			option.setScanSpan(5000);//设置发起连续定位请求的间隔
			option.setNeedDeviceDirect(true);//需要获取设备方向
			option.setIsNeedAddress(true);
			mLocationClient.setLocOption(option);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	//销毁方法
	public void mStop(){
		// If a one-shot fix has already stopped the client, isStarted is false and nothing is
		// cleared, so the same instance and listener stay in use.
		if (mLocationClient != null && mLocationClient.isStarted()){
			/** 关闭定位的方法 */
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
			mapBean=null;
			// Dropping the singleton makes the next mInstance build and start a new client.
			mLocation=null;
		}
	}
	
	private class MyLocationListener implements BDLocationListener{
		public void onReceivePoi(BDLocation poiLocation){
		}

		@Override
		public void onReceiveLocation(BDLocation location){
			if(location!=null){
				// A fresh object per fix keeps earlier fixes held by subscribers unchanged.
				mapBean=new Mapbean();
				mapBean.time=location.getTime();
				mapBean.errcode=location.getLocType();
				mapBean.nlatitude=location.getLatitude();
				mapBean.nlongitude=location.getLongitude();
				// GPS fixes store the satellite count and only a non-null address; network fixes
				// store the address as given; other types store no address.
				if(location.getLocType()==BDLocation.TypeGpsLocation){
					mapBean.nsatellite=location.getSatelliteNumber();
					if(location.getAddrStr()!=null){
						mapBean.naddr=location.getAddrStr();
					}
				}else if(location.getLocType()==BDLocation.TypeNetWorkLocation){
					mapBean.naddr=location.getAddrStr();
				}
				mapBean.nprovince=location.getProvince();
				mapBean.narea=location.getDistrict();
				mapBean.ncity=location.getCity();
				mapBean.nstreet=location.getStreet();
				mapBean.nradius= location.getRadius();
				// Only these four loc type codes count as success; any other code is recorded but
				// not delivered, and the client keeps running.
				if(mapBean.errcode == 61||mapBean.errcode == 161||mapBean.errcode == 65||mapBean.errcode == 66){
					for(int i = 0;i < mapable.size();i++){
						mapable.get(i).locationSuccess(mapBean);
					}
					// With isStop true, the client stops after the first delivered fix;
					// mRequestLocation or getLocation starts it again.
					if(isStop){
						mLocationClient.stop();
					}
				}
			}
		}
	}
}
