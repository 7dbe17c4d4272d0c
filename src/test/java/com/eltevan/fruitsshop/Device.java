/*
 * Runs app screens under Robolectric the way a phone would. It keeps its own stack of activity
 * controllers, builds each activity the app starts, closes finishing ones while passing back their
 * results, and keeps in outside the intents aimed at other apps. Commands (tap, type, item, back,
 * location, push) act on views found by id name or by quoted text, searching the dialog, then the
 * popup, then the activity. Each command then calls sync, so the stack reflects what it caused.
 * show renders the visible views, new toasts and unseen notifications as text, while waitFor and
 * until let the looper and background threads run.
 */
package com.eltevan.fruitsshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.eltevan.fruitsshop.server.ShopServer;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The device the driver and the tests run the app on: a stack of started activities (the one that
 * the foreground activity starts is built from its intent and comes to the front; one that finishes
 * returns its result and the one beneath resumes) and the commands of the README's driver.
 */
public class Device {
	/** One started activity, with the request code it was started for (-1: no result wanted). */
	static class Entry {
		/**
		 * Drives this activity's lifecycle; the intent is kept so it can be handed back as the
		 * request when a result is delivered.
		 */
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	/**
	 * The front activity is at the head (push, peek) and the first one started is at the tail
	 * (peekLast in tasks).
	 */
	final Deque<Entry> stack = new ArrayDeque<Entry>();
	/**
	 * The toast text show has already printed, so each toast is reported only once.
	 */
	private CharSequence lastToast;
	/** The last intent for another app (a map app, the dialer, a browser). */
	public Intent outside;
	/**
	 * Compares by identity, so each Notification object is reported once even when it equals
	 * another.
	 */
	private final Set<Notification> seen = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());

	/** The phone's pictures (MediaStore, as LocalAlbum reads it): the files of dir, by name. */
	public Device photos(File dir) {
		final File[] files = dir.listFiles();
		// Sorting by name fixes the row order, so the first row is the first file by name.
		Arrays.sort(files);
		// Registered under the "media" authority. query ignores the uri, selection and order and
		// gives each row only the absolute path, so it fits a one-column projection.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(projection);
				for (File f : files) {
					c.addRow(new Object[] { f.getAbsolutePath() });
				}
				return c;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		return this;
	}

	public Device start(Class<? extends Activity> cls) {
		return start(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** AsyncTask work of the screen started here begins once it is shown (a screen takes seconds to build here). */
	public Device start(Intent intent) {
		// the phone's map apps: AMap and Baidu Maps are installed
		for (String app : new String[] { "com.autonavi.minimap", "com.baidu.BaiduMap" }) {
			// Installing both packages lets the app's checks for map apps succeed; a test can
			// delete one of them to get the missing case.
			android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
			info.packageName = app;
			shadowOf(app().getPackageManager()).installPackage(info);
		}
		// AsyncTasks started while the screen is being built are collected instead of run. Only
		// after open and sync is the default executor restored, and then each held task runs on
		// its own thread.
		java.util.List<Runnable> held = new java.util.ArrayList<Runnable>();
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(held::add);
		open(intent, -1);
		sync();
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable r : held) {
			new Thread(r).start();
		}
		return this;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	/**
	 * Resolves the activity class from the intent's component. If that fails, it prints a line and
	 * leaves the stack unchanged.
	 */
	private void open(Intent intent, int requestCode) {
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (Exception e) {
			System.out.println("driver: cannot start " + intent + ": " + e);
			return;
		}
		// The deque iterates from the front, so the nearest activity of this class is kept. Every
		// entry above it is destroyed, and it gets the new intent, then restarts and resumes. If
		// no entry matches, a new one is built as usual.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (Entry e : stack) {
				if (e.controller.get().getClass() == cls) {
					while (stack.peek() != e) {
						stack.pop().controller.pause().stop().destroy();
					}
					e.controller.newIntent(intent).restart().resume();
					return;
				}
			}
		}
		// With SINGLE_TOP and the same class already in front, the intent is only delivered to it
		// and no entry is added.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && top() != null && top().getClass() == cls) {
			stack.peek().controller.newIntent(intent);
			return;
		}
		if (!stack.isEmpty()) {
			// The current front is paused and stopped before setup creates, starts and resumes the
			// new one.
			stack.peek().controller.pause().stop();
		}
		stack.push(new Entry(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
		System.out.println("driver: opened " + cls.getSimpleName());
	}

	/** Moves the stack on: starts what was started, closes what finished, until nothing changes. */
	public void sync() {
		boolean moved = true;
		while (moved) {
			moved = false;
			// Taking the intent consumes it from the application-wide queue, so each started
			// intent is handled once.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				int requestCode = -1;
				if (!stack.isEmpty()) {
					// The front activity's for-result record is consumed only when it matches this
					// intent (filterEquals ignores extras). Otherwise the request code stays -1
					// and no result is returned later.
					ShadowActivity.IntentForResult r = shadowOf(top()).peekNextStartedActivityForResult();
					if (r != null && r.intent.filterEquals(next)) {
						requestCode = shadowOf(top()).getNextStartedActivityForResult().requestCode;
					}
				}
				// A pick with a request code and no component is answered at once with RESULT_OK
				// and the first image's uri under the "media" authority that photos registers.
				if (next.getComponent() == null && requestCode >= 0 && Intent.ACTION_PICK.equals(next.getAction())) {
					// 相册: 选第一张图片
					shadowOf(top()).receiveResult(next, Activity.RESULT_OK,
							new Intent().setData(Uri.parse("content://media/external/images/media/1")));
				} else if (next.getComponent() == null) {
					// Any other intent without a component opens nothing; only the latest one is
					// kept for tests to inspect.
					outside = next;
					System.out.println("driver: outside intent " + next.getAction() + " " + next.getDataString() + (next.getPackage() == null ? "" : " to " + next.getPackage())
							+ (next.hasExtra(Intent.EXTRA_TEXT) ? " \"" + next.getStringExtra(Intent.EXTRA_SUBJECT) + "\" " + next.getStringExtra(Intent.EXTRA_TEXT) : ""));
				} else {
					open(next, requestCode);
				}
				moved = true;
			}
			// The stack is copied to an array because entries are removed inside the loop.
			for (Entry e : stack.toArray(new Entry[0])) {
				if (!e.controller.get().isFinishing()) {
					continue;
				}
				// Only the front entry is resumed, so only it is paused and stopped before being
				// destroyed. Entries lower down were already stopped when something opened above
				// them.
				boolean wasTop = e == stack.peek();
				ShadowActivity finished = shadowOf(e.controller.get());
				stack.remove(e);
				(wasTop ? e.controller.pause().stop() : e.controller).destroy();
				System.out.println("driver: closed " + e.controller.get().getClass().getSimpleName());
				if (wasTop && !stack.isEmpty()) {
					Entry under = stack.peek();
					// A result goes back only when the closed entry was in front and was started
					// for a result. It is delivered with that entry's original intent, the result
					// code and the data it set.
					if (e.requestCode >= 0) {
						shadowOf(under.controller.get()).receiveResult(e.intent, finished.getResultCode(), finished.getResultIntent());
					}
					under.controller.restart().resume();
				}
				moved = true;
			}
			shadowOf(Looper.getMainLooper()).idle();// what that ran may start or finish screens too
			// peek does not consume, so a start queued by the idled tasks is taken on the next
			// pass.
			moved |= shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			for (Entry e : stack) {
				moved |= e.controller.get().isFinishing();
			}
		}
		// The task info is published only after the stack has settled.
		tasks();
	}

	/** What ActivityManager.getRunningTasks tells the app: its task while it has screens, else the launcher's. */
	private void tasks() {
		ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
		// With an empty stack, both top and base report the launcher. Otherwise the base is the
		// activity at the tail of the deque.
		t.topActivity = stack.isEmpty() ? new ComponentName("com.android.launcher", "com.android.launcher.Launcher") : top().getComponentName();
		t.baseActivity = stack.isEmpty() ? t.topActivity : stack.peekLast().controller.get().getComponentName();
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(t));
	}

	/** Lets the main looper and the app's threads run for ms milliseconds, then until quiet. */
	public void waitFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		int quiet = 0;
		// The loop keeps going after the deadline until three slices in a row found the looper
		// idle; any busy slice resets the count to 0.
		while (System.currentTimeMillis() < end || quiet < 3) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			// idleFor advances the looper's clock by 50 ms, while the real sleep below gives the
			// app's own threads time to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sync();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			// Returns one second past the deadline at the latest, even if the looper never goes
			// quiet.
			if (System.currentTimeMillis() > end + 1000) {
				return;
			}
		}
	}

	/** 服务器 stand-in 的一张表 (它只在包内开放), 测试用来加行、改行、读行 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> table(String name) throws Exception {
		// Calls the static table method by reflection, which is why invoke is given a null target.
		// The list is returned as that method gives it.
		Method m = ShopServer.class.getDeclaredMethod("table", String.class);
		m.setAccessible(true);
		return (List<Map<String, String>>) m.invoke(null, name);
	}

	/** 等到屏幕上出现 text (服务器在后台线程回答), 返回那一次的 show (提示只报一次) */
	public static String until(Device device, String text) {
		String s = "";
		// Tries up to 100 times, each followed by waitFor(100). It returns the last output even
		// when the text never appears, so callers must check it.
		for (int i = 0; i < 100 && !(s = device.show()).contains(text); i++)
			device.waitFor(100);
		return s;
	}

	/** The front-most dialog that is showing (a loading dialog may be created and closed after it). */
	Dialog dialog() {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The list is walked from its end, so the most recently shown dialog that is still showing
		// wins.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	PopupWindow popup() {
		// Only the latest popup is looked at, and it counts only while it is showing.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	/** The roots a command looks in, the front-most first. */
	View[] roots() {
		Dialog d = dialog();
		PopupWindow p = popup();
		// Slots stay null when there is no dialog, popup or activity; callers skip null slots.
		return new View[] { d == null ? null : d.getWindow().getDecorView(), p == null ? null : p.getContentView(),
				top() == null ? null : top().getWindow().getDecorView() };
	}

	static String idName(View v) {
		// Both NO_ID and 0 mean the view has no name.
		if (v.getId() == View.NO_ID || v.getId() == 0) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			// An id with no resource entry also gives no name.
			return null;
		}
	}

	/** Finds a visible view by id name, or by its text (or content description) when the target is "quoted". */
	public View find(String target) {
		return find(target, 0);
	}

	/** The n-th such view (0 the first, front-most first, in screen order). */
	public View find(String target, int n) {
		java.util.List<View> found = new java.util.ArrayList<View>();
		for (View root : roots()) {
			if (root != null) {
				find(root, target, found);
			}
		}
		// The matches of every root are gathered in order, so n counts across the dialog, popup
		// and activity together.
		return n < found.size() ? found.get(n) : null;
	}

	private static void find(View v, String target, java.util.List<View> found) {
		// An invisible view hides its whole subtree from the search.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		CharSequence t = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
		// For a quoted target, the quotes are removed and the result is compared with the trimmed
		// text: "\"OK\"" matches a button whose text is "OK ". TextViews are compared by their
		// text and other views by their content description.
		if (target.startsWith("\"") ? t != null && target.replace("\"", "").equals(t.toString().trim()) : target.equals(idName(v))) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				find(g.getChildAt(i), target, found);
			}
		}
	}

	public String show() {
		StringBuilder sb = new StringBuilder();
		// The activity's views come first, then the dialog's, then the popup's. A toast or
		// notification appears only the first time show sees it.
		sb.append("activity: ").append(top() == null ? "none" : top().getClass().getSimpleName()).append('\n');
		if (top() != null) {
			describe(top().getWindow().getDecorView(), sb, "  ");
		}
		Dialog d = dialog();
		if (d != null) {
			sb.append("dialog: ").append(d.getClass().getSimpleName()).append('\n');
			describe(d.getWindow().getDecorView(), sb, "  ");
		}
		PopupWindow p = popup();
		if (p != null) {
			sb.append("popup:\n");
			describe(p.getContentView(), sb, "  ");
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			sb.append("toast: ").append(toast).append('\n');
		}
		lastToast = toast;
		for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (seen.add(n)) {
				sb.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
						.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append(" -> ")
						.append(n.contentIntent == null ? "-" : shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName()).append('\n');
			}
		}
		return sb.toString();
	}

	private static void describe(View v, StringBuilder sb, String indent) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(v);
		StringBuilder line = new StringBuilder();
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0) {
				// Line breaks become spaces, so each view stays on one line; an empty EditText
				// shows its hint instead.
				line.append(" \"").append(t.getText().toString().replace('\n', ' ')).append('"');
			} else if (v instanceof EditText && t.getHint() != null) {
				line.append(" hint \"").append(t.getHint()).append('"');
			}
		} else if (v.getContentDescription() != null) {
			line.append(" \"").append(v.getContentDescription()).append('"');
		}
		if (v instanceof android.widget.RatingBar) {
			line.append(" rating ").append(((android.widget.RatingBar) v).getRating());
		}
		if (v instanceof CompoundButton) {
			line.append(((CompoundButton) v).isChecked() ? " checked" : " unchecked");
		}
		if (v instanceof AdapterView) {
			Adapter a = ((AdapterView<?>) v).getAdapter();
			line.append(" [").append(a == null ? 0 : a.getCount()).append(" items]");
		}
		if (v instanceof WebView) {
			org.robolectric.shadows.ShadowWebView w = shadowOf((WebView) v);
			if (w.getLastLoadDataWithBaseURL() != null) {
				// Style blocks are dropped, a tag with a src is replaced by the src value, other
				// tags become spaces, and whitespace is collapsed. For example, <p>Hi<img
				// src="a.png"></p> gives "Hi a.png".
				line.append(" \"").append(w.getLastLoadDataWithBaseURL().data.replaceAll("(?s)<style.*?</style>|<[^>]*src *= *[\"']?([^\"' >]*)[^>]*>|<[^>]*>", " $1")
						.replaceAll("\\s+", " ").trim()).append('"');
			} else if (w.getLastLoadedUrl() != null) {
				line.append(" url ").append(w.getLastLoadedUrl());
			}
		}
		if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
			line.append(" [").append(((ViewPager) v).getAdapter().getCount()).append(" pages, at ")
					.append(((ViewPager) v).getCurrentItem()).append(']');
		}
		if (v instanceof com.amap.api.maps2d.MapView) {
			line.append(" [markers:");
			for (com.amap.api.maps2d.model.Marker m : ((com.amap.api.maps2d.MapView) v).getMap().getMapScreenMarkers()) {
				// A marker without a title prints as "-", giving lines such as "-
				// @22.545,114.085;".
				line.append(' ').append(m.getTitle() == null ? "-" : m.getTitle().replaceAll("\\s+", " ")).append(" @")
						.append(m.getPosition().latitude).append(',').append(m.getPosition().longitude).append(';');
			}
			line.append(']');
		}
		// A view is printed only when it has a name or something to show.
		if (id != null || line.length() > 0) {
			sb.append(indent).append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName()).append(line)
					.append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				// Children of an unnamed view keep its indent, so the indentation follows named
				// views only.
				describe(g.getChildAt(i), sb, id == null ? indent : indent + "  ");
			}
		}
	}

	public boolean tap(String target) {
		return tap(target, 0);
	}

	public boolean tap(String target, int n) {
		View v = find(target, n);
		if (v == null) {
			return false;
		}
		for (int i = 0; v instanceof ViewPager && i < ((ViewPager) v).getChildCount(); i++) {
			View page = ((ViewPager) v).getChildAt(i);
			// ViewPager keeps each page's position in a field of its layout params that is not
			// public, so it is read by reflection to find the page in view.
			if (org.robolectric.util.ReflectionHelpers.getField(page.getLayoutParams(), "position").equals(((ViewPager) v).getCurrentItem())) {
				v = page;// the page in view
			}
		}
		// The view handles the click first, then its parent. If neither handles it, the nearest
		// ancestor that sits directly in an AdapterView gets an item click at its position.
		if (!v.performClick() && !(v.getParent() instanceof View && ((View) v.getParent()).performClick())) {
			// a row of a list without a listener of its own: the list's item click
			for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
				if (p.getParent() instanceof AdapterView) {
					AdapterView<?> av = (AdapterView<?>) p.getParent();
					int at = av.getPositionForView(p);
					av.performItemClick(p, at, av.getItemIdAtPosition(at));
					break;
				}
			}
		}
		sync();
		// Returns true once the view was found, even if no click handler ran.
		return true;
	}

	public boolean type(String target, String text) {
		View v = find(target);
		if (v instanceof android.widget.RatingBar) {
			((android.widget.RatingBar) v).setRating(Float.parseFloat(text));
			return true;
		}
		if (!(v instanceof TextView)) {
			return false;
		}
		v.requestFocus();// the user taps into the field first
		// Focus is recorded only for views in the activity's own window, so app code that reads
		// the current focus sees the typed field.
		if (v.getRootView() == top().getWindow().getDecorView()) {
			shadowOf(top()).setCurrentFocus(v);// Robolectric keeps the activity's focus apart
		}
		((TextView) v).setText(text);
		return true;
	}

	/** Item n of a list, grid or expandable list (a click), a pager (the page) or a group (its n-th child). */
	public boolean item(String target, int n) {
		View v = find(target);
		if (v instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) v;
			Adapter a = av.getAdapter();
			// A missing adapter or an n past the last item returns false without clicking.
			if (a == null || n >= a.getCount()) {
				return false;
			}
			// brings item n into view first, so that its buttons can be tapped next
			av.setSelection(n);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The child's index is counted from the first visible position. If the row has not
			// been laid out, a new row from the adapter stands in for it.
			View child = av.getChildAt(n - av.getFirstVisiblePosition());
			if (child == null) {
				child = a.getView(n, null, av);
			}
			av.performItemClick(child, n, a.getItemId(n));
		} else if (v instanceof ViewPager) {
			((ViewPager) v).setCurrentItem(n);
		} else if (v instanceof ViewGroup && n < ((ViewGroup) v).getChildCount()) {
			((ViewGroup) v).getChildAt(n).performClick();
		} else {
			// This is also reached when the target is not found.
			return false;
		}
		sync();
		return true;
	}

	public void back() {
		// Back closes the dialog first, then the popup, and reaches the activity only when neither
		// is showing.
		Dialog d = dialog();
		if (d != null) {
			d.onBackPressed();
		} else if (popup() != null) {
			popup().dismiss();
		} else if (top() != null) {
			// 像返回键一样经过 onKeyDown, 它开始跟踪时再 onKeyUp (默认即 onBackPressed)
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			top().onKeyDown(KeyEvent.KEYCODE_BACK, down);
			if ((down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0) {
				top().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
			}
		}
		sync();
	}

	public void shot(String file) throws Exception {
		View root = roots()[0] != null ? roots()[0] : top().getWindow().getDecorView();
		// Zero sizes are raised to 1 because a bitmap needs positive dimensions.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File f = new File(file);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(f);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** A location fix for every location client the app started (the GPS stand-in). */
	public void location(double lat, double lon, String city) {
		com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setCity(city);
		// Error code 0 marks the fix as successful.
		fix.setErrorCode(0);
		ShadowAMapLocationClient.deliver(fix);
		sync();
	}

	/** A push message for the app's push receiver, as the push service delivers it. */
	public void push(String json) {
		// The JSON travels in the "message_string" extra of a message intent.
		com.baidu.android.pushservice.PushManager.deliver(app(),
				new Intent(com.baidu.android.pushservice.PushMessageReceiver.ACTION_MESSAGE).putExtra("message_string", json));
		// The looper is idled first, so work the receiver posted runs before sync looks at the
		// stack.
		shadowOf(Looper.getMainLooper()).idle();
		sync();
	}

	public Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Destroys every screen, front first, without delivering results or running sync.
	 */
	public void quit() {
		while (!stack.isEmpty()) {
			stack.pop().controller.pause().stop().destroy();
		}
	}
}
