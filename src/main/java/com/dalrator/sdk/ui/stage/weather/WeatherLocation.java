package com.dalrator.sdk.ui.stage.weather;

/** A place of the weather service: its id (woeid), city and county. */
public class WeatherLocation {
	private int woeid;
	private String city;
	private String county;

	public void setWoeid(int woeid) {
		this.woeid = woeid;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCounty(String county) {
		this.county = county;
	}
}
