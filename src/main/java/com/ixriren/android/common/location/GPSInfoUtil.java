/*
 * Tracks the device's latitude and longitude by registering itself as a location listener on the
 * best enabled provider chosen for fine accuracy and low power. setGPSListener asks for updates
 * every 2000 ms or 2 m. It also schedules a one-second-delayed fallback that copies the provider's
 * last known fix, but only if no live update has come in by then. onLocationChanged and the
 * fallback both write the shared lastLatitude/lastLongitude fields that the getters read, and both
 * getters return 0.0 until one of them writes.
 */
package com.ixriren.android.common.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.ixriren.android.common.util.StringUtils;

public class GPSInfoUtil implements LocationListener{

	private final static String TAG = StringUtils.getTag(GPSInfoUtil.class);
	
	private double lastLatitude  = 0.0f;
	private double lastLongitude = 0.0f;
	/**
	 * Set by the first live update; the delayed fallback checks it so a stale last-known fix never
	 * overwrites a fresh one.
	 */
	private boolean locationUpdated = false;
	
	public void setGPSListener(Context context){
		final LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);   // 시스템의 현재 위치 서비스를 가져옴
		if(locationManager == null) return;
		
		Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // Passing true limits the choice to enabled providers; a null result means none fits, and
        // the method returns without registering anything.
        final String bestProvider = locationManager.getBestProvider(criteria, true);
        
        if(bestProvider == null)
        	return;
        
        final Location lastKnown = locationManager.getLastKnownLocation(bestProvider);
        // new Handler() binds to the calling thread's Looper, so setGPSListener has to be called
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				if(lastKnown == null || locationUpdated) return;
				
				lastLatitude  = lastKnown.getLatitude();
        		lastLongitude = lastKnown.getLongitude();
			}
		}, 1000);
        locationManager.requestLocationUpdates(bestProvider, 2000, 2, this);
	}
	
	public double getLatitude(){
		return lastLatitude;
	}
	
	public void setLatitude(double latitude){
		this.lastLatitude = latitude;
	}
	
	public double getLongitude(){
		return lastLongitude;
	}
	
	public void setLongitude(double longitude){
		this.lastLongitude = longitude;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		locationUpdated = true;
		lastLatitude  = location.getLatitude();
		lastLongitude = location.getLongitude();
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
}
