/*
 * Shows the stored weather as a list of day rows for the current location. onCreate builds the
 * views and attaches an adapter that reads the activity's weatherList. parseWeatherData then fills
 * that list from the "weather" JSON string in preferences, looked up by the "local_city" key that
 * City.saveCity writes. Each row is bound from one map produced by Weather.getWeekWeather, and the
 * home button finishes the activity.
 */
package com.zenroro.meituba;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.model.Weather;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class WeatherActivity extends ZYActivity {
	private TextView top_main_text;
	private ListView listWeatherView;
	private WeatherAdapter weatherAdapter;
    private List<HashMap<String, Object>> weatherList;
    private TextView btn_home;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds content, or Android
		// rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather);


		setUpViews();
		parseWeatherData();
	}


    public void setUpViews() {
        top_main_text = (TextView) findViewById(R.id.top_main_text);
        // The title shows the stored "province|city" string as is, or stays empty when no city has
        // been saved.
        String city = preferences().getString("local_city", "");
        top_main_text.setText(city);

        listWeatherView = (ListView) findViewById(R.id.listWeather);
        // The adapter keeps no copy of the data; it reads weatherList on every call.
        weatherAdapter = new WeatherAdapter(this);
        listWeatherView.setAdapter(weatherAdapter);

        btn_home = (TextView) this.findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WeatherActivity.this.finish();
            }
        });
    }

    public void parseWeatherData(){
		if(preferences().getString("weather", "") != null) {
            try {
                // Malformed JSON or a missing array under the city key throws and leaves
                // weatherList null, and an empty array also yields null. In both cases getCount
                // returns 0 and the list is blank.
                weatherList = Weather.getWeekWeather(
                		preferences().getString("weather", ""), preferences().getString("local_city", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }


	private class WeatherAdapter extends BaseAdapter {
	    Context context;
	    private LayoutInflater mInflater;

	    public WeatherAdapter(Context context) {
	        this.context = context;
	        mInflater = LayoutInflater.from(context);
	    }

	    public int getCount() {
	        return weatherList == null ? 0 : weatherList.size();
	    }

	    public Object getItem(int position) {
	        return weatherList == null ? 0 : weatherList.get(position);
	    }

	    public long getItemId(int position) {
	        return position;
	    }


	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        LinearLayout layout = (LinearLayout) convertView;

	        ViewHolder holder;
	        // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
	        // row is first inflated.
	        if (convertView == null) {
	        	holder = new ViewHolder();
	        	Log.e("POS:", position+"");
	            layout = (LinearLayout) mInflater.inflate(R.layout.weather_item, null);

	            holder.weatherImg = (ImageView) layout.findViewById(R.id.weather_img);
	            holder.week = (TextView) layout.findViewById(R.id.week);
	            holder.nongli = (TextView) layout.findViewById(R.id.nongli);
	            holder.temperature = (TextView) layout.findViewById(R.id.temperature);
	            holder.climate = (TextView) layout.findViewById(R.id.climate);
	            holder.wind = (TextView) layout.findViewById(R.id.wind);

	            layout.setTag(holder);
	        } else {
	        	holder = (ViewHolder) convertView.getTag();
	        }

	        // Values are cast to String because getWeekWeather stores only strings, with "---" for
	        // missing fields.
	        HashMap<String, Object> map = weatherList.get(position);

	        holder.week.setText((String)map.get("week"));
	        holder.nongli.setText((String)map.get("nongli"));
	        holder.wind.setText((String)map.get("wind"));
	        holder.climate.setText((String)map.get("climate"));
	        // When climate holds a day/night pair such as "晴/多云", getNightStr picks the second
	        // part, "多云", which is then looked up in Weather.WEATHER_ICON_MAP.
	        Weather.setWeatherBitmap(Weather.getNightStr((String)map.get("climate")), holder.weatherImg, WeatherActivity.this);
	        holder.temperature.setText((String)map.get("temperature"));


	        return layout;
	    }
	}

	/**
	 * Caches a row's child views so rebinding skips repeated lookups.
	 */
	static class ViewHolder {
        ImageView weatherImg;
        TextView week;
        TextView nongli;
        TextView wind;
        TextView climate;
        TextView temperature;
        RelativeLayout dayweather;
        ImageView weather_today_flag;
    }
}
