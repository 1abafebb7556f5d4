package com.fenterex.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixrevan.weather.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import weatherstub.WeatherServer;

/**
 * The start: runs the app in Robolectric, its host here, with the weather stand-in. It opens the
 * manifest's launcher activity and saves each screen it reaches as target/screens/N-Activity.png.
 * -Dregion=NAME taps that region's row and -Dcity=NAME then taps that city's row; -Dcity alone
 * types the city and presses the search button. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class RunApp {

	private int screens;

	@Test
	public void run() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		HttpServer weather = WeatherServer.start(WeatherServer.DATA);
		try {
			String region = System.getProperty("region");
			String city = System.getProperty("city");
			Context app = RuntimeEnvironment.getApplication();
			Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			if (region != null) {
				screen = tap(screen, R.id.listView1, region);
			}
			if (city != null && region == null) {
				((EditText) screen.findViewById(R.id.edit_insertCity)).setText(city);
				screen.findViewById(R.id.btn_searchCity).performClick();
				screen = open(shadowOf(screen).getNextStartedActivity());
			} else if (city != null && screen != null) {
				tap(screen, R.id.lv_main, city);
			}
		} finally {
			weather.stop(0);
		}
	}

	/** Taps the first row of the list that shows the text; the next screen, or null where none opens. */
	private Activity tap(Activity screen, int listId, String text) throws Exception {
		ListView list = screen.findViewById(listId);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			ArrayList<View> found = new ArrayList<View>();
			rows.getView(i, null, list).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				list.performItemClick(null, i, rows.getItemId(i));
				return open(shadowOf(screen).getNextStartedActivity());
			}
		}
		System.out.println("No row shows " + text);
		return null;
	}

	private Activity open(Intent intent) throws Exception {
		if (intent == null) {
			return null;
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/screens/" + ++screens + "-" + type.getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
		return screen;
	}
}
