package com.dalrator.sdk.ui.module.location.model;

/**
 * Holds one stop of a route: contact text, coordinates, city, district and address, a type, and a
 * start and end time. The boxed Double and Long fields stay null until they are set, while type
 * defaults to 0. remark, type and endTime can be set through this class, but it has no getters for
 * them.
 */
public class RoutePoint {
	private String title;
	private String phone;
	private String remark;

	private Double longitude;
	private Double latitude;
	private String city;
	private String district;
	private String address;
	private int type;
	private Long startTime;
	private Long endTime;

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
