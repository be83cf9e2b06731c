/*
 * Builds a profile object from a JSON object text, copying each top-level key that is present into
 * a public field of the same or a similar name. Two keys, registerData and birthdate, hold JSON
 * text of their own that is parsed again. A failure inside either of those is swallowed so the
 * rest of the profile still loads, while a failure at the top level drops the whole profile and
 * yields null.
 */
package com.dalrator.sdk.ui.module.suyun.account;

import com.dalrator.sdk.tools.item.ListItem;
import com.dalrator.sdk.tools.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain holder with public mutable fields: keys absent from the JSON leave strings null and ints
 * at 0, so an absent id or review status reads the same as a real 0.
 */
public class UserProfile {
	
	// 用户信息
	public int userId;
	public String firstName;
	public String lastName ;
	public String gender ;
	public String email ;
	
	public String phone ;
	public String plateNumber ; // 车牌号
	
	public String displayName ;
	public String language ;
	public String provider ;
	public String credit ;
	public int reviewStatus ;
	public String creditCurrency ;
	public String socialId;
	
	public String address ;
	public String region ;
	public String organizationPhone ;
	public String organizationName ;
	public String zipcode ;
	public String organizationEmail ;
	public String birthDate;
	public String timezone;
	public int timezoneType;
	public String city ;
	public String country ;
	
	public String avatar ;
	public String avatarURL ;
	
	
	public static UserProfile fromJson(String jsonString) {
		// An empty JSON array "[]" is handled like no data and gives null, since it would also
		// fail to parse as an object.
		if (jsonString==null||jsonString.equals("")||jsonString.equals("[]"))
			return null;
		
		UserProfile profile = new UserProfile();
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			
			// registerData is JSON text inside a string, so it is read with getString and parsed a
			// second time; its plate entry is a third level of JSON text whose plate key holds an
			// array text.
			if(jsonObject.has("registerData")){			
				try {
					JSONObject registerData = new JSONObject(jsonObject.getString("registerData"));
					if (registerData.has("司机车牌号")) {
						String ownPlate = registerData.getString("司机车牌号");
						JSONObject ownCar = new JSONObject(ownPlate);
						if (ownCar.has("车牌号")) {
							List<ListItem> cities = ListItem.fromJsonArray(ownCar.getString("车牌号"));
							// Only the first list item's value is kept; an empty list leaves
							// plateNumber null.
							if(cities.size()>0){
								profile.plateNumber  = cities.get(0).getValue();
							}
						}
					}
				} catch (Exception e) {
					// malformed registration data is ignored
				}
			}			
			
			if (jsonObject.has("address"))
				profile.address = jsonObject.getString("address");
			if (jsonObject.has("avatar"))
				profile.avatar = jsonObject.getString("avatar");
			if (jsonObject.has("avatarURL"))
				profile.avatarURL = jsonObject.getString("avatarURL");
			if (jsonObject.has("city"))
				profile.city = jsonObject.getString("city");
			if (jsonObject.has("country"))
				profile.country = jsonObject.getString("country");
			if (jsonObject.has("credit"))
				profile.credit = jsonObject.getString("credit");
			if (jsonObject.has("creditCurrency"))
				profile.creditCurrency = jsonObject.getString("creditCurrency");
			if (jsonObject.has("displayName"))
				profile.displayName = jsonObject.getString("displayName");
			if (jsonObject.has("email"))
				profile.email = jsonObject.getString("email");
			// The keys for first name, last name and birthdate are all lower case, though the
			// fields use camel case.
			if (jsonObject.has("firstname"))
				profile.firstName = jsonObject.getString("firstname");
			if (jsonObject.has("gender"))
				profile.gender = jsonObject.getString("gender");
			// getInt throws JSONException when the value can't be read as a number, and the outer
			// catch then turns the whole profile into null; the same holds for reviewStatus.
			if (jsonObject.has("id"))
				profile.userId = jsonObject.getInt("id");
			if (jsonObject.has("language"))
				profile.language = jsonObject.getString("language");
			if (jsonObject.has("lastname"))
				profile.lastName = jsonObject.getString("lastname");
			if (jsonObject.has("organizationEmail"))
				profile.organizationEmail = jsonObject.getString("organizationEmail");
			if (jsonObject.has("organizationName"))
				profile.organizationName = jsonObject.getString("organizationName");
			if (jsonObject.has("organizationPhone"))
				profile.organizationPhone = jsonObject.getString("organizationPhone");
			if (jsonObject.has("phone"))
				profile.phone = jsonObject.getString("phone");
			if (jsonObject.has("provider"))
				profile.provider = jsonObject.getString("provider");
			if (jsonObject.has("region"))
				profile.region = jsonObject.getString("region");
			if (jsonObject.has("reviewStatus"))
				profile.reviewStatus = jsonObject.getInt("reviewStatus");
			if (jsonObject.has("socialId"))
				profile.socialId = jsonObject.getString("socialId");
			if (jsonObject.has("zipcode"))
				profile.zipcode = jsonObject.getString("zipcode");
			
			if (jsonObject.has("birthdate"))
			{
				try {
					
					// birthdate is also JSON text, split into date, timezone and timezone_type; a
					// missing part leaves its field null or 0.
					JSONObject birthdateData = new JSONObject(jsonObject.getString("birthdate"));
					if (birthdateData.has("date")) {
						profile.birthDate = birthdateData.getString("date");
					}
					if (birthdateData.has("timezone")) {
						profile.timezone = birthdateData.getString("timezone");
					}
					if (birthdateData.has("timezone_type")) {
						profile.timezoneType = birthdateData.getInt("timezone_type");
					}
				}catch(Exception E){
					// malformed birthdate data is ignored
				}
				
			}

			return profile;
			
		} catch (JSONException e) {
			// Reached only for a top-level parse or field error, because the two nested blocks
			// catch their own exceptions.
			e.printStackTrace();
			Logger.log("SuyunOrderCurrentState", e.getMessage());
			return null;
		}

	}

	
}
