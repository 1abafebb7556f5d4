/*
 * Value pair of a city name and its two-letter country code.
 */
package com.fenterex.weather;

public class Country {

	String cityName;
	String countryName;
	
	public Country(String country, String city){
		
		countryName = country;
		cityName = city;
	}
	
}
