/*
 * Gives each screen test a freshly set-up activity and a local authentication service listening on
 * the port of the app's auth_url. AsyncTask work is held on a paused executor, so a test chooses
 * when background requests run. authenticate types a number, clicks, drains the background queue
 * and only then idles the main looper, so a request finishes before its result reaches the views.
 * After each test the server is stopped and the scanner property is cleared.
 */
package com.brisaria.authclient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.futronictech.Scanner;
import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import authservice.AuthService;

/**
 * Runs the main screen against the stand-in authentication service, started on the port of the
 * app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	/** The first resident of stubs/authservice/residents.xml. */
	static final String RESIDENT = "999941057058";

	final PausedExecutorService background = new PausedExecutorService();
	AuthClientActivity activity;
	HttpServer service;

	@Before
	public void startScreen() throws Exception {
		// Set before the activity is built, so any task started while it is being set up is also
		// held rather than run at once.
		ShadowPausedAsyncTask.overrideExecutor(background);
		activity = Robolectric.buildActivity(AuthClientActivity.class).setup().get();
		service = AuthService.start(new URL(activity.getString(R.string.auth_url)).getPort());
	}

	@After
	public void stopService() {
		// A delay of 0 stops the server without waiting for exchanges still open.
		service.stop(0);
		// Clearing it keeps a finger image set by one test from making the scanner classes report
		// a connected device in the next test.
		System.clearProperty(Scanner.FINGER_PROPERTY);
	}

	void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Presses Authenticate with the number and lets the request and its answer run.
	 */
	void authenticate(String uid) {
		type(R.id.aadharNumTxtView, uid);
		activity.findViewById(R.id.authenticateButton).performClick();
		// Runs the queued request first; the idle that follows then runs what it posted back to
		// the main thread.
		background.runAll();
		shadowOf(getMainLooper()).idle();
	}

	void assertResult(int drawableId) {
		for (int id : new int[] { R.id.upperResultImgView, R.id.lowerResultImgView }) {
			ImageView image = (ImageView) activity.findViewById(id);
			assertEquals(View.VISIBLE, image.getVisibility());
			// Both result images must show the drawable loaded from this resource id.
			assertEquals(drawableId, shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}

	/**
	 * Polls up to 600 times with 50 ms sleeps (about 30 s), idling the main looper each round, for
	 * work on real threads rather than the paused executor; fails if the condition is still false.
	 */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
