package com.talrania.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talrania.globle.Globle_interface;
import com.talrania.globle.MyGet;
import com.talrania.util.User;
import com.talrania.viewtool.AppApplication;
import com.talrania.viewtool.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * Host set-up for the tests and the start: the portal stand-in, the SDK sandbox flag that
 * ActivityGroup needs off under Robolectric, and ways to follow what the app starts.
 */
public final class Harness {

	public static void setUp() throws Exception {
		PortalServer.start();
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		// Every boolean flag answers false and every other method null.
		Object off = Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags },
				(proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
		ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS", off);
		// AppConfig keeps a static instance; clearing it makes each test read its config afresh
		// from the current application.
		ReflectionHelpers.setStaticField(AppConfig.class, "appConfig", null);
	}

	/** Runs the main looper, 10 ms of its clock a step, until the condition holds (15 s at most). */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			// The sleep gives network threads real time to deliver between looper steps, so each
			// step advances the looper clock and real time by about 10 ms each.
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Builds the activity that the app asked for last, checking that it is of the given class. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// taken only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	public static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the app from its launcher and returns Main_tab once the splash has passed. */
	public static Main_tab start() {
		Robolectric.buildActivity(Splash_normal.class).setup();
		// Three seconds of looper clock lets the splash's delayed start of Main_tab fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return next(Main_tab.class);
	}

	public static void waitToast(String text) throws InterruptedException {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs a user in with the server, as LoginActivity does, and keeps the login. */
	public static String login(String name, String password) {
		// The token comes back in quotes, which are stripped.
		String tid = new MyGet().sendPost(Globle_interface.getStringLoad(name, password), "").replace("\"", "");
		User user = new User();
		user.setTid(tid);
		try {
			JSONObject info = new JSONObject(new MyGet().sendPost(Globle_interface.GETUSERS + tid, ""));
			user.setUname(info.getString("name"));
			user.setAdres(info.getString("province"));
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		((AppApplication) RuntimeEnvironment.getApplication()).saveLoginInfo(user);
		// The token is also kept under "tid" in the "users" preferences; commit writes it before
		// returning, so later reads see it.
		RuntimeEnvironment.getApplication().getSharedPreferences("users", Context.MODE_PRIVATE).edit().putString("tid", tid).commit();
		return tid;
	}

	/** Visible texts of a view tree, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Hidden views and laid-out views of zero height add nothing, and neither do their
		// children.
		if (view.getVisibility() != View.VISIBLE || (view.isLaidOut() && view.getHeight() == 0)) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** The list of page position on a pager of fragments. */
	public static ListView page(FragmentActivity activity, int pager, int position, int list) {
		// Idle first so the pager's fragments exist; FragmentPagerAdapter tags them
		// "android:switcher:<pager id>:<position>".
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position);
		return (ListView) f.getView().findViewById(list);
	}

	/** Items of a list, without the header and footer of an XListView. */
	public static int items(ListView lv) {
		// -1 when there is no adapter yet, so a wait for a count of 0 or more cannot succeed too
		// early.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Drags a list down by the distance and lets go. */
	public static void pull(ListView lv, float distance) {
		// Down, move and up share the same x; the distance is along y, in pixels.
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
	}

	public static void click(View view) {
		assertTrue(view.performClick());
	}

	/** Taps the footer of an XListView. */
	public static void loadMore(ListView lv) {
		// The last adapter position is the XListView footer.
		click(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_content));
	}

	/**
	 * Runs the action with the AsyncTasks that it starts held back, then runs their background part
	 * on a worker thread; the UI thread sees their results only when the main looper runs next.
	 * Returns how many tasks there were.
	 */
	public static int tasks(Runnable action) {
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		action.run();
		// Restored before the tasks run, so any task their results start goes to the normal
		// executor.
		ShadowPausedAsyncTask.overrideExecutor(null);
		return background.runAll();
	}
}
