/*
 * Lists the cities of one region and opens the forecast for the tapped city. onCreate reads the
 * region label from the launching intent, fills the cities list through populateCities, and binds
 * that list to the ListView with CustomAdapter, which reads it by row position. A row tap looks up
 * the Country at the same position and starts Temp with its city name and country code as extras.
 * Temp joins those two extras into its weather query.
 */
package com.fenterex.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrevan.weather.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	
	ListView lv_mainList;
	/**
	 * Backing list shared by the adapter and the click handler, so a row position and a list index
	 * refer to the same city.
	 */
	List <Country> cities;
	TextView tv_country;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		lv_mainList = (ListView)findViewById(R.id.lv_main);
		String selectedRegion = getIntent().getStringExtra("selectedRegion");
		
		
		cities = new ArrayList<Country>();
		
		// Runs before the adapter is created and set, so the rows are present on the first draw
		// without any change notification.
		populateCities(selectedRegion);
		
		ArrayAdapter <Country> adapter = new CustomAdapter();
		lv_mainList.setAdapter(adapter);
	
		lv_mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				// position indexes cities directly, since the adapter shows that list in order.
				Country country = cities.get(position);
				Intent i = new Intent(MainActivity.this,Temp.class);		
				// The extra keys must match the names Temp reads. The country is a code such as
				// "JP" for Tokyo, which Temp appends after a comma in its query.
				i.putExtra("chosenCity",country.cityName);
				i.putExtra("chosenCountry", country.countryName);
				startActivity(i);

			}
		});
		
	}

	/**
	 * Adds the fixed cities for one region. A String switch compares with equals, so the label
	 * must match a case exactly; any other label leaves the list empty and the screen shows no
	 * rows. Some cities appear under more than one region, e.g. London under Europe and Popular
	 * Cities.
	 */
	private void populateCities(String selectedRegion) {
		
		switch(selectedRegion){
		
		case "Asia":
			// Each Country takes the country code first, then the city name.
			cities.add(new Country("TH","Bangkok"));
			cities.add(new Country("CN","Beijing"));
			cities.add(new Country("HK","Hong Kong"));
			cities.add(new Country("IN","Mumbai"));
			cities.add(new Country("CN","Shanghai"));
			cities.add(new Country("SG","Singapore"));
			cities.add(new Country("JP","Tokyo"));
			
			break;
			
		case "Europe":
			cities.add(new Country("ES","Barcelona"));	
			cities.add(new Country("RS","Belgrade"));	
			cities.add(new Country("DE","Berlin"));	
			cities.add(new Country("RO","Bucharest"));	
			cities.add(new Country("HU","Budapest"));	
			cities.add(new Country("DK","Copenhagen"));	
			cities.add(new Country("UA","Kiev"));	
			cities.add(new Country("GB","London"));	
			cities.add(new Country("SE","Stockholm"));
			cities.add(new Country("PT","Lisbon"));	
			cities.add(new Country("IT","Roma"));	
			cities.add(new Country("FR","Paris"));	
			cities.add(new Country("ES","Madrid"));	
			cities.add(new Country("NO","Oslo"));
			cities.add(new Country("IT","Milan"));
			cities.add(new Country("AT","Vienna"));	
			
			break;

		case "Popular Cities":
			cities.add(new Country("GB","London"));
			cities.add(new Country("IL","Haifa"));
			cities.add(new Country("FR","Paris"));
			cities.add(new Country("IT","Roma"));
			cities.add(new Country("DE","Berlin"));
			cities.add(new Country("ES","Madrid"));
			cities.add(new Country("ES","Barcelona"));
			cities.add(new Country("CZ","Prague"));
			cities.add(new Country("IL","Jerusalem"));
			
			break;
			
		case "America":
			cities.add(new Country("US","New York"));	
			cities.add(new Country("US","Los Angeles"));
			cities.add(new Country("US","Washington"));
			cities.add(new Country("US","Denver"));
			cities.add(new Country("US","Miami"));
			cities.add(new Country("BR","Brasilia"));	
			cities.add(new Country("MX","Mexico City"));	
			cities.add(new Country("AR","Buenos Aires"));
			
			break;
			
		case "Australia":
			cities.add(new Country("AU","Sydney"));
			cities.add(new Country("AU","Melbourne"));
			
			break;
			
		case "Africa":
			cities.add(new Country("EG","Cairo"));
			cities.add(new Country("TN","Tunis"));	
			cities.add(new Country("MA","Rabat"));	
			cities.add(new Country("ZA","Johannesburg"));	
			
			break;
			
		case "Middle East":
			cities.add(new Country("TR","Ankara"));
			cities.add(new Country("AE","Abu Dhabi"));
			cities.add(new Country("IL","Tel Aviv"));
			cities.add(new Country("IL","Haifa"));
			cities.add(new Country("IL","Jerusalem"));
			cities.add(new Country("LB","Beirut"));
			cities.add(new Country("JO","Amman"));
			cities.add(new Country("SA","Riyadh"));
			
			break;
		}
		
	}
	
	/**
	 * Renders each Country as a custom_lv row with its city and country-code text, reading cities
	 * by position rather than through getItem.
	 */
	public class CustomAdapter extends ArrayAdapter<Country>{

		public CustomAdapter(){
			
			super(MainActivity.this,R.layout.custom_lv,cities);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new row is inflated on each call and convertView is not reused. attachToRoot is
			// false because the ListView adds the row itself.
			View v = getLayoutInflater().inflate(R.layout.custom_lv, parent,false);
			
			TextView tv_city = (TextView)v.findViewById(R.id.txt_city);
			TextView tv_country = (TextView)v.findViewById(R.id.txt_country);
		
			tv_city.setText(cities.get(position).cityName.toString());
			tv_country.setText(cities.get(position).countryName.toString());
			
			return v;	
	
		}
		
	}
}
