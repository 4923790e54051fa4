/*
 * Shows the full details of one WeatherAlarm received in the "weather" extra: title, start and end
 * times, issuing unit, colored level, response measures and body text. All of the work happens
 * once in initViews, after binding.
 */
package com.ralvelio.trafficmanager.ui.weather;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.entity.WeatherAlarm;

public class WeatherDetailActivity extends BaseActivity {

    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.tvDepartment)
    TextView tvDepartment;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDealMethod)
    TextView tvDealMethod;
    @BindView(R.id.tvContent)
    TextView tvContent;
    /**
     * Read once from the intent; without the extra it is null, and the getter calls in initViews
     * would throw.
     */
    private WeatherAlarm weatherAlarm;

    @Override
    public int getLayout() {
        return R.layout.activity_weather_detail;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // MoreWeatherActivity puts the tapped alarm under this key.
        weatherAlarm = (WeatherAlarm) getIntent().getSerializableExtra("weather");
        tvTitle.setText(weatherAlarm.get信息标题());
        tvStartTime.setText("生效时间：" + weatherAlarm.get生效时间());
        tvEndTime.setText("解除时间：" + weatherAlarm.get解除时间());
        tvDepartment.setText("发布单位：" + weatherAlarm.get发布单位());
        String level = "";
        // Same level mapping as the list and main screen; an unmatched level gives an empty label
        // in the plain font color.
        int color = R.color.fontColor;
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
        tvLevel.setText("预警级别：" + level);
        // The color resource id is resolved to a color value through getResources().getColor
        // before it is applied.
        tvLevel.setTextColor(getResources().getColor(color));

        tvDealMethod.setText("应对措施：" + weatherAlarm.get应对措施());
        tvContent.setText("信息详情：" + weatherAlarm.get信息正文());
    }

    @Override
    public String getBarTitle() {
        return "气象预警详情";
    }
}
