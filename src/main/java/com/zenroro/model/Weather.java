/*
 * Turns the cached weather JSON, an object whose arrays are keyed by "province|city", into string
 * maps for today or for a list of days, and maps climate text to drawable icons. Callers split a
 * "day/night" climate with getDayStr or getNightStr before passing one part to setWeatherBitmap.
 * isNeedUpdateForTime decides from the "weather_time" preference whether the cache is from today,
 * and City.saveCity removes that entry when the city changes.
 */
package com.zenroro.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ImageView;

import com.zenroro.meituba.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weather {
    /**
     * Keys must match the climate text exactly. Several wordings share one drawable, such as 冻雨
     * and 小到中雨 with zhongyu, and any other text maps to nothing.
     */
    public static final HashMap<String, Integer> WEATHER_ICON_MAP = new HashMap<String, Integer>();

    static {
        WEATHER_ICON_MAP.put("晴", R.drawable.qing);
        WEATHER_ICON_MAP.put("多云", R.drawable.duoyun);
        WEATHER_ICON_MAP.put("阴", R.drawable.yin);
        WEATHER_ICON_MAP.put("阵雨", R.drawable.zhenyu);
        WEATHER_ICON_MAP.put("雷阵雨", R.drawable.leizhenyu);
        WEATHER_ICON_MAP.put("雷阵雨伴有冰雹", R.drawable.leizhenyubingbao);
        WEATHER_ICON_MAP.put("雨夹雪", R.drawable.yujiaxue);
        WEATHER_ICON_MAP.put("小雨", R.drawable.xiaoyu);
        WEATHER_ICON_MAP.put("中雨", R.drawable.zhongyu);
        WEATHER_ICON_MAP.put("冻雨", R.drawable.zhongyu);
        WEATHER_ICON_MAP.put("小到中雨", R.drawable.zhongyu);
        WEATHER_ICON_MAP.put("大雨", R.drawable.dayu);
        WEATHER_ICON_MAP.put("暴雨", R.drawable.baoyu);
        WEATHER_ICON_MAP.put("中到大雨", R.drawable.dayu);
        WEATHER_ICON_MAP.put("大到暴雨", R.drawable.baoyu);
        WEATHER_ICON_MAP.put("大暴雨", R.drawable.dabaoyu);
        WEATHER_ICON_MAP.put("特大暴雨", R.drawable.tedabaoyu);
        WEATHER_ICON_MAP.put("暴到大暴雨", R.drawable.dabaoyu);
        WEATHER_ICON_MAP.put("大暴到特大暴雨", R.drawable.tedabaoyu);
        WEATHER_ICON_MAP.put("阵雪", R.drawable.zhenxue);
        WEATHER_ICON_MAP.put("小雪", R.drawable.xiaoxue);
        WEATHER_ICON_MAP.put("中雪", R.drawable.zhongxue);
        WEATHER_ICON_MAP.put("小到中雪", R.drawable.zhongxue);
        WEATHER_ICON_MAP.put("大雪", R.drawable.daxue);
        WEATHER_ICON_MAP.put("暴雪", R.drawable.baoxue);
        WEATHER_ICON_MAP.put("中到大雪", R.drawable.daxue);
        WEATHER_ICON_MAP.put("大到暴雪", R.drawable.baoxue);
        WEATHER_ICON_MAP.put("雾", R.drawable.wu);
        WEATHER_ICON_MAP.put("沙尘暴", R.drawable.shachenbao);
        WEATHER_ICON_MAP.put("浮尘", R.drawable.shachenbao);
        WEATHER_ICON_MAP.put("扬沙", R.drawable.shachenbao);
        WEATHER_ICON_MAP.put("强沙尘暴", R.drawable.shachenbao);
    }

    public static HashMap<String, String> getTodayWeather(String todayWeather, String localCityKey) throws JSONException {
        HashMap<String, String> weatherMap = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject(todayWeather);
        // getJSONArray throws JSONException when the city key is absent, so callers get an
        // exception rather than a null map.
        JSONArray jsonArray = jsonObject.getJSONArray(localCityKey);
        // Index 1 of the split is the city, so the key must contain "|": "广东|广州" gives city "广州".
        String[] citys = localCityKey.split("\\|");
        if (jsonArray != null && jsonArray.length() > 0) {
            // Only the first entry, taken as today, is read.
            JSONObject now = jsonArray.getJSONObject(0);
            weatherMap.put("city", citys[1]);
            weatherMap.put("temperature", getParam(now, "temperature"));
            weatherMap.put("climate", getParam(now, "climate"));
        } else {
            weatherMap = null;
        }
        return weatherMap;
    }

    public static List<HashMap<String, Object>> getWeekWeather(String weekWeather, String localCityKey) throws JSONException {
        List<HashMap<String, Object>> weatherList = new ArrayList<HashMap<String, Object>>();
        JSONObject jsonObject = new JSONObject(weekWeather);
        JSONArray jsonArray = jsonObject.getJSONArray(localCityKey);
        if (jsonArray != null && jsonArray.length() > 0) {
            // The loop stops before the last entry: an array of 7 days yields 6 maps, and a
            // one-entry array yields an empty list rather than null.
            for (int i=0;i<(jsonArray.length()-1);i++) {
            	HashMap<String, Object> weatherMap = new HashMap<String, Object>();
                JSONObject now = jsonArray.getJSONObject(i);
                weatherMap.put("temperature", getParam(now, "temperature"));
                weatherMap.put("climate", getParam(now, "climate"));
                weatherMap.put("week", getParam(now, "week"));
                weatherMap.put("nongli", getParam(now, "nongli"));
                weatherMap.put("wind", getParam(now, "wind"));
                weatherList.add(weatherMap);
            }
        } else {
            weatherList = null;
        }

		Log.e("localArrayList", String.valueOf(weatherList));
        return weatherList;
    }

    private static String getParam(JSONObject jsonObject, String key) throws JSONException {
        // Missing keys and JSON null both become "---", so absent fields show as "---" in the row.
        return jsonObject.isNull(key) ? "---" : jsonObject.getString(key);
    }

    /**
     * With no icon entry for the text, the ImageView keeps its current image.
     */
    public static void setWeatherBitmap(String weather, ImageView weatherIcon, Context context) {
        Integer resId = WEATHER_ICON_MAP.get(weather);
        if (resId != null) {
            weatherIcon.setImageResource(resId);
        }
    }

    public static String getDayStr(String dayAndnight){
    	// split drops trailing empty strings, so "/" gives an empty array and returns "", while
    	// "晴/多云" returns "晴".
    	String[] params = dayAndnight.split("/");
    	if(params != null && params.length != 0) {
            return params[0];
        } else {
            return "";
        }
    }

    public static String getNightStr(String dayAndnight){
    	String[] params = dayAndnight.split("/");
    	if(params != null && params.length != 0) {
		// A value without "/" is used for both day and night: "晴" returns "晴", while "晴/多云"
		// returns "多云".
		if (params.length >= 2) {
			return params[1];
		} else {
			return params[0];
		}
    	} else {
    		return "";
    	}
    }

    public static boolean isNeedUpdateForTime(SharedPreferences sharedPreferences) {
        // -1 marks that no fetch time is stored, which always forces an update.
        long lastTime = sharedPreferences.getLong("weather_time", -1);
        if(lastTime != -1) {
            Date lastUpdateDate = new Date(lastTime);
            Date now = new Date();
            // Compares calendar fields in the default time zone, not elapsed time. A fetch at
            // 23:50 means a check at 00:10 the next day needs an update, only twenty minutes
            // later.
            if(lastUpdateDate.getYear() == now.getYear()
                    && lastUpdateDate.getMonth() == now.getMonth()
                    && lastUpdateDate.getDate() == now.getDate()) {
                return false;
            }
        }
        return true;
    }

}
