/*
 * Unlike a real phone, every action here blocks until the app's work is done: settle idles the
 * main looper, waits while either of the app's two AsyncTasks runs, and delivers service and
 * activity starts until two rounds in a row change nothing, so the screen returned already shows
 * the finished result.
 */
package dw.intern.xmarksync.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dw.intern.xmarksync.R;
import dw.intern.xmarksync.util.Global;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone around the app, inside Robolectric (which plays Android): it registers
 * the browser's bookmark store, starts the launcher activity, brings up each activity and service
 * that the app starts or stops, plays the user's fingers (tap, hold, pick, press, type, back) and
 * prints the screen and what leaves the app: toasts, notifications, and intents for the browser
 * or the mail program.
 */
public class Phone {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final StringBuilder events = new StringBuilder();
	private int toasts = ShadowToast.shownToastCount();
	private final Set<Notification> notifications = new HashSet<>();

	public Phone() {
		Robolectric.setupContentProvider(BrowserBookmarkProvider.class, BrowserBookmarkProvider.AUTHORITY);
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
	}

	/** stops the services that are still running, as the phone does when it is switched off */
	public void close() {
		for (ServiceController<? extends Service> service : services.values()) {
			service.destroy();
		}
		services.clear();
	}

	/** the activity on screen, or null once the app is closed */
	public Activity top() {
		return activities.isEmpty() ? null : activities.peek().get();
	}

	/** carries out one action, lets the app's work settle and gives the screen */
	public String act(String line) throws Exception {
		String[] words = line.trim().split("\\s+", 2);
		String arg = words.length > 1 ? words[1] : "";
		switch (words[0]) {
			case "tap": tap(Integer.parseInt(arg), false); break;
			case "hold": tap(Integer.parseInt(arg), true); break;
			case "pick": shadowOf((AlertDialog) dialog()).clickOnItem(Integer.parseInt(arg)); break;
			case "press": press(arg); break;
			// type replaces the whole text of the first visible EditText, where typing on a phone
			// inserts at the cursor and keeps what the field held.
			case "type": ((EditText) find(view -> view instanceof EditText)).setText(arg); break;
			case "back": back(); break;
			case "wait": pass(Math.round(Double.parseDouble(arg) * 1000)); break;
			case "shot": shot(arg); break;
			default: throw new IllegalArgumentException("unknown action: " + line);
		}
		settle();
		return screen();
	}

	private void tap(int position, boolean hold) {
		// On Android a touch behind an open dialog reaches nothing; here a tap or hold then
		// throws.
		if (dialog() != null) {
			throw new IllegalStateException("a dialog is open");
		}
		ListView list = (ListView) find(view -> view instanceof ListView);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) {
			row = list.getAdapter().getView(position, null, list);
		}
		long id = list.getAdapter().getItemId(position);
		if (!hold) {
			list.performItemClick(row, position, id);
		} else if (list.getOnItemLongClickListener() != null) {
			list.getOnItemLongClickListener().onItemLongClick(list, row, position, id);
		}
	}

	private void press(String label) {
		Dialog dialog = dialog();
		if (dialog instanceof AlertDialog) {
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				Button button = ((AlertDialog) dialog).getButton(which);
				if (button != null && button.getVisibility() == View.VISIBLE && label.equalsIgnoreCase(button.getText().toString())) {
					button.performClick();
					return;
				}
			}
		}
		View button = dialog == null ? find(view -> view instanceof Button && label.equalsIgnoreCase(((Button) view).getText().toString())) : null;
		if (button == null) {
			throw new IllegalArgumentException("no button " + label);
		}
		button.performClick();
	}

	private void back() {
		Dialog dialog = dialog();
		if (dialog != null) {
			dialog.onBackPressed();
		} else {
			top().onBackPressed();
		}
	}

	/** lets time pass for the app's timers, the main thread running as it does */
	private void pass(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			Thread.sleep(50);
			settle();
		}
	}

	/** runs the main thread until the app's tasks are done and nothing more is started */
	private void settle() {
		for (int calm = 0; calm < 2; ) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = running(Global.getBookmarkDownloadAsyncTask()) || running(Global.getBookmarkDeleteAsyncTask());
			boolean moved = dispatch();
			if (busy) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			calm = busy || moved ? 0 : calm + 1;
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			events.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		// a notification posted again under the same id replaces the one shown, and is printed as well
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (notifications.add(n)) {
				events.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
						.append(" - ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
			}
		}
	}

	private static boolean running(AsyncTask<?, ?, ?> task) {
		return task != null && task.getStatus() != AsyncTask.Status.FINISHED;
	}

	/** plays Android for what the app started, stopped or finished; true if anything was */
	private boolean dispatch() {
		boolean moved = false;
		for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; moved = true) {
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
				events.append("service stopped: ").append(intent.getComponent().getShortClassName()).append('\n');
			}
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; moved = true) {
			String name = intent.getComponent().getClassName();
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService(load(name, Service.class), intent).create());
				events.append("service started: ").append(intent.getComponent().getShortClassName()).append('\n');
			}
			// Android gives each start request a new, rising startId; here every start passes
			// flags 0 and startId 1.
			services.get(name).withIntent(intent).startCommand(0, 1);
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; moved = true) {
			if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
				launch(intent);
			} else {
				// Intents for other apps are only printed, never delivered; on Android they open
				// the browser or mail program, or throw ActivityNotFoundException when none
				// handles them.
				events.append(leaving(intent)).append('\n');
			}
		}
		if (top() != null && top().isFinishing()) {
			ActivityController<? extends Activity> done = activities.pop();
			done.pause();
			if (top() != null) {
				activities.peek().restart().start().resume();
			}
			done.stop().destroy();
			moved = true;
		}
		return moved;
	}

	private void launch(Intent intent) {
		ActivityController<? extends Activity> below = activities.peek();
		if (below != null) {
			below.pause();
		}
		activities.push(Robolectric.buildActivity(load(intent.getComponent().getClassName(), Activity.class), intent).setup());
		if (below != null) {
			below.stop();
		}
	}

	private static <T> Class<? extends T> load(String name, Class<T> type) {
		try {
			return Class.forName(name).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String leaving(Intent intent) {
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			return "intent: browser shows " + intent.getData();
		}
		if (Intent.ACTION_SEND.equals(intent.getAction())) {
			return "intent: mail to " + Arrays.toString(intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
					+ ", subject \"" + intent.getStringExtra(Intent.EXTRA_SUBJECT) + "\""
					+ (intent.hasExtra(Intent.EXTRA_TEXT) ? ", body \"" + intent.getStringExtra(Intent.EXTRA_TEXT) + "\"" : ", no body");
		}
		return "intent: " + intent;
	}

	/** the dialog on screen, if any */
	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** the screen as text, then what happened since the last one */
	public String screen() {
		StringBuilder out = new StringBuilder();
		if (top() == null) {
			out.append("(the app is closed)\n");
		} else {
			out.append("== ").append(top().getTitle()).append(" ==\n");
			print(top().getWindow().getDecorView().findViewById(android.R.id.content), out);
		}
		Dialog dialog = dialog();
		if (dialog instanceof AlertDialog) {
			ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
			out.append("-- dialog: ").append(shadow.getTitle()).append('\n');
			if (shadow.getMessage() != null && shadow.getMessage().length() > 0) {
				out.append(shadow.getMessage()).append('\n');
			}
			if (dialog instanceof ProgressDialog) {
				out.append("progress ").append(((ProgressDialog) dialog).getProgress()).append('/')
						.append(((ProgressDialog) dialog).getMax()).append('\n');
			}
			ListView items = ((AlertDialog) dialog).getListView();
			for (int i = 0; items != null && i < items.getCount(); i++) {
				out.append(i == items.getCheckedItemPosition() ? " *" : "  ").append(i).append(". ")
						.append(items.getItemAtPosition(i)).append('\n');
			}
			print(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE), out);
			print(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE), out);
			print(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL), out);
		}
		out.append(events);
		events.setLength(0);
		return out.toString();
	}

	private void print(View view, StringBuilder out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ListView) {
			Adapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, (ListView) view);
				CheckBox box = row.findViewById(R.id.checkbox);
				out.append(String.format("%2d. ", i))
						.append(box != null && box.getVisibility() == View.VISIBLE ? (box.isChecked() ? "[x] " : "[ ] ") : "")
						.append(((TextView) row.findViewById(R.id.toptext)).getText()).append(" | ")
						.append(((TextView) row.findViewById(R.id.bottomtext)).getText()).append('\n');
			}
		} else if (view instanceof EditText) {
			out.append("field: \"").append(((EditText) view).getText()).append("\"\n");
		} else if (view instanceof Button) {
			out.append('[').append(((Button) view).getText()).append("]\n");
		} else if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** the first view on screen that matches */
	private View find(Predicate<View> match) {
		return find(top().getWindow().getDecorView(), match);
	}

	private static View find(View view, Predicate<View> match) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (match.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** saves a picture of the screen, with the open dialog drawn over it */
	private void shot(String file) throws IOException {
		View screen = top().getWindow().getDecorView();
		int width = app.getResources().getDisplayMetrics().widthPixels;
		int height = app.getResources().getDisplayMetrics().heightPixels;
		lay(screen, width, height, View.MeasureSpec.EXACTLY);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		Dialog dialog = dialog();
		if (dialog != null) {
			canvas.drawColor(Color.argb(128, 0, 0, 0));
			View window = dialog.getWindow().getDecorView();
			lay(window, width * 9 / 10, height, View.MeasureSpec.AT_MOST);
			canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		events.append("saved ").append(file).append('\n');
	}

	private static void lay(View view, int width, int height, int mode) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), mode == View.MeasureSpec.EXACTLY ? height : view.getMeasuredHeight());
	}
}
