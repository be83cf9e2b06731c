/*
 * The app's colours as public static ARGB ints that screens read directly. Many fields are
 * aliases, each initialised from another field of this class, so they share a value only at class
 * initialisation and are separate variables after that.
 */
package com.dalrator.apps.theme;

import android.graphics.Color;

/**
 * The app's palette: the colours the screens draw their text, buttons, bars and backgrounds
 * with, as ARGB ints. One green theme colour, an orange accent and greys for text.
 */
public final class ThemeColors {

	/**
	 * The private constructor keeps the class from being instantiated; only its static fields are
	 * used.
	 */
	private ThemeColors() {
	}

	// theme and accent
	public static int primaryColor = 0xFF2E7D32;
	/**
	 * These aliases copy primaryColor once, when the class is initialised. Assigning primaryColor
	 * later leaves primary, mainColor and themeColor unchanged, so each must be set on its own.
	 * WelcomeActivity.themeColor takes a further copy of themeColor.
	 */
	public static int primary = primaryColor;
	public static int mainColor = primaryColor;
	public static int themeColor = primaryColor;
	public static int secondaryColor = 0xFF66BB6A;
	public static int accentColor = 0xFFFF8F00;
	public static int accent = accentColor;
	public static int highlightColor = 0xFFFF6F00;
	public static int lightColor = 0xFFE8F5E9;
	public static int inverse = Color.WHITE;
	public static int redColor = 0xFFE53935;
	public static int orangeColor = 0xFFFB8C00;
	/**
	 * badgeColor reads redColor, so redColor must stay declared above it, because a static
	 * initialiser cannot read a later field by its simple name.
	 */
	public static int badgeColor = redColor;

	// text
	public static int textColor = 0xFF333333;
	/**
	 * These four copy textColor's starting value and do not follow later changes to it.
	 */
	public static int primaryText = textColor;
	public static int textPrimary = textColor;
	public static int contentTextColor = textColor;
	public static int nameTextColor = textColor;
	public static int labelColor = 0xFF555555;
	public static int subTextColor = 0xFF666666;
	public static int lightTextColor = 0xFF999999;
	public static int hint = 0xFFAAAAAA;
	/**
	 * optionText is initialised from subTextColor, which is declared above it.
	 */
	public static int optionText = subTextColor;
	public static int titleColor = 0xFF222222;
	public static int titleTextColor = titleColor;
	public static int titleText = titleColor;
	public static int headTextColor = Color.WHITE;
	public static int headerTextColor = Color.WHITE;
	/**
	 * Both follow primaryColor only at initialisation, like the other colours taken from other
	 * fields.
	 */
	public static int themeTextColor = primaryColor;
	public static int selectedTextColor = primaryColor;
	public static int priceColor = redColor;
	public static int scoreTextColor = orangeColor;
	public static int countTextColor = accentColor;
	public static int noticeTextColor = highlightColor;
	public static int notifyTextColor = highlightColor;
	public static int linkTextColor = 0xFF1565C0;
	public static int exitTextColor = redColor;

	// buttons
	public static int buttonTextColor = Color.WHITE;
	/**
	 * buttonColor matches primaryColor only until one of the two is reassigned.
	 */
	public static int buttonColor = primaryColor;
	public static int buttonHighlight = 0xFF1B5E20;
	public static int buttonBorder = 0xFFCCCCCC;

	// bars and backgrounds
	public static int background = 0xFFF5F5F5;
	/**
	 * backgroundColor is a copy of background, not a reference to it.
	 */
	public static int backgroundColor = background;
	public static int dividerColor = 0xFFE5E5E5;
	/**
	 * The header and brand backgrounds take the primary and secondary colours' starting values.
	 */
	public static int headerBackground = primaryColor;
	public static int headerBackgroundAlt = secondaryColor;
	public static int tabBackgroundColor = Color.WHITE;
	public static int tabSelectedBackgroundColor = lightColor;
	public static int tabLineColor = primaryColor;
	public static int brandBackgroundOne = primaryColor;
	public static int brandBackgroundTwo = secondaryColor;
	public static int carTitleBarColor = 0xFF37474F;
	/**
	 * carServiceTitleBarColor copies carTitleBarColor at initialisation.
	 */
	public static int carServiceTitleBarColor = carTitleBarColor;
	public static int carTitleBackground = 0xFF455A64;
	public static int altCarTitleBackground = 0xFF546E7A;
	public static int carBackground = 0xFFECEFF1;
	public static int carAltBackground = 0xFFCFD8DC;
}
