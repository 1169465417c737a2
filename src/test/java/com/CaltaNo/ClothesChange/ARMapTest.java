/*
 * Tests the map overlay that ARMapHelper adds. createARMapView adds one hidden ARMapFragment
 * tagged AMap_Fragment, and showARMapView shows or hides it. The map's zoom, its my-location
 * settings and the UI controls that are turned off are read from its private fields by reflection.
 * The map must also move to a simulated GPS fix, and getLatlng is checked as a shift of a
 * coordinate by a number of kilometres along a bearing.
 */
package com.CaltaNo.ClothesChange;

import static com.CaltaNo.ClothesChange.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ARMapTest {
    private AppActivity activity;
    private FragmentManager fragments;

    @Before
    public void startGame() {
        // ARMapHelper keeps the fragment and the shown flag in statics that survive between tests,
        // so both are reset before each new activity starts.
        ReflectionHelpers.setStaticField(ARMapHelper.class, "aMapFragment", null);
        ReflectionHelpers.setStaticField(ARMapHelper.class, "isMapShow", false);
        activity = TestSupport.startGame();
        fragments = activity.getSupportFragmentManager();
    }

    @Test
    public void createAddsTheLockedMapHiddenAndShowToggles() {
        ARMapHelper.createARMapView();
        idle();
        Fragment fragment = fragments.findFragmentByTag("AMap_Fragment");
        assertTrue(fragment instanceof ARMapFragment);
        // The map starts hidden, and a second create must reuse the same fragment instead of
        // adding another.
        assertTrue(fragment.isHidden());
        ARMapHelper.createARMapView();
        idle();
        assertSame(fragment, fragments.findFragmentByTag("AMap_Fragment"));
        ARMapHelper.showARMapView(true);
        idle();
        assertFalse(fragment.isHidden());
        ARMapHelper.showARMapView(false);
        idle();
        assertTrue(fragment.isHidden());

        AMap map = map(fragment);
        assertEquals(18f, (float) ReflectionHelpers.getField(map, "zoom"), 0);
        assertTrue((boolean) ReflectionHelpers.getField(map, "myLocationEnabled"));
        assertEquals(2, ((MyLocationStyle) ReflectionHelpers.getField(map, "myLocationStyle")).getMyLocationType());
        Object ui = map.getUiSettings();
        // The map is locked in place: the compass, the zoom buttons and every gesture must be off,
        // and only the scale bar stays on.
        for (String off : new String[] {"compassEnabled", "zoomControlsEnabled", "tiltGesturesEnabled",
                "rotateGesturesEnabled", "scrollGesturesEnabled", "zoomGesturesEnabled"}) {
            assertFalse(off, (boolean) ReflectionHelpers.getField(ui, off));
        }
        assertTrue((boolean) ReflectionHelpers.getField(ui, "scaleControlsEnabled"));
    }

    @Test
    public void theMapFollowsALocationFix() {
        ARMapHelper.createARMapView();
        idle();
        ARMapHelper.showARMapView(true);
        idle();
        Fragment fragment = fragments.findFragmentByTag("AMap_Fragment");
        AMap map = map(fragment);
        // The fragment is itself the map's location listener, so each fix reaches it directly.
        assertSame(fragment, ReflectionHelpers.getField(map, "onMyLocationChangeListener"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The shadow location manager delivers the fix to listeners, and idle runs the posted
        // callbacks so the map can move before it is checked.
        shadowOf(locations).simulateLocation(fix);
        idle();
        LatLng here = new LatLng(39.9, 116.4);
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        assertTrue(visible.contains(here));
        // A point 10 km north must be out of view. This shows the map moved to the fix at a close
        // zoom, and not just that a wide view happens to contain the fix.
        assertFalse(visible.contains(ARMapFragment.getLatlng(10, here, 0)));
    }

    @Test
    public void getLatlngMovesByKilometres() {
        // One kilometre north from the equator adds 1/111 of a degree of latitude, taking one
        // degree as 111 km, and bearing 0 leaves the longitude unchanged.
        LatLng north = ARMapFragment.getLatlng(1, new LatLng(0, 0), 0);
        assertEquals(1 / 111.0, north.latitude, 1e-9);
        assertEquals(0, north.longitude, 1e-9);
        // At latitude 60, one kilometre east at bearing 90 is 1/(111*cos 60°) = 1/55.5, about
        // 0.018 degree of longitude, and the latitude stays 60.
        LatLng east = ARMapFragment.getLatlng(1, new LatLng(60, 0), 90);
        assertEquals(60, east.latitude, 1e-9);
        assertEquals(0.018, east.longitude, 1e-4);
    }

    private static AMap map(Fragment fragment) {
        // R.id.map is the TextureMapView in the fragment's layout, and getMap gives the AMap whose
        // settings are read.
        return ((TextureMapView) fragment.getView().findViewById(R.id.map)).getMap();
    }
}
