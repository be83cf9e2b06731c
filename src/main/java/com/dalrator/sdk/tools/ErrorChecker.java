/*
 * Treats a JSON reply as failed unless its err field is 0 or absent; unparsable text counts as
 * failure.
 */
package com.dalrator.sdk.tools;

import org.json.JSONObject;

public class ErrorChecker {
	public static boolean hasError(String json) {
		int err = -1;
		try {
			JSONObject object = new JSONObject(json);
			err = object.has("err") ? object.getInt("err") : 0;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return err == 0 ? false : true;
		
	}
}
