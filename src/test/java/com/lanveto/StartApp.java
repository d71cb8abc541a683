/*
 * Launches the app from its first screen and prints, without asserting, what a user would reach.
 * LogonActivity is set up, and the Intent from nextStarted is read back. The equipno saved under
 * the "login" preferences is printed with the screen that Intent names, and the same Intent then
 * builds MainActivity, so MainActivity gets any extras it carries. Once the MapView holds a
 * marker, each marker's object and position becomes one printed line.
 */
package com.lanveto;

import android.content.Intent;
import android.widget.ImageView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.lanveto.bean.Homess;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Starts the app as a person would: the backend stand-in runs, the device has a location fix, and
 * LogonActivity (the launcher) is opened under Robolectric with MyApplication. Prints the screens
 * reached and what the home screen shows. Run by the README's start command.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		ActivityController<LogonActivity> logon = Robolectric.buildActivity(LogonActivity.class).setup();
		System.out.println("Started " + logon.get().getLocalClassName() + " with the fix " + System.getProperty("amap.fix"));
		Intent next = nextStarted();
		System.out.println("The device was registered as " + context().getSharedPreferences("login", 0).getString("equipno", "?")
				+ " and " + next.getComponent().getShortClassName() + " opened");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		MapView map = (MapView) main.findViewById(R.id.map);
		waitFor(() -> views(map, ImageView.class).stream().anyMatch(v -> v.getTag() instanceof Marker));
		// MainActivity asks for the home data in onCreate and again in onResume, and keeps the markers of both answers
		Set<String> shown = new LinkedHashSet<>();
		// The LinkedHashSet keeps first-seen order and drops a line already present, so a place
		// marked by both answers is printed once.
		for (ImageView v : views(map, ImageView.class)) {
			if (v.getTag() instanceof Marker) {
				Marker m = (Marker) v.getTag();
				Object o = m.getObject();
				// Any object that is not a Coach is cast to Driving, so a marker carrying a third
				// type would fail the cast.
				shown.add((o instanceof Homess.Coach ? "coach " + ((Homess.Coach) o).getCoachname()
						: "school " + ((Homess.Driving) o).getName()) + " at " + m.getPosition());
			}
		}
		System.out.println(main.getLocalClassName() + " shows the map with a marker for each of:");
		for (String line : shown) {
			System.out.println("  " + line);
		}
	}
}
