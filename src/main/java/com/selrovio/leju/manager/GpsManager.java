/*
 * Gets one location fix from the GPS provider in the background and reports the outcome to a
 * Handler the caller supplies. requestLocate registers this object for GPS updates and starts a
 * thread that polls the last known GPS location every three seconds. The first non-null fix is
 * stored in latitude and longitude, updates are removed and MSG_LOCATE_SUCCESS is sent, after
 * which the getters return that fix. If no fix appears in time, updates are removed and
 * MSG_LOCATE_FAIL is sent. The LocationListener callbacks only log.
 */
package com.selrovio.leju.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class GpsManager implements LocationListener {
	/**
	 * Values of Message.what sent to the caller's Handler; failure arrives either straight from
	 * requestLocate or from the polling thread.
	 */
	public static final int MSG_LOCATE_SUCCESS = 100;
	public static final int MSG_LOCATE_FAIL = 101;
	
	private static GpsManager manager = null;
	/**the max locate times**/
	private final int MAX_LOCATE_TIMES = 10;
	/**每隔3秒刷新一次**/
	private final int TIME_LOCATE_UPDATE = 3000;
	/**当前位置**/
	private double latitude;
	private double longitude; 
	/**定位管理器**/
    protected LocationManager locationManager;
	/**当前的位置信息**/
	private Location currentLocation;
	private String currentProvider;
	
	private Handler eventHandler;
	private LocationThread locateThread;

	private GpsManager(){
	}
	
	public static GpsManager getInstance(){
		if(manager == null){
			manager = new GpsManager();
		}
		return manager;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public void requestLocate(Context context, Handler handler){
		// A later call replaces this handler; the thread still running from an earlier call is
		// stopped first, so it neither reports to the new one nor removes its updates.
		if(locateThread != null){
			locateThread.interrupt();
		}
		eventHandler = handler;
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(
                Context.LOCATION_SERVICE);  
		LocationProvider provider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
		// Without a GPS provider the failure is sent at once on the calling thread, and neither
		// updates nor the thread are started.
		if(provider == null){
			handler.sendEmptyMessage(MSG_LOCATE_FAIL);
			return;
		}
		currentProvider = provider.getName();
		// Zero minimum time and distance; this call needs a thread with a Looper and location
		// permission, and the registration stays until removeUpdate runs.
		locationManager.requestLocationUpdates(currentProvider,0,0,this);
		locateThread=new LocationThread();
		locateThread.start();
	}
	
	private class LocationThread extends Thread{
		
		@Override
		public void run() {
			int locateTimes = 0;
			while(!isInterrupted()){
				currentLocation = locationManager.getLastKnownLocation(currentProvider);
				Log.d("GpsManager", "currentLocation " + currentLocation);
				if(currentLocation != null){
					latitude = currentLocation.getLatitude();
					longitude = currentLocation.getLongitude();
					/**结束更新位置信息**/
					removeUpdate();
					Log.d("GpsManager", "lat = " + latitude + ", lng = " + longitude);
					Message msg = new Message();
					msg.what = MSG_LOCATE_SUCCESS;
					eventHandler.sendMessage(msg);
					break;
				}
				locateTimes ++;
				// Fails on the eleventh empty poll: polls 1 to 10 are each followed by a 3 s
				// sleep, so failure comes about 30 s after the start.
				if(locateTimes > MAX_LOCATE_TIMES){
					removeUpdate();
					Message msg = new Message();
					msg.what = MSG_LOCATE_FAIL;
					eventHandler.sendMessage(msg);
					break;
				}
				try {
					Thread.sleep(TIME_LOCATE_UPDATE);
				} catch (InterruptedException e) {
					break;
				}
			}
			
		}
	}
	
	private void removeUpdate(){
		if(locationManager != null){
			locationManager.removeUpdates(this);
		}
	}
	
	/**
	 * True if either GPS or network location is enabled, although requestLocate only uses GPS.
	 */
	public static final boolean isSystemLocationOpen(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gps || network) {
			return true;
		}
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d("GpsManager", "onLocationChanged");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d("GpsManager", "onStatusChanged");
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d("GpsManager", "onProviderEnabled");
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.d("GpsManager", "onProviderDisabled");
	}

}
