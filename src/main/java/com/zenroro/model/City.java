/*
 * Resolves the device's province and city from an IP lookup service and stores the chosen pair in
 * shared preferences. ipQueryCity fetches the response, parses the JSON object inside it and trims
 * administrative suffixes from both names. saveCity then joins them as "province|city", the key
 * Weather uses to read cached data.
 */
package com.zenroro.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenroro.utils.HttpUtil;

import org.json.JSONObject;

public class City {
    public static final String PARAM_SELECT_COUNT = "select_count";
    public static final String PARAM_CITY = "city";
    public static final String PARAM_PROVINCE = "province";
    public static final String PARAM_PINYIN = "pinyin";

    public static final String IP_QUERY_URL = "http://ip.ws.126.net/ipquery";

    public static String[] ipQueryCity(Context context) {
        String cityInfo = HttpUtil.queryStringForGet(IP_QUERY_URL);
        if(!TextUtils.isEmpty(cityInfo)) {
            try {
                // The response may have text before the JSON object, so parsing starts at the
                // first "{". With no brace, indexOf gives -1, substring throws, and the catch
                // below leads to a null return.
                JSONObject object = new JSONObject(cityInfo.substring(cityInfo.indexOf("{")));
                if(object.isNull("province")) {
                    return null;
                }

                if(object.isNull("city")) {
                    return null;
                }

                String province = object.getString("province").trim();
                String city = object.getString("city").trim();

                // A province name ending in 市 also becomes the city name, so "北京市" with any city
                // yields "北京" for both after stripping.
                if (province.endsWith("市")) {
                    city = province;
                }

                if(province.endsWith("省") || province.endsWith("市")) {
                    province = province.substring(0, province.length()-1);
                }

                // Only one trailing character is removed: "广州市" becomes "广州", and "恩施州" becomes
                // "恩施".
                if(city.endsWith("市") || city.endsWith("州")) {
                    city = city.substring(0, city.length() - 1);
                }

                // Runs after the single-character strip, so "阿里地区" becomes "阿里".
                if(city.endsWith("地区")) {
                    city = city.substring(0, city.length() - 2);
                }

                if(!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                    return new String[]{province, city};
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * The stored "province|city" is the key Weather uses for lookup. For a new city, removing
     * "weather_time" makes isNeedUpdateForTime return true, forcing a refetch; the same city keeps
     * the day's weather.
     */
    public static boolean saveCity(SharedPreferences sharedPreferences, String province, String city){
    	if(TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return false;
        }
        if ((province + "|" + city).equals(sharedPreferences.getString("local_city", ""))) {
            return true;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("local_city", province + "|" + city);
        editor.remove("weather");
        editor.remove("weather_time");
        // commit writes the changes synchronously before the method returns.
        editor.commit();
        return true;
    }
}
