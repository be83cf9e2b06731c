/*
 * Turns JSON text from the server and a weather service into app objects and static configuration.
 * parseAppSettings reaches furthest: besides filling an AppSettings, it writes ad keys through
 * parseAds, along with payment, cloud, gift card and insurance-rate values, into static fields
 * that other code reads later. parseItems parses an array and runs each element through parseItem,
 * which fills an Item with defaults and may hand its HTML description to
 * Item.writeItemDesc2SdCard. The weather parsers follow a query.results path and record
 * publication dates in AppConfig.weatherPubDates. JSON errors are caught and printed rather than
 * thrown: parseAppSettings then returns null, while the other parsers return what they had built
 * by then.
 */
package com.dalrator.sdk.tools;

import com.dalrator.myapp.update.AppUpdateInfo;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.EngineConfig;
import com.dalrator.sdk.handler.AppSettings;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.alipay.AlipayConfig;
import com.dalrator.sdk.ui.module.audit.cloud.CloudType;
import com.dalrator.sdk.ui.module.giftcard.GiftCardItem;
import com.dalrator.sdk.ui.stage.weather.WeatherForecast;
import com.dalrator.sdk.ui.stage.weather.WeatherLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析
 */
public class JsonParser {

    /**
     * Reads three URLs from the videos object into a raw map keyed streaming, https and http. A
     * missing key stops the reads there, so the map keeps only the entries put before it; for
     * example, a videos object without http yields a map with streaming and https only. A response
     * that cannot be parsed, or one with no videos object, returns an empty map.
     */
    public static Map parseVideos(String response) {
        Map videosMap = new HashMap();
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONObject videos = responseObject.getJSONObject("videos");
            videosMap.put("streaming", videos.getString("streaming"));
            videosMap.put("https", videos.getString("https"));
            videosMap.put("http", videos.getString("http"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return videosMap;
    }

    /**
     * Expects the path Ads.Smartphones with AndroidBanner and AndroidInterstitial objects, each
     * carrying a value, and stores those two values in the engine settings under the banner and
     * interstitial keys with the ad setting type.
     */
    public static void parseAds(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONObject ads = responseObject.getJSONObject("Ads");
            JSONObject smartphones = ads.getJSONObject("Smartphones");
            JSONObject AndroidBanner = smartphones.getJSONObject("AndroidBanner");
            JSONObject AndroidInterstitial = smartphones.getJSONObject("AndroidInterstitial");
            // Both values are read before either save, so if any key along the path is missing,
            // neither setting is changed.
            String AndroidBanner_value = AndroidBanner.getString("value");
            String AndroidInterstitial_value = AndroidInterstitial.getString("value");
            AppEngine.getSettings().save(AppConfig.bannerAdKey, AndroidBanner_value, AppConfig.adSettingType);
            AppEngine.getSettings().save(AppConfig.interstitialAdKey, AndroidInterstitial_value, AppConfig.adSettingType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an AppSettings from the server response and, along the way, overwrites static
     * configuration in AppConfig, AppConfig2, AlipayConfig, EngineConfig and this class. Each
     * top-level field is applied only when its key is present, so absent keys leave earlier static
     * values as they were. A JSONException at the outer level returns null, but static fields
     * written before the failure keep their new values.
     */
    public static AppSettings parseAppSettings(String response) {
        AppSettings as = new AppSettings();
        try {
            JSONObject responseObject = new JSONObject(response);
            // globalSetting is handed to parseAds as text, so it must itself hold the Ads path; a
            // failure there is caught here, so the remaining fields are still read.
            if (responseObject.has("globalSetting")) {// 全球广告
                try {
                    JSONObject ads = responseObject.getJSONObject("globalSetting");
                    parseAds(ads.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (responseObject.has("modify_time")) {
                as.setModifyTime(responseObject.getString("modify_time") == null ? "0" : responseObject
                        .getString("modify_time"));
            }

            if (responseObject.has("allCountry")) {
                EngineConfig.setAllCountry(responseObject.getString("allCountry"));
            }

            if (responseObject.has("secretKey")) {
                as.setSecretKey(responseObject.getString("secretKey"));
            }
            if (responseObject.has("name")) {
                as.setName(responseObject.getString("name"));
            }

            if (responseObject.has("alipayCallback")) {
                AppConfig.alipayCallback = responseObject.getString("alipayCallback");
            }
            if (responseObject.has("cloud")) {
                AppConfig2.cloud = CloudType.parse(responseObject.getString("cloud"));
            }
            // The gift card list is reused across calls: it is created once and then emptied on
            // every call, so cards from an earlier response never carry over.
            if (AppConfig2.giftCards == null) {
                AppConfig2.giftCards = new ArrayList<GiftCardItem>();
            } else
                AppConfig2.giftCards.clear();
            // With logging disabled, three fixed cards are put in place; they stay only if the
            // response has no appAssets.giftCard, since that section clears the list before
            // filling it.
            if (!Logger.enabled) {
                // 测试原程序可用通道
                GiftCardItem item = new GiftCardItem();
                item.setSku("1234567890");
                item.setPrice("50.0");
                item.setCurrency("RMB");
                AppConfig2.giftCards.add(item);
                GiftCardItem item2 = new GiftCardItem();
                item2.setSku("0987654321");
                item2.setPrice("100.0");
                item2.setCurrency("RMB");
                AppConfig2.giftCards.add(item2);
                GiftCardItem item3 = new GiftCardItem();
                item3.setSku("098765432190");
                item3.setPrice("150.0");
                item3.setCurrency("RMB");
                AppConfig2.giftCards.add(item3);
            }

            // A parse error inside appAssets is not caught locally, so it reaches the outer
            // handler and the whole method returns null.
            if (responseObject.has("appAssets")) {// 礼品卡以及token

                JSONObject appAssets = responseObject.getJSONObject("appAssets");
                if (appAssets.has("giftCard")) {
                    AppConfig2.giftCards.clear();
                    JSONObject giftCards = appAssets.getJSONObject("giftCard");
                    // 取得*键值对
                    Iterator<String> iterator = giftCards.keys();
                    while (iterator.hasNext()) {
                        JSONObject giftCard = giftCards.getJSONObject(iterator.next());
                        GiftCardItem item = new GiftCardItem();
                        if (giftCard.has("name")) {
                            item.setName(giftCard.getString("name"));
                        }
                        if (giftCard.has("sku")) {
                            item.setSku(giftCard.getString("sku"));
                        }
                        if (giftCard.has("privateSku")) {
                            item.setPrivateSku(giftCard.getString("privateSku"));// 用于兑换的本地商品id
                        }
                        if (giftCard.has("price")) {
                            item.setPrice(giftCard.getString("price"));
                        }
                        if (giftCard.has("currency")) {
                            item.setCurrency(giftCard.getString("currency"));
                        }
                        if (giftCard.has("value")) {
                            // value is read as a number with getDouble, unlike the text fields
                            // above; a value that cannot be read as a number throws and ends the
                            // whole method with null.
                            item.setValue(giftCard.getDouble("value"));
                        }
                        AppConfig2.giftCards.add(item);
                    }
                }
            }
            // Organisation settings have their own handler, so a failure here only logs the error
            // and, while logging is enabled, blanks the Alipay partner id; the fields read after
            // this block are still applied.
            try {// 机构设置
                if (responseObject.has("orgSetting")) {
                    JSONObject orgSetting = responseObject.getJSONObject("orgSetting");
                    if (orgSetting.has("Alipay")) {// 支付宝设置
                        JSONObject alipay = orgSetting.getJSONObject("Alipay");
                        // When partnerId is absent, it is blanked only while logging is enabled;
                        // otherwise the value from an earlier call stays.
                        if (alipay.has("partnerId")) {
                            AlipayConfig.partnerId = alipay.getString("partnerId");
                        } else if (Logger.enabled) {
                            AlipayConfig.partnerId = "";
                        }
                        if (alipay.has("account")) {
                            AlipayConfig.account = alipay.getString("account");
                        } else if (Logger.enabled) {
                            AlipayConfig.partnerId = "";
                        }
                        if (alipay.has("privateKey")) {
                            AlipayConfig.privateKey = alipay.getString("privateKey");
                        }
                    }
                    // AppSpecialSetting, UserGroupData and InsuranceRate are each read with
                    // getString and parsed again into a new JSONObject before the next key is
                    // looked up.
                    if (orgSetting.has("AppSpecialSetting")) {
                        JSONObject escSetting = new JSONObject(
                                orgSetting.getString("AppSpecialSetting"));
                        if (escSetting.has("UserGroupData")) {
                            JSONObject usersData = new JSONObject(
                                    escSetting.getString("UserGroupData"));
                            if (usersData.has("InsuranceRate")) {
                                JSONObject insuranceRatesJSON = new JSONObject(
                                        usersData.getString("InsuranceRate"));
                                // The static rate map is created once and never cleared here, so
                                // each key in the response adds or replaces an entry while keys
                                // from earlier calls remain.
                                if (insuranceRates == null)
                                    insuranceRates = new HashMap();
                                Iterator<String> itr = insuranceRatesJSON.keys();
                                while (itr.hasNext()) {
                                    String key = itr.next();
                                    insuranceRates.put(key, insuranceRatesJSON.getString(key));
                                    Logger.log("保险", key + " => "
                                            + insuranceRatesJSON.getString(key));

                                }
                            }

                        }
                    }

                    // Update info has its own empty handler, so a bad AppUpdate section is skipped
                    // silently without reaching the outer handler. An AppUpdateInfo is attached
                    // only when androidUpdate exists, and each of its keys is optional.
                    try {
                        if (orgSetting.has("AppUpdate")) {
                            JSONObject appUpdate = orgSetting.getJSONObject("AppUpdate");
                            if (appUpdate.has("androidUpdate")) {
                                AppUpdateInfo updateInfo = new AppUpdateInfo();
                                JSONObject updateSetting = appUpdate.getJSONObject("androidUpdate");
                                if (updateSetting.has("URL")) {
                                    updateInfo.setUrl(updateSetting.getString("URL"));
                                }
                                if (updateSetting.has("appKey")) {
                                    updateInfo.setAppKey(updateSetting.getString("appKey"));
                                }
                                if (updateSetting.has("message")) {
                                    updateInfo.setMessage(updateSetting.getString("message"));
                                }
                                if (updateSetting.has("mustUpdate")) {
                                    updateInfo.setMustUpdate(updateSetting.getString("mustUpdate"));
                                }
                                if (updateSetting.has("name")) {
                                    updateInfo.setName(updateSetting.getString("name"));
                                }
                                if (updateSetting.has("version")) {
                                    updateInfo.setVersion(updateSetting.getString("version"));
                                }
                                as.setAppUpdate(updateInfo);
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("Alipay", e.getMessage());

                if (Logger.enabled) {
                    AlipayConfig.partnerId = "";
                }
            }
            // This check runs after the server values, so while AppConfig2.appId equals the
            // literal YOUR_APP_ID, the partner id is blanked whatever the response held.
            if (AppConfig2.appId.equals("YOUR_APP_ID")) {
                AlipayConfig.partnerId = "";
            }
            if (responseObject.has("app_id")) {
                as.setAppId(responseObject.getString("app_id"));
            }

            if (responseObject.has("country")) {
                as.setCountry(responseObject.getString("country"));
            }

            if (responseObject.has("disabled")) {
                as.setDisabled(responseObject.getString("disabled"));
            }

            // For google_play_url, version and description, the value after the null check is used
            // only if the read yields null; an absent key leaves the AppSettings field unset.
            if (responseObject.has("google_play_url")) {
                as.setGooglePlayUrl(responseObject.getString("google_play_url") == null ? AppConfig.googlePlayUrl
                        : responseObject.getString("google_play_url"));
            }

            if (responseObject.has("version")) {
                as.setVersion(responseObject.getString("version") == null ? "201308091806"
                        : responseObject.getString("version"));
            }

            if (responseObject.has("description")) {
                as.setDescription(responseObject.getString("description") == null ? "no description"
                        : responseObject.getString("description"));
            }
        } catch (JSONException e) {
            // Only a JSONException from the outer reads lands here, and it makes the method return
            // null instead of a partly filled AppSettings.
            e.printStackTrace();
            as = null;
        }
        return as;
    }

    /**
     * Builds one Item from a JSON object, first tagging it with parentId as hood tag, a browse
     * value of 0 and the toModify sync state. Every key is optional; many text fields pass through
     * AppEngine.valueOrDefault with a fallback, and a few fields get defaults even when the key is
     * absent. Any exception stops the reads but is caught, so the item comes back holding only the
     * fields set before the failure.
     */
    public static Item parseItem(JSONObject itemObject, long parentId) {
        Item item = null;
        try {
            item = new Item();
            item.setBrowse(0L);
            item.setHoodTag(parentId);
            item.setSyncing(Item.toModify);

            if (itemObject.has("item_id")) {
                item.setItemId(itemObject.getLong("item_id"));
            }
            if (itemObject.has("parent_id")) {
                item.setParentId(itemObject.getLong("parent_id"));
            }
            // An empty hide_title is stored as 0, as is one that reads as null.
            if (itemObject.has("hide_title")) {
                String hidetitle = itemObject.getString("hide_title");
                item.setHideTitle((hidetitle == null || hidetitle.equals("") ? "0" : hidetitle));
            }
            if (itemObject.has("app_name")) {
                item.setAppName(itemObject.getString("app_name"));
            }
            if (itemObject.has("title")) {
                item.setTitle(AppEngine.valueOrDefault(itemObject.getString("title"), ""));
            }
            if (itemObject.has("screen_dpi")) {
                item.setScreen_dpi(itemObject.getString("screen_dpi"));
            }
            if (itemObject.has("hood_type")) {
                item.setHood_type(AppEngine.valueOrDefault(itemObject.getString("hood_type"), "0"));
            }
            if (itemObject.has("description_url")) {
                item.setDesc_url(AppEngine.valueOrDefault(itemObject.getString("description_url"), ""));
            }
            if (itemObject.has("type")) {
                item.setType(itemObject.getString("type"));
            }
            // description_info also sets desc_url, and because it runs after description_url, it
            // wins when both keys are present.
            if (itemObject.has("description_info")) {
                item.setDesc_url(AppEngine.valueOrDefault(itemObject.getString("description_info"), ""));
            }
            if (itemObject.has("subtitle")) {
                item.setSubtitle(AppEngine.valueOrDefault(itemObject.getString("subtitle"), ""));
            }

            if (itemObject.has("latitude")) {
                item.setLatitude(AppEngine.valueOrDefault(itemObject.getString("latitude"), "0"));
            }

            if (itemObject.has("longitude")) {
                item.setLongitude(AppEngine.valueOrDefault(itemObject.getString("longitude"), "0"));
            }

            if (itemObject.has("options")) {
                item.setOptions(AppEngine.valueOrDefault(itemObject.getString("options"), ""));
            }

            if (itemObject.has("modifdatetime")) {
                item.setTime(itemObject.getString("modifdatetime"));
            }
            if (itemObject.has("screen_title")) {
                item.setScreentitle(AppEngine.valueOrDefault(itemObject.getString("screen_title"), ""));
            }
            if (itemObject.has("description")) {
                item.setDescription(AppEngine.valueOrDefault(itemObject.getString("description"), ""));
            }

            if (itemObject.has("order")) {
                item.setOrder(itemObject.getLong("order"));
            }
            if (itemObject.has("content")) {
                item.setContent(AppEngine.valueOrDefault(itemObject.getString("content"), ""));
            }

            if (itemObject.has("option0")) {
                String option0 = itemObject.getString("option0");
                item.setOption0(AppEngine.valueOrDefault(option0, ""));
            }
            if (itemObject.has("option1")) {
                item.setOption1(AppEngine.valueOrDefault(itemObject.getString("option1"), "2"));

            }
            if (itemObject.has("option2")) {
                item.setOption2(AppEngine.valueOrDefault(itemObject.getString("option2"), ""));
            }
            if (itemObject.has("option3")) {
                item.setOption3(AppEngine.valueOrDefault(itemObject.getString("option3"), ""));
            }
            // option4 ends up 0 when the key is absent and also when its raw text is empty,
            // whatever valueOrDefault returned; the other option fields get no value when their
            // key is absent.
            if (itemObject.has("option4")) {
                String optionTx = itemObject.getString("option4");
                item.setOption4(AppEngine.valueOrDefault(optionTx, "0"));
                if (optionTx.equals("")) {
                    item.setOption4("0");
                }
            } else {
                item.setOption4("0");
            }
            if (itemObject.has("option5")) {
                item.setOption5(AppEngine.valueOrDefault(itemObject.getString("option5"), ""));
            }
            if (itemObject.has("option6")) {
                item.setOption6(AppEngine.valueOrDefault(itemObject.getString("option6"), ""));
            }
            if (itemObject.has("option7")) {
                item.setOption7(AppEngine.valueOrDefault(itemObject.getString("option7"), ""));
            }
            if (itemObject.has("option8")) {
                item.setOption8(AppEngine.valueOrDefault(itemObject.getString("option8"), ""));
            }
            if (itemObject.has("option9")) {
                item.setOption9(AppEngine.valueOrDefault(itemObject.getString("option9"), ""));
            }
            // childChangedDate and useAsMacro, like option4, default to 0 when the key is missing.
            if (itemObject.has("childChangedDate")) {
                item.setChildChangedDate(AppEngine
                        .valueOrDefault(itemObject.getString("childChangedDate"), "0"));
            } else {
                item.setChildChangedDate("0");
            }
            // A rating given as an empty string, 0 or the text null is stored as 100; for example,
            // rating 0 becomes 100 while 35 is kept.
            if (itemObject.has("rating")) {
                String rating = itemObject.getString("rating");
                item.setRating(("".equals(rating) || "0".equals(rating) || "null".equals(rating)) ? "100" : rating);
            }
            if (itemObject.has("image")) {
                item.setImage(itemObject.getString("image"));
            }
            if (itemObject.has("next_access_level")) {
                item.setNext_access_level(itemObject.getLong("next_access_level"));
            }
            if (itemObject.has("socialUser")) {
                item.setSocialUser(itemObject.getString("socialUser"));
            }
            if (itemObject.has("useAsMacro")) {
                item.setUseAsMacro(AppEngine.valueOrDefault(itemObject.getString("useAsMacro"), "0"));
            } else {
                item.setUseAsMacro("0");
            }
            if (itemObject.has("touch_set_item_type")) {
                item.setTouchSetItemType(AppEngine
                        .valueOrDefault(itemObject.getString("touch_set_item_type"), "0"));
            }

            // spotLayout falls back to 0 both when the key is absent and when it cannot be read as
            // a long, so the layout check below always sees a number.
            if (itemObject.has("spotLayout")) {
                long layout = 0;
                try {
                    layout = itemObject.getLong("spotLayout");
                } catch (Exception e) {
                    layout = 0;
                }
                item.setSpotLayout(layout);
            } else {
                item.setSpotLayout(0L);
            }

            if (itemObject.has("tapImg")) {
                item.setTapImg(itemObject.getString("tapImg"));
            }

            // This step reads type and spotLayout back from the item, so it must stay after both
            // are set.
            if (itemObject.has("description_html")) {
                String description_html = itemObject.getString("description_html");
                String itemType = item.getType();
                long itemSpotLayout = item.getSpotLayout();
                // The HTML is passed to Item.writeItemDesc2SdCard only for types 12, 2, 7, 4, 9
                // and 27, or for type 1 with layout 20 or 21, and only when it contains an opening
                // article tag; for example, type 1 with layout 21 qualifies, while type 1 with
                // layout 22 does not.
                if (itemType.equals("12") ||
                        (itemType.equals("1") && (itemSpotLayout - 20 == 0 || itemSpotLayout - 21 == 0)) ||
                        itemType.equals("2") ||
                        itemType.equals("7") ||
                        itemType.equals("4") ||
                        itemType.equals("9") ||
                        itemType.equals("27")) {
                    if (description_html != null && description_html.contains("<article ")) {
                        Item.writeItemDesc2SdCard(item, description_html);
                    }
                }
            }
        } catch (Exception e) {
            // The item is still returned after a failure, partly filled.
            e.printStackTrace();
            Logger.log("JsonParser_异常", e.getMessage());
        }
        // Logs the id, title and hide flag of every item, including one whose parse stopped early.
        Logger.log("Item_title", "ItemId=>" + item.getItemId() + "title=>" + item.getTitle()
                + "title_hide=>" + item.getHideTitle());
        return item;
    }

    /**
     * Parses the response as a JSON array of item objects and returns one Item per element, each
     * tagged with parentId. A null response, or text that is not a JSON array, gives an empty
     * list.
     */
    public static List parseItems(String response, long parentId) {
        List items = new ArrayList();
        if (response != null) {
            JSONObject responseObject = null;
            JSONArray allItems = null;
            try {
                // The text is first tried as an object only to log when disabled is 1. An array
                // response makes this constructor throw, and the error is just printed; an object
                // response logs here but then fails the array parse below, giving an empty list.
                responseObject = new JSONObject(response);
                if (responseObject.has("disabled")) {
                    String disabled = responseObject.getString("disabled");
                    if (disabled.equals("1")) {
                        Logger.log("JsonParser_add_new", "程序已被禁用");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                allItems = new JSONArray(response);
                for (int i = 0; i < allItems.length(); i++) {
                    Item item = null;
                    JSONObject itemObject = (JSONObject) allItems.opt(i);
                    item = parseItem(itemObject, parentId);
                    if (item != null)
                        items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.log("JsonParser_add", "Exception:" + e.getMessage());
            }
        }
        return items;
    }

    /**
     * Reads woeid, city and county from query.results.Result. When the response equals
     * AppConfig.errorResponse, the city is set to error instead. On any other failure, including a
     * null response, the location is returned with the fields set before it; for example, a
     * missing county keeps woeid and city.
     */
    public static WeatherLocation parseWeatherLocation(String response) {
        WeatherLocation weatherLocation = new WeatherLocation();
        try {
            if (!response.equals(AppConfig.errorResponse)) {
                JSONObject rootJson = new JSONObject(response);
                JSONObject resultJSON = rootJson.getJSONObject("query").getJSONObject("results")
                        .getJSONObject("Result");
                weatherLocation.setWoeid(resultJSON.getInt("woeid"));
                weatherLocation.setCity(resultJSON.getString("city"));
                weatherLocation.setCounty(resultJSON.getString("county"));
            } else {
                weatherLocation.setCity("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherLocation;
    }

    /**
     * Reads the forecast array from query.results.channel.item and returns one WeatherForecast per
     * entry, each carrying the city of the channel location. An error response or an item title of
     * City not found yields an empty list. Any exception ends the loop but keeps the forecasts
     * already added.
     */
    public static List parseWeatherForecast(String response) {
        List weatherForecasts = new ArrayList();
        WeatherForecast weatherForecast = null;

        try {
            if (!response.equals(AppConfig.errorResponse)) {
                JSONObject rootJson = new JSONObject(response);
                JSONObject channelJson = rootJson.getJSONObject("query").getJSONObject("results")
                        .getJSONObject("channel");
                JSONObject itemJson = channelJson.getJSONObject("item");
                JSONArray array = itemJson.getJSONArray("forecast");
                String d = itemJson.getString("title");
                if (!d.equals("City not found")) {
                    // The pubDate is appended to the shared AppConfig.weatherPubDates list, which
                    // this method never clears, so repeated calls keep adding to it.
                    AppConfig.weatherPubDates.add(itemJson.getString("pubDate"));
                    String city = channelJson.getJSONObject("location").getString("city");
                    for (int i = 0; i < array.length(); i++) {
                        weatherForecast = new WeatherForecast();
                        JSONObject item = (JSONObject) array.opt(i);
                        weatherForecast.setCode(item.getString("code"));
                        String date = item.getString("date");
                        // Only the first two space-separated words of the date are kept, so a date
                        // text a b c is stored as a b; a date with a single word throws here,
                        // which ends the loop.
                        String[] utilArray = date.split(" ");
                        date = utilArray[0] + " " + utilArray[1];
                        weatherForecast.setDate(date);
                        weatherForecast.setDay(item.getString("day"));
                        weatherForecast.setHigh(item.getString("high"));
                        weatherForecast.setLow(item.getString("low"));
                        weatherForecast.setText(item.getString("text"));
                        weatherForecast.setCity(city);
                        weatherForecasts.add(weatherForecast);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherForecasts;
    }

    /**
     * Works like parseWeatherForecast, but the response is an array of such results, one per
     * location, and the result is a list of per-location forecast lists. weatherPubDates is
     * cleared first and refilled with one date for each location whose title is not City not
     * found. Any exception ends processing and returns only the sublists completed before it.
     */
    public static List parseWeatherForecasts(String response) {
        List weatherForecasts = new ArrayList();
        WeatherForecast weatherForecast = null;
        try {
            if (!response.equals(AppConfig.errorResponse)) {
                JSONArray allRootJson = new JSONArray(response);
                Logger.log("Count", "listArray =" + allRootJson.length());
                AppConfig.weatherPubDates.clear();
                for (int k = 0; k < allRootJson.length(); k++) {
                    List subList = new ArrayList();
                    JSONObject rootJson = (JSONObject) allRootJson.opt(k);
                    JSONObject channelJson = rootJson.getJSONObject("query")
                            .getJSONObject("results").getJSONObject("channel");
                    JSONObject itemJson = channelJson.getJSONObject("item");
                    JSONArray array = itemJson.getJSONArray("forecast");
                    String d = itemJson.getString("title");
                    if (!d.equals("City not found")) {
                        AppConfig.weatherPubDates.add(itemJson.getString("pubDate"));
                        String city = channelJson.getJSONObject("location").getString("city");
                        for (int i = 0; i < array.length(); i++) {
                            weatherForecast = new WeatherForecast();
                            JSONObject item = (JSONObject) array.opt(i);
                            weatherForecast.setCode(item.getString("code"));
                            String date = item.getString("date");
                            String[] utilArray = date.split(" ");
                            date = utilArray[0] + " " + utilArray[1];
                            weatherForecast.setDate(date);
                            weatherForecast.setDay(item.getString("day"));
                            weatherForecast.setHigh(item.getString("high"));
                            weatherForecast.setLow(item.getString("low"));
                            weatherForecast.setText(item.getString("text"));
                            weatherForecast.setCity(city);
                            subList.add(weatherForecast);
                        }
                    }
                    // A location contributes a sublist only if it produced forecasts and the first
                    // one has a code, so a found city with an empty forecast array adds a pubDate
                    // but no sublist, and the two lists can differ in length.
                    if (!subList.isEmpty() && ((WeatherForecast) subList.get(0)).getCode() != null) {
                        weatherForecasts.add(subList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherForecasts;
    }

    /**
     * Insurance rates keyed as in the response and filled by parseAppSettings; values are kept as
     * strings, and the map stays null until a response containing InsuranceRate arrives.
     */
    public static HashMap insuranceRates;
}
