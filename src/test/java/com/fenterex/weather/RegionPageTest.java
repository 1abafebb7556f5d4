/*
 * Checks the app's first screens in Robolectric: that the launcher opens RegionPage, what each
 * region row shows, and which intents the search button and the list rows start. A fresh
 * RegionPage is built for each test. Every click is checked through
 * shadowOf(activity).getNextStartedActivity(), which gives the intent the activity started, or
 * null when it started none. Intents to Temp carry the extras "chosenCity" and "chosenCountry",
 * and intents to MainActivity carry "selectedRegion".
 */
package com.fenterex.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrevan.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegionPageTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets its own resumed activity and
	 * its own queue of started intents.
	 */
	private final RegionPage page = Robolectric.buildActivity(RegionPage.class).setup().get();
	private final ListView regions = page.findViewById(R.id.listView1);

	@Test
	public void theLauncherShowsTheRegionsWithTheirPicturesAndTheMarkerRowSmallWithoutOne() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(RegionPage.class.getName(), launch.getComponent().getClassName());

		// The names and pictures arrays line up by row index. The last two rows share
		// R.drawable.pop, so only visibility and text size tell the last row apart.
		String[] names = {"Africa", "Asia", "America", "Australia", "Europe", "Middle East", "Popular Cities", "\u00aeAlex Sample"};
		int[] pictures = {R.drawable.africa, R.drawable.asia, R.drawable.amer, R.drawable.aust, R.drawable.europe,
				R.drawable.middle, R.drawable.pop, R.drawable.pop};
		assertEquals(names.length, regions.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			// A null convertView makes the adapter inflate a new row each time, so one row's
			// checks never see another row's views.
			View row = regions.getAdapter().getView(i, null, regions);
			TextView name = row.findViewById(R.id.lv_region);
			ImageView picture = row.findViewById(R.id.lv_regImg);
			assertEquals(names[i], name.getText().toString());
			// The drawable's shadow records the resource it was built from, which shows which
			// picture the row was given.
			assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
			// Only the last of the 8 rows (index 7) is the marker. Its picture is INVISIBLE and
			// its text size is 10 instead of 20, compared within 0.01.
			boolean marker = i == names.length - 1;
			assertEquals(marker ? View.INVISIBLE : View.VISIBLE, picture.getVisibility());
			assertEquals(marker ? 10f : 20f, name.getTextSize(), 0.01f);
		}
	}

	@Test
	public void searchOpensTempWithTheTypedCityAndNoCountry() {
		((EditText) page.findViewById(R.id.edit_insertCity)).setText("Hong Kong");
		page.findViewById(R.id.btn_searchCity).performClick();

		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(Temp.class.getName(), started.getComponent().getClassName());
		assertEquals("Hong Kong", started.getStringExtra("chosenCity"));
		// The extra must be present and empty. A missing extra would return null and fail this
		// check.
		assertEquals("", started.getStringExtra("chosenCountry"));
	}

	@Test
	public void searchWithAnEmptyFieldAsksForACityAndOpensNothing() {
		page.findViewById(R.id.btn_searchCity).performClick();

		assertEquals("Enter a valid city, see example", ShadowToast.getTextOfLatestToast());
		// Null here means the empty search started no activity at all.
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void aRegionRowOpensItsCitiesWithTheirCountryCodes() {
		// Position 1 is the second row, "Asia" in the names order above.
		shadowOf(regions).performItemClick(1);
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals("Asia", started.getStringExtra("selectedRegion"));

		// Passing the started intent on gives MainActivity the "selectedRegion" extra, so it
		// builds Asia's city list.
		MainActivity cities = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		ListView list = cities.findViewById(R.id.lv_main);
		// Asia lists 7 cities, and row 2 shows Hong Kong with the country code HK.
		assertEquals(7, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Hong Kong", ((TextView) row.findViewById(R.id.txt_city)).getText().toString());
		assertEquals("HK", ((TextView) row.findViewById(R.id.txt_country)).getText().toString());
	}

	@Test
	public void theMarkerRowOpensNothing() {
		// Index 7 is the marker row, the last of the 8.
		shadowOf(regions).performItemClick(7);

		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void aCityRowOpensTempWithItsCityAndCountry() {
		// The intent is built by hand, so the test does not depend on a RegionPage click. Only the
		// extra is read.
		Intent europe = new Intent(page, MainActivity.class).putExtra("selectedRegion", "Europe");
		MainActivity cities = Robolectric.buildActivity(MainActivity.class, europe).setup().get();
		// In Europe's list, position 7 is London, which starts Temp with the country GB.
		shadowOf((ListView) cities.findViewById(R.id.lv_main)).performItemClick(7);

		Intent started = shadowOf(cities).getNextStartedActivity();
		assertEquals(Temp.class.getName(), started.getComponent().getClassName());
		assertEquals("London", started.getStringExtra("chosenCity"));
		assertEquals("GB", started.getStringExtra("chosenCountry"));
	}
}
