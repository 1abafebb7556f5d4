/*
 * Start screen listing regions with their images, plus a free-text city search. Tapping a region
 * starts MainActivity with the region label; a non-empty search starts Temp directly with an empty
 * country. regionNames feeds both RegionAdapter and the tap handler by position. Its last entry is
 * a small label row that ignores taps.
 */
package com.fenterex.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrevan.weather.R;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.ArrayList;
import java.util.List;

public class RegionPage extends Activity {

	ListView listView;
	Button searchCity;
	List <Country_handler> regionNames;
	EditText editText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_region_page);
		
		AdBuddiz.setPublisherKey("YOUR_PUBLISHER_KEY");
		AdBuddiz.cacheAds(this); 
		
		editText = (EditText)findViewById(R.id.edit_insertCity);	
		searchCity = (Button)findViewById(R.id.btn_searchCity);
		listView = (ListView)findViewById(R.id.listView1);
		regionNames = new ArrayList<Country_handler>();
		
		// These labels are also the strings MainActivity switches on. Renaming one without
		// changing its case there yields an empty city list.
		regionNames.add(new Country_handler("Africa",R.drawable.africa));
		regionNames.add(new Country_handler("Asia",R.drawable.asia));
		regionNames.add(new Country_handler("America",R.drawable.amer));
		regionNames.add(new Country_handler("Australia",R.drawable.aust));
		regionNames.add(new Country_handler("Europe",R.drawable.europe));
		regionNames.add(new Country_handler("Middle East",R.drawable.middle));
		regionNames.add(new Country_handler("Popular Cities",R.drawable.pop));
		// This is a label entry, not a region. Its image is set but hidden by RegionAdapter, and
		// the tap handler skips it.
		regionNames.add(new Country_handler("\u00aeAlex Sample",R.drawable.pop));
		
		searchCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				String typedCity = editText.getText().toString();
				// Only the exact empty string is rejected; text made of spaces still goes to Temp.
				if(typedCity.equals(""))
				{
					
					Toast.makeText(RegionPage.this, "Enter a valid city, see example", Toast.LENGTH_LONG).show();
				}
				else{
				
					Intent i = new Intent(RegionPage.this,Temp.class);
					AdBuddiz.showAd(RegionPage.this);
					i.putExtra("chosenCity",typedCity);
					// An empty country makes Temp query by city name alone.
					i.putExtra("chosenCountry", "");

					startActivity(i);
				}			
			}
		});
		
		ArrayAdapter<Country_handler> adapter = new RegionAdapter();
		listView.setAdapter(adapter);	
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				// The label row is recognised by its text and starts nothing; every other row
				// passes its label on as the region.
				if(!regionNames.get(position).continant.equals("\u00aeAlex Sample")){			
					String regionClicked = regionNames.get(position).continant;	
			
					Intent i = new Intent(RegionPage.this,MainActivity.class);
					i.putExtra("selectedRegion", regionClicked);
					startActivity(i);
				}
			}
		});
	}
	
	class RegionAdapter extends ArrayAdapter<Country_handler>{

		public RegionAdapter() {
		
			super(RegionPage.this,R.layout.region_listview,regionNames);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View v = getLayoutInflater().inflate(R.layout.region_listview, parent,false);
		
			TextView regionName = (TextView)v.findViewById(R.id.lv_region);
			ImageView image = (ImageView)v.findViewById(R.id.lv_regImg);
			
			// For the label row, the image is hidden and the text shrunk to 10 scaled pixels. Each
			// row is inflated fresh, so these changes don't carry into other rows.
			if(regionNames.get(position).continant.equals("\u00aeAlex Sample")){
				
				regionName.setText(regionNames.get(position).continant);
				image.setImageResource(regionNames.get(position).drawbleImage);
				
				image.setVisibility(View.INVISIBLE);
				
				regionName.setTextSize(10);
			}
			
		
			// Runs for every row, including the label row, whose text and image are set again with
			// the same values.
			regionName.setText(regionNames.get(position).continant);
			image.setImageResource(regionNames.get(position).drawbleImage);
				
			return v;
		}

}
}
