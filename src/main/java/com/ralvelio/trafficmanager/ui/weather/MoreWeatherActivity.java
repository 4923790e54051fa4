/*
 * Lists the extra weather alarms that arrive in a WeatherResponse under the "data" extra. Each row
 * shows an alarm's title, start time, event type and a colored level label, and tapping a row
 * opens WeatherDetailActivity for that alarm. initViews reads the response and keeps its others
 * list in weatherAlarms. It hands that same list to both the click listener and the adapter, so a
 * row position maps straight to an alarm.
 */
package com.ralvelio.trafficmanager.ui.weather;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.ListViewCommonAdapter;
import com.ralvelio.trafficmanager.adapter.ListViewHolder;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.entity.WeatherAlarm;
import com.ralvelio.trafficmanager.data.entity.WeatherResponse;

import java.util.List;

public class MoreWeatherActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    /**
     * Read once from the intent in initViews and not reassigned afterwards; both the adapter and
     * the click listener index into it.
     */
    private List<WeatherAlarm> weatherAlarms;

    @Override
    public int getLayout() {
        return R.layout.activity_more_weather;
    }

    @Override
    public void initViews() {
        // Binding must come before listView is used below, since ButterKnife fills the @BindView
        // field only during this call.
        ButterKnife.bind(this);
        // TrafficWeatherActivity starts this screen only after checking that getOthers() is
        // non-empty. Without a "data" extra, getSerializableExtra returns null and the getOthers()
        // call on the next line throws.
        WeatherResponse weatherResponse = (WeatherResponse) getIntent().getSerializableExtra("data");
        weatherAlarms = weatherResponse.getOthers();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MoreWeatherActivity.this, WeatherDetailActivity.class);
                // The position indexes the same list the adapter shows, so it stays in step as
                // long as both use weatherAlarms.
                intent.putExtra("weather", weatherAlarms.get(position));
                startActivity(intent);
            }
        });
        listView.setAdapter(new ListViewCommonAdapter<WeatherAlarm>(this, weatherAlarms, R.layout.item_weather_alarm) {
            @Override
            public void convertView(ListViewHolder holder, WeatherAlarm weatherAlarm) {
                // An unrecognised level leaves the text empty in the plain font color.
                String level = "";
                int color = R.color.fontColor;
                // Levels are compared case-sensitively against English names, so "yellow" in lower
                // case falls through to the empty label. Each branch pairs a label with a color
                // resource id.
                if ("Yellow".equals(weatherAlarm.get预警级别())) {
                    level = "黄色预警";
                    color = R.color.yellow;
                } else if ("Blue".equals(weatherAlarm.get预警级别())) {
                    level = "蓝色预警";
                    color = R.color.colorPrimary;
                } else if ("Red".equals(weatherAlarm.get预警级别())) {
                    level = "红色预警";
                    color = R.color.red;
                } else if ("Orange".equals(weatherAlarm.get预警级别())) {
                    level = "橙色预警";
                    color = R.color.orange;
                }
                // The setters are chained, so each call operates on what the previous one
                // returned, which is the holder for this row.
                holder.setText(R.id.tvTitle, weatherAlarm.get信息标题())
                        .setText(R.id.tvDate, weatherAlarm.get生效时间())
                        .setText(R.id.tvLevel, level)
                        .setText(R.id.tvType, weatherAlarm.get事件类型C())
                        .setTextColor(R.id.tvLevel, color);
            }
        });
    }

    @Override
    public String getBarTitle() {
        return "更多天气预警";
    }
}
