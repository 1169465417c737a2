/*
 * Creates at most one ARMapFragment, adds it hidden over the activity's content view, and toggles
 * its visibility later. isMapShow records the last committed state, so a call that repeats that
 * state does nothing. Calls made before createARMapView are ignored. The activity comes from
 * JniHelper.
 */
package com.CaltaNo.ClothesChange;

import android.support.v4.app.FragmentTransaction;

import org.cocos2dx.lua.AppActivity;

public class ARMapHelper {
	public static final String BROADCAST_FILTER = "ManageConection_broadcast_receiver_intent_filter";
	private static final String MAP_FRAGMENT_TAG = "AMap_Fragment";
	private static ARMapFragment aMapFragment;
	private static boolean isMapShow = false;
	
	public static void createARMapView() {
		if (aMapFragment == null) {
			aMapFragment = new ARMapFragment();
			AppActivity activity = JniHelper.getGameActivity();
			final FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			// Adding it to android.R.id.content places the map over whatever the activity already
			// shows.
			fragmentTransaction.add(android.R.id.content, aMapFragment, MAP_FRAGMENT_TAG);
			fragmentTransaction.hide(aMapFragment);
			isMapShow = false;
			fragmentTransaction.commit();
		}
	}
	
	public static void showARMapView(boolean isShow) {
		if (aMapFragment != null && isMapShow != isShow) {
			AppActivity activity = JniHelper.getGameActivity();
			final FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			if (isShow) {
				// The fragment is looked up by its tag, not through the static field.
				fragmentTransaction.show(activity.getSupportFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG));
			}
			else {
				fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG));
			}
			
			fragmentTransaction.commit();
			
			isMapShow = isShow;
		}
	}
}
