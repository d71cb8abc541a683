/*
 * Tests MapActivity in its two modes: with "intent" set to "shezhi" and an order id it turns a tap
 * on the map into the order's address, and with lat and lng extras it shows a single coach marker.
 * open sets MapActivity as the target of the given intent and builds the activity, setting fills
 * the extras for the address mode, and markers collects the Marker tags on the map's ImageView
 * children. Results are checked on screen, in the backend's order store and in MyMapDatas.txt on
 * external storage.
 */
package com.lanveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import server.BackendServer;

public class MapActivityTest extends AppTest {

	private static MapActivity open(Intent extras) {
		// setClass fills in the component, so callers pass only their extras.
		return Robolectric.buildActivity(MapActivity.class, extras.setClass(context(), MapActivity.class)).setup().get();
	}

	private static MapActivity setting(String orderid) {
		// Order "1" exists in the backend store and "99" does not, which decides whether saving
		// succeeds.
		return open(new Intent().putExtra("intent", "shezhi").putExtra("mobilephone", PHONE).putExtra("orderid", orderid));
	}

	private static List<Marker> markers(MapActivity a) {
		return views(a.findViewById(R.id.map), ImageView.class).stream().filter(v -> v.getTag() instanceof Marker)
				.map(v -> (Marker) v.getTag()).collect(Collectors.toList());
	}

	@Test
	public void aTapOnTheMapBecomesTheOrderAddressAndCloses() throws Exception {
		MapActivity a = setting("1");
		Address found = new Address(Locale.CHINA);
		found.setAddressLine(0, "浙江省杭州市西湖区");
		found.setFeatureName("文三路");
		// The private geocoder field is read by reflection so its shadow can answer every location
		// lookup with the prepared address.
		Field geocoder = MapActivity.class.getDeclaredField("geocoder");
		geocoder.setAccessible(true);
		shadowOf((Geocoder) geocoder.get(a)).setFromLocation(Arrays.asList(found));
		((MapView) a.findViewById(R.id.map)).performClick();
		LatLng tapped = markers(a).get(0).getPosition();
		// the map shows the device's fix, where the tap lands
		assertEquals(30.27, tapped.latitude, 1e-9);
		// the address is looked up off the main thread, and a missing second line is left out
		TextView address = (TextView) a.findViewById(R.id.id_tv_map_dizhi);
		// Right after the tap the label shows only its prefix, proving the lookup result comes
		// later; with no second address line the text becomes the feature name followed by "附近".
		assertEquals("地址：", address.getText().toString());
		waitFor(() -> address.getText().toString().equals("地址：文三路附近"));
		a.findViewById(R.id.id_bt_map_xiugai).performClick();
		waitFor(a::isFinishing);
		JsonObject order = BackendServer.store().order(1);
		// The stored coordinates must equal the marker's doubles turned to text with + "", so
		// 30.27 is expected back as "30.27".
		assertEquals(tapped.latitude + "", order.get("lat").getAsString());
		assertEquals(tapped.longitude + "", order.get("lng").getAsString());
		assertEquals("文三路附近", order.get("useradd").getAsString());
	}

	@Test
	public void aNewTapKeepsOneMarkerAndARefusedAddressIsToldWhileTheScreenStays() {
		// With order 99 unknown to the backend, saving is refused with the server's toast and the
		// activity stays open.
		MapActivity a = setting("99");
		MapView map = (MapView) a.findViewById(R.id.map);
		map.performClick();
		map.performClick();
		// Two taps still leave one marker: each new tap replaces the previous one.
		assertEquals(1, markers(a).size());
		a.findViewById(R.id.id_bt_map_xiugai).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void theCoachModeShowsTheCoachWhereHeIs() {
		// Without the "intent" extra the activity shows the coach, whose coordinates arrive as
		// strings.
		MapActivity a = open(new Intent().putExtra("lat", "30.28").putExtra("lng", "120.16"));
		List<Marker> markers = markers(a);
		assertEquals(1, markers.size());
		assertEquals(30.28, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(120.16, markers.get(0).getPosition().longitude, 1e-9);
		assertEquals("教练位置", markers.get(0).getTitle());
	}

	@Test
	public void eachFixIsWrittenAsALineWithItsTime() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "MyMapDatas.txt");
		// The old file is deleted first so that a non-zero length proves this run wrote to it.
		file.delete();
		setting("1");
		waitFor(() -> file.length() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		List<String> lines = Files.readAllLines(file.toPath());
		// After the first write and two more seconds of main-looper time, exactly two fixes are
		// expected in the file.
		assertEquals(2, lines.size());
		// Each line is a yyyy-MM-dd HH:mm:ss time followed directly by the LatLng's text, with no
		// separator; Pattern.quote keeps the LatLng text's punctuation literal.
		Pattern line = Pattern.compile("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d" + Pattern.quote(new LatLng(30.27, 120.15).toString()));
		for (String l : lines) {
			assertTrue(l, line.matcher(l).matches());
		}
	}
}
