/*
 * Drives MainActivity under Robolectric against the backend and checks its map markers, their info
 * windows and the two title buttons. open writes a login into the "login" preferences, builds the
 * activity, stores its MapView in map and waits for the home data. names, tap and tapInfoWindow
 * then read markers back from the ImageView children of that MapView whose tag is a Marker. Every
 * test calls open first, because the helpers read the map field it sets.
 */
package com.lanveto;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.lanveto.base.MyApplication;
import com.lanveto.bean.Homess;
import com.lanveto.bean.StudentMss;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class MainActivityTest extends AppTest {

	/**
	 * Set by open and read by every helper, so it points at the MapView of the activity the
	 * current test opened.
	 */
	private MapView map;

	private ActivityController<MainActivity> open(String phone) {
		// The preferences are committed before setup, so onCreate already sees them; open("")
		// stores an empty phone but keeps the user id and device number.
		context().getSharedPreferences("login", 0).edit().putString("mobilephone", phone).putString("userid", "1")
				.putString("equipno", "EQ0001").commit();
		// onCreate and onResume each ask for the home data: wait for both answers
		int[] answered = new int[1];
		// The counter is held in a one-element array so the lambda can change it; every request
		// that finishes on the shared queue adds one.
		MyApplication.getHttp().addRequestFinishedListener(request -> answered[0]++);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		map = (MapView) main.get().findViewById(R.id.map);
		// Two answers match the two home fetches, and five distinct names match the three coaches
		// and two schools the first test expects.
		waitFor(() -> answered[0] == 2 && names().size() == 5);
		return main;
	}

	/** the distinct coaches and schools the markers stand for */
	private TreeSet<String> names() {
		TreeSet<String> names = new TreeSet<>();
		// Any marker object that is not a Homess.Coach is cast to Homess.Driving, so the map is
		// expected to carry only these two kinds.
		for (ImageView v : views(map, ImageView.class)) {
			if (v.getTag() instanceof Marker) {
				Object o = ((Marker) v.getTag()).getObject();
				// The TreeSet drops repeated names and sorts the rest, so comparing against a
				// TreeSet ignores marker order and count.
				names.add(o instanceof Homess.Coach ? ((Homess.Coach) o).getCoachname() : ((Homess.Driving) o).getName());
			}
		}
		return names;
	}

	/** taps the first marker of that name and returns the name and the class:price pairs its info window shows */
	private List<String> tap(String name) {
		// Only the first matching marker is clicked; if none matches, nothing is clicked and the
		// info window is read as it already stands.
		for (ImageView v : views(map, ImageView.class)) {
			Object o = v.getTag() instanceof Marker ? ((Marker) v.getTag()).getObject() : null;
			if (o instanceof Homess.Coach && ((Homess.Coach) o).getCoachname().equals(name)
					|| o instanceof Homess.Driving && ((Homess.Driving) o).getName().equals(name)) {
				v.performClick();
				break;
			}
		}
		List<String> shown = new ArrayList<>();
		// The info window's views are looked up inside the MapView, so the click is expected to
		// put the window there.
		shown.add(((TextView) map.findViewById(R.id.coachName)).getText().toString());
		GridView grid = (GridView) map.findViewById(R.id.coachDeatils_carPrice);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each price row's text is cut at its first '.' or '/', so a text such as
			// "C1:100/hour" becomes "C1:100".
			shown.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.car_name)).getText().toString().split("[./]")[0]);
		}
		return shown;
	}

	private Intent tapInfoWindow() {
		// Every child without a Marker tag is clicked, and the info window is among them; the
		// activity it starts is taken by nextStarted.
		for (int i = 0; i < map.getChildCount(); i++) {
			if (!(map.getChildAt(i).getTag() instanceof Marker)) {
				map.getChildAt(i).performClick();
			}
		}
		return nextStarted();
	}

	@Test
	public void markersShowCoachesAndSchoolsAndOpenTheirDetails() {
		open(PHONE);
		assertEquals(new TreeSet<>(Arrays.asList("王建国", "李明", "张华", "西湖驾校", "之江驾校")), names());
		// The info window lists the coach's name first, then one class:price entry per grid row.
		assertEquals(Arrays.asList("王建国", "C1:100", "C1:120", "C2:110", "C2:130"), tap("王建国"));
		Intent details = tapInfoWindow();
		assertEquals(CocahDeatilsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("coach", details.getStringExtra("type"));
		assertEquals("1", details.getStringExtra("id"));

		// the markers don't stop the location updates
		System.setProperty("amap.fix", "30.3,120.2,杭州市,西湖区");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(30.3, StudentMss.getLat(), 1e-9);
	}

	@Test
	public void schoolMarkerShowsTheSchoolAndOpensItsDetails() {
		open(PHONE);
		assertEquals(Arrays.asList("之江驾校", "C1:110", "C1:140", "C2:120", "C2:150"), tap("之江驾校"));
		Intent details = tapInfoWindow();
		assertEquals("driving", details.getStringExtra("type"));
		assertEquals("2", details.getStringExtra("id"));
	}

	@Test
	public void titleButtonsOpenOrdersAndStudyPage() {
		MainActivity main = open(PHONE).get();
		main.findViewById(R.id.ib_title_right).performClick();
		assertEquals(OrderDeatilsActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.findViewById(R.id.ib_title_left).performClick();
		Intent study = nextStarted();
		assertEquals(AgreementWebView.class.getName(), study.getComponent().getClassName());
		assertEquals("http://www.coach-app.example/studv1/studexamhome.htm", study.getStringExtra("url"));
	}

	@Test
	public void withoutPhoneEntriesAskForVerificationUntilOneIsStored() {
		// With an empty phone, the info window and both title buttons lead to YanZhengActivity
		// instead of their own screens.
		ActivityController<MainActivity> main = open("");
		tap("李明");
		assertEquals(YanZhengActivity.class.getName(), tapInfoWindow().getComponent().getClassName());
		main.get().findViewById(R.id.ib_title_right).performClick();
		assertEquals(YanZhengActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.get().findViewById(R.id.ib_title_left).performClick();
		Intent verify = nextStarted();
		assertEquals(YanZhengActivity.class.getName(), verify.getComponent().getClassName());
		// Only the left button's verification intent is checked for the extra "intent" set to
		// "main".
		assertEquals("main", verify.getStringExtra("intent"));

		context().getSharedPreferences("login", 0).edit().putString("mobilephone", PHONE).commit();
		// Storing the phone alone is not enough; the activity must pass through pause and resume
		// before the right button opens the orders.
		main.pause().resume();
		main.get().findViewById(R.id.ib_title_right).performClick();
		assertEquals(OrderDeatilsActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
