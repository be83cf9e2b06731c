package com.dalrator.sdk.ui.stage.weather;

/** One day's forecast of a city: condition code and text, date, weekday, high and low. */
public class WeatherForecast {
	private String city;
	private String code;
	private String date;
	private String day;
	private String high;
	private String low;
	private String text;

	public void setCity(String city) {
		this.city = city;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
