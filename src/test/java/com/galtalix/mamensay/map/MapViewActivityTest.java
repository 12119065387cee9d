/*
 * Opens the map screen with the host's "start" command, passing position extras, and inspects the
 * BaiduMap the map view returns: its zoom, markers, centre and info window. With a target, one
 * marker sits on it and the map starts centred there; the locate button recentres on HERE.
 * Clicking the map toggles the info window, and a web navigation is logged. With a target of 0,0,
 * or with no extras, the map centres on HERE with no marker. Once closed, the first map gets no
 * further location data.
 */
package com.galtalix.mamensay.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.galtalix.mamensay.msg.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MapViewActivityTest extends Backend {
	/** The stand-in location's fixed place. */
	private static final LatLng HERE = new LatLng(30.2590, 120.1300);

	private BaiduMap open(String toLat, String toLng) throws Exception {
		// All extras go in one space-separated KEY=value string; the own-position values equal
		// HERE.
		host.command(new String[] { "start", ".map.MapViewActivity", "LAT=30.2590 LNG=120.1300 toLAT=" + toLat + " toLNG=" + toLng });
		return ((MapView) host.find("bmapView")).getMap();
	}

	private static void assertAt(LatLng expected, LatLng actual) {
		// Compares with a 1e-9 tolerance, since a LatLng holds doubles.
		assertEquals(expected.latitude, actual.latitude, 1e-9);
		assertEquals(expected.longitude, actual.longitude, 1e-9);
	}

	@Test
	public void theTargetIsMarkedRecentredOnMeAndItsWindowNavigates() throws Exception {
		BaiduMap map = open("30.2741", "120.1551");
		LatLng target = new LatLng(30.2741, 120.1551);
		assertEquals(17f, map.zoom, 0);
		assertEquals(1, map.markers.size());
		assertAt(target, map.markers.get(0).getPosition());
		assertAt(target, map.center);
		host.command(new String[] { "click", "loca_btn" });
		assertAt(HERE, map.center);
		host.command(new String[] { "click", "bmapView" });
		assertNotNull(map.infoWindow);
		host.command(new String[] { "click", "bmapView" });
		assertNull(map.infoWindow);
		assertTrue(ShadowLog.getLogsForTag("BaiduMapNavigation").get(0).msg.startsWith("web navigation"));
	}

	@Test
	public void withoutATargetTheMapFollowsMeAndAClosedMapIsToldNoMore() throws Exception {
		BaiduMap map = open("0", "0");
		assertTrue(map.markers.isEmpty());
		assertAt(HERE, map.center);
		host.command(new String[] { "back" });
		// Keeps the last location data given to the first map. The assertSame below shows it
		// received none after being closed.
		MyLocationData last = map.myLocationData;
		host.command(new String[] { "start", ".map.MapViewActivity" }); // no extras at all
		BaiduMap again = ((MapView) host.find("bmapView")).getMap();
		assertTrue(again.markers.isEmpty());
		assertAt(HERE, again.center);
		assertSame(last, map.myLocationData);
	}
}
