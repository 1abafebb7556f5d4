/*
 * Pairs a region label with the drawable resource shown beside it.
 */
package com.fenterex.weather;

public class Country_handler {
	
	String continant;
	int drawbleImage;
	
	public Country_handler(String cont, int pic){
		
		continant = cont;
		drawbleImage = pic; 
	}
}
