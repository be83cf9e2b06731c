/*
 * After every hyphen is removed, reports whether only digits remain: "-12" passes, "1.5" fails.
 */
package com.dalrator.sdk.tools;

import java.util.regex.Pattern;

public class NumberUtils {
	
	public static boolean isNumeric(String str){
	  String str2 = str.replace("-", "");
	  Pattern pattern = Pattern.compile("[0-9]*");
	  return pattern.matcher(str2).matches();   
	 }
}
