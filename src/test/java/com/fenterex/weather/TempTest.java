/*
 * Checks what Temp shows for the forecast it fetches over HTTP from the local server that
 * WeatherServer.start(WeatherServer.DATA) opens. The server is started once for the class and
 * stopped after the last test. Before each test, AsyncTask work is made to run inline, so the
 * fetch and the view updates have finished by the time setup() returns, and the views can be read
 * at once. show() opens Temp with the two extras, and text() reads a TextView by id.
 */
package com.fenterex.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrevan.weather.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import weatherstub.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class TempTest {

	private static HttpServer weather;

	@BeforeClass
	public static void startTheWeatherStandIn() throws IOException {
		weather = WeatherServer.start(WeatherServer.DATA);
	}

	@AfterClass
	public static void stopTheWeatherStandIn() {
		weather.stop(0);
	}

	@Before
	public void runTheFetchInline() {
		// Runnable::run runs each AsyncTask on the calling thread instead of a background
		// executor, so results are ready when the activity is built.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static Temp show(String city, String country) {
		Intent intent = new Intent().putExtra("chosenCity", city).putExtra("chosenCountry", country);
		return Robolectric.buildActivity(Temp.class, intent).setup().get();
	}

	private static String text(Temp temp, int id) {
		return ((TextView) temp.findViewById(id)).getText().toString();
	}

	@Test
	public void aCityPickedFromItsRegionShowsItsForecast() {
		Intent australia = new Intent().putExtra("selectedRegion", "Australia");
		MainActivity cities = Robolectric.buildActivity(MainActivity.class, australia).setup().get();
		shadowOf((ListView) cities.findViewById(R.id.lv_main)).performItemClick(1);
		// The intent that the city row started carries Melbourne and its country, so Temp asks for
		// the AU row.
		Temp temp = Robolectric.buildActivity(Temp.class, shadowOf(cities).getNextStartedActivity()).setup().get();

		assertEquals("Melbourne", text(temp, R.id.txt_cityName));
		// The first values come from that row's first day. The txt_sDay, txt_tDay and txt_fDay
		// values come from later days.
		assertEquals("21\u00B0", text(temp, R.id.txt_temp));
		assertEquals("14\u00B0", text(temp, R.id.txt_minTemp1));
		assertEquals("24\u00B0", text(temp, R.id.txt_maxTemp));
		assertEquals("55%", text(temp, R.id.txt_humidity1));
		assertEquals("clear sky", text(temp, R.id.txt_desc));
		assertEquals("19\u00B0", text(temp, R.id.txt_sDay));
		assertEquals("17\u00B0", text(temp, R.id.txt_tDay));
		assertEquals("22\u00B0", text(temp, R.id.txt_fDay));
		ImageView icon = temp.findViewById(R.id.image_url);
		// A 50-pixel-wide bitmap shows that the icon PNG was fetched from the server and decoded.
		assertEquals(50, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		// A ProgressDialog was shown during the fetch and has already been dismissed.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aTypedCityIsAskedForWithoutACountry() {
		// The data file lists Melbourne, US before Melbourne, AU: only the country picks the latter.
		assertEquals("24\u00B0", text(show("Melbourne", ""), R.id.txt_temp));
	}

	@Test
	public void aCityTheServiceDoesNotKnowShowsNA() {
		// No data row matches "Atlantis", so the server answers 404.
		Temp temp = show("Atlantis", "");

		assertEquals("NA", text(temp, R.id.txt_temp));
		assertEquals("No temp info about this city, try again!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anUnreachableServiceShowsNA() throws IOException {
		// stop(0) closes the listener at once, so Temp's request cannot connect.
		weather.stop(0);
		try {
			assertEquals("NA", text(show("Melbourne", "AU"), R.id.txt_temp));
		} finally {
			// The restarted server goes back into the static field, so later tests and @AfterClass
			// use it.
			weather = WeatherServer.start(WeatherServer.DATA);
		}
	}
}
