/*
 * Shared base of the Robolectric tests: the test server starts once per class and is reset before
 * each test, and a location fix is set as a system property. seed rebuilds the server data from
 * the seed file after a caller's change. waitFor drives the main looper until a condition holds,
 * and nextStarted and views let tests follow started activities and find views in a tree.
 */
package com.lanveto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.BackendServer;

/**
 * Base of the tests: the backend stand-in on 127.0.0.1 (the hosts file of the test JVM points the
 * app's host names at it), fresh seed data and the device's location fix before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** the seeded user */
	public static final String PHONE = "13800000000";

	@BeforeClass
	public static void startServer() {
		BackendServer.start();
	}

	@Before
	public void freshData() {
		BackendServer.reset();
		// The fix is set again before every test because some tests clear or change this property.
		System.setProperty("amap.fix", "30.27,120.15,杭州市,西湖区文三路");
	}

	/** the stand-in's data from here to the end of the test: the seed file as change leaves it */
	protected static void seed(Consumer<JsonObject> change) throws IOException {
		JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
		change.accept(seed);
		Path file = Files.createTempFile("seed", ".json");
		Files.writeString(file, seed.toString());
		// The property only has to be set while reset runs; clearing it and deleting the file
		// right afterwards leaves nothing behind for later tests.
		System.setProperty("server.data", file.toString());
		BackendServer.reset();
		System.clearProperty("server.data");
		Files.delete(file);
	}

	/** comments whose countperiod is text: no answer that holds comments can be read by the app */
	protected static void unreadableComments(JsonObject seed) {
		seed.getAsJsonArray("comments").forEach(c -> c.getAsJsonObject().addProperty("countperiod", "两"));
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** lets the main looper run until cond holds (the server answers on other threads) */
	public static void waitFor(BooleanSupplier cond) {
		// Ten seconds pass before timing out; each round idles the main looper for 10 ms of
		// simulated time and sleeps 10 ms of real time, so both posted callbacks and server
		// replies get to run.
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last idle runs whatever the work that satisfied the condition posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the next activity the app started, waiting for it */
	public static Intent nextStarted() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] next = new Intent[1];
		// The one-element array carries the intent out of the lambda, which can only capture
		// effectively final locals.
		waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
		return next[0];
	}

	/** the views of a tree that are of the given class */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// The walk is depth-first with the root before its children, so get(0) is the first match
		// in layout order.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(views(group.getChildAt(i), type));
			}
		}
		return found;
	}
}
