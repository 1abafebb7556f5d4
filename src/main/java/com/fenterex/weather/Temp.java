/*
 * Fetches and shows a four-day daily forecast for the city named in the launching intent. onCreate
 * reads the city and optional country code, builds the request URL and starts AsyncTemp. Its
 * doInBackground downloads the JSON, fills the four TempObject fields and loads icon bitmaps into
 * bmp fields. onPostExecute then runs on the UI thread and copies those fields into the views, or
 * shows NA. The background step and the UI step share their results through these activity fields.
 */
package com.fenterex.weather;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrevan.weather.R;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Temp extends Activity {
	
	TextView txt_temp,txt_temp2,txt_temp3,txt_temp4,txt_maxTemp,txt_minTemp,txt_humidity,txt_desc,txt_cityName;
	ImageView image,image2,image3,image4;
	/**
	 * One holder per forecast day: the first gets full details, the other three only the day
	 * temperature.
	 */
	TempObject tempDetails;
	TempObject tempDetails2;
	TempObject tempDetails3;
	TempObject tempDetails4;

	Bitmap bmp,bmp1,bmp2,bmp3;
	ProgressDialog dialog;
	
	AsyncTemp async;
	
	int temp;
	/**
	 * Base index into the forecast list, left at 0; the following days are read at +1, +2 and +3.
	 */
	int jsonCount = 0;
	
	String chosenCity,chosenCountry;
	String url,imageUrl;
	String query;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp);
		
		AdBuddiz.showAd(this);

		txt_temp = (TextView)findViewById(R.id.txt_temp);
		txt_temp2 = (TextView)findViewById(R.id.txt_sDay);
		txt_temp3 = (TextView)findViewById(R.id.txt_tDay);
		txt_temp4 = (TextView)findViewById(R.id.txt_fDay);
		txt_maxTemp = (TextView)findViewById(R.id.txt_maxTemp);
		txt_minTemp = (TextView)findViewById(R.id.txt_minTemp1);
		txt_humidity = (TextView)findViewById(R.id.txt_humidity1);
		txt_desc = (TextView)findViewById(R.id.txt_desc);
		txt_cityName = (TextView)findViewById(R.id.txt_cityName);
		image = (ImageView)findViewById(R.id.image_url);
		
		Intent i = getIntent();
		chosenCity = i.getStringExtra("chosenCity");	
		chosenCountry = i.getStringExtra("chosenCountry");	
		
		tempDetails = new TempObject();		
		tempDetails2 = new TempObject();
		tempDetails3 = new TempObject();
		tempDetails4 = new TempObject();
		
		try {
			// Encodes spaces and other special characters, e.g. "New York" becomes "New+York".
			query = URLEncoder.encode(chosenCity,"utf-8");
		} catch (UnsupportedEncodingException e) {
		
			e.printStackTrace();
		}
		
		// An empty country, as sent by the search box, gives q=city alone; otherwise the query is
		// q=city,code, such as q=Tokyo,JP. cnt=4 asks for four days and units=metric for Celsius.
		if(chosenCountry.equals("")){
			
			url = "http://api.openweathermap.org/data/2.5/forecast/daily?q=" +query+"&cnt=4&mode=json&units=metric&APPID=YOUR_APP_ID";	
		}
		
		else{
			
			url = "http://api.openweathermap.org/data/2.5/forecast/daily?q=" +query+ "," +chosenCountry +"&cnt=4&mode=json&units=metric&APPID=YOUR_APP_ID";
		}
		
		// The network work runs off the UI thread in AsyncTemp.
		async = new AsyncTemp();
		async.execute();
	}
	

	private class AsyncTemp extends AsyncTask<String, String, String>
	{
		
		@Override
		protected void onPreExecute() {
		
			// Runs on the UI thread before the download. The dialog is dismissed in both branches
			// of onPostExecute.
			dialog = new ProgressDialog(Temp.this);
			dialog.setMessage("Loading Current Weather details...");
			dialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = null;
			
			try {
				// On a failed request httpResponse stays null, and the catch in the next block
				// then leaves result empty.
				httpResponse = httpclient.execute(new HttpGet(url));
				
			} catch (ClientProtocolException e1) {
			
				e1.printStackTrace();
			} catch (IOException e1) {
			
				e1.printStackTrace();
			}	
			
			InputStream inputStream = null;
			// Stays empty when the request fails, so the parsing below stops and NA is shown.
			String result = "";
		    try {
		    	inputStream = httpResponse.getEntity().getContent();

		        // json is UTF-8 by default
		        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		        StringBuilder theStringBuilder = new StringBuilder();
		        String line = null;
		        while ((line = reader.readLine()) != null) {
		            // readLine strips line endings, so a newline is added back; JSON parsing is
		            // unaffected.
		            theStringBuilder.append(line + "\n");
		        }
		        result = theStringBuilder.toString();
		   } catch (Exception e) {
		        e.printStackTrace();
		   } finally {
		        try{if(inputStream != null)inputStream.close();}
		        catch(Exception squish){}
		    }
		    try{
		    // A missing key or a list shorter than four days throws JSONException and stops
		    // parsing. Fields already set keep their values and the rest stay empty. An empty
		    // result fails at once, leaving currentTemp empty.
		    JSONObject jObject = new JSONObject(result);
	    	JSONArray firstArray = jObject.getJSONArray("list");
		    	
	    	// getInt drops the fraction of a decimal temperature, e.g. 21.7 is shown as 21.
	    	tempDetails.currentTemp = "" + firstArray.getJSONObject(jsonCount).getJSONObject("temp").getInt("day");
	    	tempDetails.min_temp = "" + firstArray.getJSONObject(jsonCount).getJSONObject("temp").getInt("min");
	    	tempDetails.max_temp = "" + firstArray.getJSONObject(jsonCount).getJSONObject("temp").getInt("max");
	    	tempDetails.humidity =   "" + firstArray.getJSONObject(jsonCount).getString("humidity");
	    	JSONArray secondArray = firstArray.getJSONObject(jsonCount).getJSONArray("weather");
	    	// jsonCount also indexes the weather array, so its first entry gives the icon and the
	    	// description.
	    	tempDetails.icon_img = secondArray.getJSONObject(jsonCount).getString("icon");
	    	tempDetails.description = secondArray.getJSONObject(jsonCount).getString("description");
	    	tempDetails2.currentTemp = "" + firstArray.getJSONObject((jsonCount + 1)).getJSONObject("temp").getInt("day");
	    	tempDetails3.currentTemp = "" + firstArray.getJSONObject((jsonCount + 2)).getJSONObject("temp").getInt("day");
	    	tempDetails4.currentTemp = "" + firstArray.getJSONObject((jsonCount + 3)).getJSONObject("temp").getInt("day");
		    	
		    }catch (JSONException e) {
		    	
				e.printStackTrace();
			}
	
	        try {
	        	
	        	// The icon file is named by the icon code, as in img/w/<code>.png. It is decoded
	        	// into bmp, which onPostExecute puts in the image view.
	        	URL iconUrl = new URL("http://openweathermap.org/img/w/" +tempDetails.icon_img +".png");
				inputStream = iconUrl.openConnection().getInputStream();
				bmp = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				
				URL iconUrl2 = new URL("http://openweathermap.org/img/w/" +tempDetails2.icon_img +".png");
				inputStream = iconUrl2.openConnection().getInputStream();
				bmp1 = BitmapFactory.decodeStream(inputStream);
				inputStream.close();

			} 
	        
	        catch (MalformedURLException e) {
			
				e.printStackTrace();
			} catch (IOException e) {
			
				e.printStackTrace();
			}
	        	
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
		
			// The NA path is taken when the city is empty or parsing never set the first day's
			// temperature, e.g. after a failed request.
			if(chosenCity.equals("") || tempDetails.currentTemp.equals("")){
				txt_temp.setText("NA");
				Toast.makeText(Temp.this, "No temp info about this city, try again!", Toast.LENGTH_LONG).show();	
				dialog.dismiss();
			}	
			else{
				// The detail views are made visible only on success, then filled from the parsed
				// fields with degree and percent signs added.
				txt_temp.setVisibility(View.VISIBLE);
				txt_desc.setVisibility(View.VISIBLE);
				txt_minTemp.setVisibility(View.VISIBLE);
				txt_maxTemp.setVisibility(View.VISIBLE);
				txt_humidity.setVisibility(View.VISIBLE);
				image.setVisibility(View.VISIBLE);	
				txt_temp.setText(tempDetails.currentTemp + "\u00B0");
				txt_desc.setText(tempDetails.description);
				txt_minTemp.setText(tempDetails.min_temp + "\u00B0");
				txt_maxTemp.setText(tempDetails.max_temp + "\u00B0");
				txt_humidity.setText(tempDetails.humidity + "%");
				txt_cityName.setText(chosenCity);
				image.setImageBitmap(bmp);
				txt_temp2.setText(tempDetails2.currentTemp + "\u00B0");
				txt_temp3.setText(tempDetails3.currentTemp + "\u00B0");
				txt_temp4.setText(tempDetails4.currentTemp + "\u00B0");
				dialog.dismiss();
			}
		}	
	}
}
