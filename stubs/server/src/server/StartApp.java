/*
 * The start command's host (stubs/server): Robolectric stands in for the device. It starts the replacement backend,
 * launches the manifest's launcher activity, grants the permissions the manifest asks for (as a device user would),
 * gives the device a last known location, lets time pass (the start page's delay, the answers from the backend),
 * starts each activity the app asks for (pausing and stopping the one underneath, which is restarted and resumed when
 * the one over it finishes), and prints every screen reached: the activity and its visible texts.
 * Taps, as a user would make them, can be given as texts to press in turn: -Dtap="北京市,朝阳花园" (a text, or an
 * icon's description, on the screen or on a dialog over it); a step "@<view id>" taps that view (an icon with no
 * text); a step "<view id>=<text>" types the text into that field:
 *   mvn -q test -Dtest=StartApp -Dtap=我的,login_et_userName=13800000001,login_et_password=123456,登录
 * A step "?" reads the next steps from the terminal, one a line, e.g. to type the code of a text message that the
 * SMS gateway has printed ("SMS to <phone>: <text>"). Toasts are printed as they show ("toast: …").
 */
package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	private int toasts;
	/** The activities started for a result: who asked, with which intent. */
	private final Map<Activity, Activity> callers = new HashMap<>();
	private final Map<Activity, Intent> requests = new HashMap<>();

	@Test
	public void start() throws Exception {
		BackendServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(Double.parseDouble(System.getProperty("latitude", "39.9087")));
		fix.setLongitude(Double.parseDouble(System.getProperty("longitude", "116.3975")));
		fix.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		start(main.setClassName(app, launcher.activityInfo.name), null);
		String taps = System.getProperty("tap", "");
		for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
			if (tap.trim().equals("?")) {
				fromConsole();
			} else {
				step(tap);
			}
		}
	}

	private void step(String tap) throws Exception {
		System.out.println("> tap \"" + tap + "\"");
		int eq = tap.indexOf('=');
		View icon = tap.trim().startsWith("@") ? shown(tap.trim().substring(1)) : null;
		if (tap.trim().startsWith("@") ? icon == null || !press(icon)
				: eq > 0 ? !type(tap.substring(0, eq).trim(), tap.substring(eq + 1)) : !tap(tap.trim())) {
			System.out.println(eq > 0 || tap.trim().startsWith("@") ? "  (no such field or view on the screen)" : "  (no such text on the screen)");
		}
		settle();
	}

	/** The step "?": the user types the next steps on the terminal, one a line; an empty line goes on with -Dtap. */
	private void fromConsole() throws Exception {
		System.out.println("> taps from the terminal, one a line (an empty line ends them):");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream("/dev/tty"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null && !line.isBlank();) {
				step(line.trim());
			}
		} catch (IOException e) {
			System.out.println("  (no terminal to read from)");
		}
	}

	/**
	 * Starts an activity over the top one, which is paused, stopped and printed first, and follows the app until it
	 * rests, printing each screen; a result goes back to the caller.
	 */
	private void start(Intent intent, Activity caller) throws Exception {
		if (!running.isEmpty()) {
			running.get(running.size() - 1).pause().stop();
			print(top());
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		Activity started = controller.get();
		running.add(controller);
		if (caller != null) {
			callers.put(started, caller);
			requests.put(started, intent);
		}
		settle();
	}

	/**
	 * Drops the finished activities; each one started for a result hands it to its caller. When the top one finished,
	 * the one now on top is restarted, started and resumed.
	 */
	private void finished() {
		Activity shown = top();
		for (ActivityController<? extends Activity> c : running) {
			Activity a = c.get();
			Activity caller = a.isFinishing() ? callers.remove(a) : null;
			if (caller != null && !caller.isFinishing()) {
				shadowOf(caller).receiveResult(requests.get(a), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			}
		}
		running.removeIf(c -> c.get().isFinishing());
		if (top() != shown) {
			running.get(running.size() - 1).restart().resume();
		}
	}

	private void settle() throws Exception {
		for (int quiet = 0; quiet < 6;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(100);
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
			}
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null) {
				startService(service);
			}
			IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
			if (next != null && next.intent.getComponent() != null
					&& next.intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				Activity caller = next.requestCode >= 0 ? top() : null;
				start(next.intent, caller);
				return;
			}
			finished();
			quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
		}
		print(top());
	}

	/** The system's part for a service the app starts: created when none runs (or it stopped itself), then started. */
	private void startService(Intent intent) throws Exception {
		Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		ServiceController<? extends Service> s = services.get(type);
		if (s == null || shadowOf(s.get()).isStoppedBySelf()) {
			s = Robolectric.buildService(type, intent).create();
			services.put(type, s);
		}
		s.withIntent(intent).startCommand(0, 1);
	}

	private Activity top() {
		return running.get(running.size() - 1).get();
	}

	private static void print(Activity a) {
		System.out.println("== " + a.getClass().getName());
		texts(a.getWindow().getDecorView());
		for (View d : dialogs()) {
			System.out.println("   -- dialog:");
			texts(d);
		}
	}

	/** The dialogs showing, and the popup (a menu) shown last, topmost last. */
	private static List<View> dialogs() {
		List<View> shown = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				shown.add(d.getWindow().getDecorView());
			}
		}
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (menu != null && menu.isShowing()) {
			shown.add(menu.getContentView());
		}
		return shown;
	}

	/** The user's tap on a text: on the topmost dialog that has it, else on the screen. */
	private boolean tap(String text) {
		List<View> windows = dialogs();
		windows.add(0, top().getWindow().getDecorView());
		for (int i = windows.size() - 1; i >= 0; i--) {
			if (tap(windows.get(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Types the text into the shown field with the id (its name in R.id), as a user types it. */
	private boolean type(String idName, String text) {
		View field = shown(idName);
		if (field instanceof TextView) {
			((TextView) field).setText("");
			field.requestFocus();
			((TextView) field).append(text);
			return true;
		}
		return false;
	}

	/** The shown view with the id (its name in R.id), on the topmost dialog that has it or on the screen; or null. */
	private View shown(String idName) {
		Application app = RuntimeEnvironment.getApplication();
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		List<View> windows = dialogs();
		windows.add(0, top().getWindow().getDecorView());
		for (int i = windows.size() - 1; i >= 0 && id != 0; i--) {
			View v = windows.get(i).findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	private static void texts(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			String text = ((TextView) v).getText().toString().replace('\n', ' ');
			boolean hidden = ((TextView) v).getTransformationMethod() instanceof PasswordTransformationMethod;
			System.out.println("   " + (hidden ? text.replaceAll(".", "•") : text));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** Presses the first shown view with the text (or an icon with it as its description) that a tap reaches. */
	private static boolean tap(View v, String text) {
		if (!v.isShown()) {
			return false;
		}
		if ((v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())
				|| text.equals(String.valueOf(v.getContentDescription()))) && press(v)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (tap(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A user's tap on the view, as the touch would reach it: the nearest clickable view, or the list row that holds it;
	 * on a grid tile whose label takes no tap, the tile's clickable picture.
	 */
	public static boolean press(View v) {
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				int position = list.getPositionForView(c);
				if (list.performItemClick(c, position, list.getItemIdAtPosition(position))) {
					return true;
				}
			}
			if (c.isClickable()) {
				c.performClick();
				return true;
			}
			View picture = c.getParent() instanceof AdapterView ? clickableIn(c) : null;
			if (picture != null) {
				picture.performClick();
				return true;
			}
		}
		return false;
	}

	private static View clickableIn(View v) {
		if (v.isClickable() && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = clickableIn(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
