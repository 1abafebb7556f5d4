/*
 * One forecast day's values as text; empty strings mean not filled.
 */
package com.fenterex.weather;

public class TempObject {
	
	String currentTemp = "";
	String max_temp = "";
	String min_temp = "";
	String icon_img = "";
	String humidity = "";
	String description = "";
}
