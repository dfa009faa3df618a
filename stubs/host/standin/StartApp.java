/*
 * The HOST's part of the start commands and the tests: Robolectric stands in for the device. Run as
 *   mvn test -Dtest=StartApp -Dstart=<activity class>
 * it starts the sites stand-in, starts the activity, waits for its background work and prints what
 * the screen shows and the notifications posted. It creates no app class itself and adds no
 * behaviour: mounting external storage and telling the shadow MediaPlayer what it may play are the
 * device's part.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmefen.server.AdNetwork;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		SiteServer sites = prepare();
		Activity activity = Robolectric.buildActivity(
				Class.forName(System.getProperty("start")).asSubclass(Activity.class)).setup().get();
		awaitTasks();
		System.out.println("== " + activity.getClass().getName() + " shows:");
		print(activity.findViewById(android.R.id.content), "");
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification posted : notifications.getActiveNotifications())
			System.out.println("notification " + posted.getId() + ": "
					+ posted.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
					+ posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
		System.out.println("ad network reports: " + AdNetwork.reports);
		sites.stop();
	}

	/** Starts the sites stand-in, mounts external storage and lets the MediaPlayer play any source. */
	public static SiteServer prepare() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		return SiteServer.start();
	}

	/** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
	public static void awaitTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what other threads post to the main thread until the condition holds (30 s at most). */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void print(View view, String indent) {
		String id = view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			System.out.println(indent + id + ": " + count + " rows");
			for (int i = 0; i < count; i++)
				System.out.println(indent + "  " + describe(adapter.getView(i, null, (ViewGroup) view)));
		} else if (view instanceof Button || view instanceof ImageButton) {
			System.out.println(indent + id + " button " + (view.isEnabled() ? "enabled" : "disabled"));
		} else if (view instanceof TextView || view instanceof ImageView) {
			System.out.println(indent + id + ": " + describe(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
		}
	}

	private static String describe(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		if (view instanceof ImageView)
			return ((ImageView) view).getDrawable() == null ? "[no image]" : "[image]";
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts.append(i > 0 ? " | " : "").append(describe(((ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}
}
