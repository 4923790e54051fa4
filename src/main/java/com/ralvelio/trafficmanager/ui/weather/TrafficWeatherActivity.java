/*
 * Shows local traffic weather: a line chart of daily high and low temperatures, plus two tabs, one
 * for the current weather alarm and one for a forecast that is shown either as an image or as
 * text. initViews binds views, creates the WeatherPresenter, configures the chart and requests
 * weather for the located city. initData then asks the presenter for the forecast and the alarm.
 * The WeatherView callbacks store the results in weatherAlarmData and weatherForecast, and the tab
 * handlers send a new request only while those are still null.
 */
package com.ralvelio.trafficmanager.ui.weather;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseMVPActivity;
import com.ralvelio.trafficmanager.data.entity.WeatherAlarm;
import com.ralvelio.trafficmanager.data.entity.WeatherForecast;
import com.ralvelio.trafficmanager.data.entity.WeatherInfo;
import com.ralvelio.trafficmanager.data.entity.WeatherResponse;
import com.ralvelio.trafficmanager.ui.weather.presenter.WeatherPresenter;
import com.ralvelio.trafficmanager.ui.weather.view.WeatherView;
import com.ralvelio.trafficmanager.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

public class TrafficWeatherActivity extends BaseMVPActivity<WeatherPresenter> implements WeatherView {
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
    @BindView(R.id.lineChart)
    LineChart lineChart;
    /**
     * Rebuilt from scratch on every onWeatherInfo call; the fields are kept, but only that method
     * reads them.
     */
    private LineDataSet highLine;
    private LineDataSet lowLine;
    private LineData lineData;
    @BindView(R.id.tvDealMethod)
    TextView tvDealMethod;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.alertTitle)
    TextView alertTitle;
    @BindView(R.id.btnAlarm)
    TextView btnAlarm;
    @BindView(R.id.btnForecast)
    TextView btnForecast;
    @BindView(R.id.weatherInfo)
    LinearLayout weatherInfo;
    @BindView(R.id.weatherForecastInfo)
    LinearLayout weatherForecastInfo;
    @BindView(R.id.weatherAlarmLayout)
    LinearLayout weatherAlarmLayout;
    @BindView(R.id.btnToMore)
    TextView btnToMore;
    @BindView(R.id.tvForecastContent)
    TextView tvForecastContent;
    @BindView(R.id.tvForecastDate)
    TextView tvForecastDate;
    @BindView(R.id.tvForecastTitle)
    TextView tvForecastTitle;
    public static final int TYPE_ALARM = 0x00;
    public static final int TYPE_FORECAST = 0x01;
    /**
     * Records which tab was last chosen; onViewClicked sets it on each tab switch.
     */
    private int currentType = TYPE_ALARM;
    @BindView(R.id.tvForecastImg)
    ImageView tvForecastImg;

    @Override
    public int getLayout() {
        return R.layout.activity_traffic_weather;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The presenter must exist before the weather request below and before initData, which
        // calls it directly.
        mPresenter = new WeatherPresenter(this);
        initChart();

        // Falls back to "银川" like the presenter's alarm request when there is no fix or city yet.
        mPresenter.getWeatherInfo(LocationUtil.mLocation == null || TextUtils.isEmpty(LocationUtil.mLocation.getCity()) ? "银川" : LocationUtil.mLocation.getCity());
        // performClick runs the same handler as a real tap. An "alarm" extra therefore restyles
        // the tabs, shows the alarm panel and requests the alarm if it has not arrived yet.
        if (getIntent().getBooleanExtra("alarm", false))
            btnAlarm.performClick();
    }

    @Override
    public String getBarTitle() {
        return "交通气象";
    }

    @OnClick({R.id.btnAlarm, R.id.btnForecast, R.id.btnToMore})
    public void onViewClicked(View view) {
        // Each tab case turns the chosen button white on its checked background and reverts the
        // other button. It then swaps which panel is visible and fetches only if its cached data
        // is still null.
        switch (view.getId()) {
            case R.id.btnAlarm:
                currentType = TYPE_ALARM;
                btnAlarm.setTextColor(getResources().getColor(R.color.white));
                btnAlarm.setBackgroundResource(R.drawable.bg_weather_tab_right_checked);
                btnForecast.setTextColor(getResources().getColor(R.color.fontColor));
                btnForecast.setBackgroundResource(R.drawable.bg_weather_tab_left);
                weatherForecastInfo.setVisibility(View.GONE);
                weatherAlarmLayout.setVisibility(View.VISIBLE);
                alarm();
                break;
            case R.id.btnForecast:
                currentType = TYPE_FORECAST;
                btnAlarm.setTextColor(getResources().getColor(R.color.fontColor));
                btnAlarm.setBackgroundResource(R.drawable.bg_weather_tab_right);
                btnForecast.setTextColor(getResources().getColor(R.color.white));
                btnForecast.setBackgroundResource(R.drawable.bg_weather_tab_left_checked);
                weatherForecastInfo.setVisibility(View.VISIBLE);
                weatherAlarmLayout.setVisibility(View.GONE);
                forecast();
                break;
            case R.id.btnToMore:
                // Covers both "no response yet" and "a response with no extra alarms", so
                // MoreWeatherActivity only receives a non-empty list from here.
                if (weatherAlarmData == null || weatherAlarmData.getOthers() == null || weatherAlarmData.getOthers().isEmpty()) {
                    toast("暂无更多数据");
                    return;
                }
                Intent intent = new Intent(this, MoreWeatherActivity.class);
                intent.putExtra("data", weatherAlarmData);
                startActivity(intent);
                break;
        }
    }

    private void forecast() {
        // Asks again when the first request brought nothing.
        if (weatherForecast == null) mPresenter.getForecast();
    }

    /**
     * Null until onForecast runs; forecast() treats null as "not loaded yet".
     */
    private WeatherForecast weatherForecast;

    private void alarm() {
        // Same rule as forecast(): a new request goes out only while weatherAlarmData is still
        // null.
        if (weatherAlarmData == null) mPresenter.getAlarm();
    }

    private void initChart() {
        // The chart is display-only, with touch, drag, scaling and pinch zoom all turned off.
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        // Placeholder text shown until onWeatherInfo supplies data.
        lineChart.setNoDataText("正在加载...");
        // An empty description keeps the chart from drawing any description label in its corner.
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        YAxis leftAxis = lineChart.getAxisLeft();
        // The left axis is pinned from -30 to 40, so it does not stretch to fit temperatures
        // outside that range.
        leftAxis.setAxisMaximum(40);
        leftAxis.setAxisMinimum(-30);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates toward zero, e.g. 12.7 becomes "12℃" and -4.5 becomes "-4℃".
                return (int) value + "℃";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        // Only the left axis carries temperature labels.
        AxisBase rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * The latest alarm response; its getOthers() list feeds the "more" button.
     */
    private WeatherResponse weatherAlarmData;

    @Override
    public void onAlarm(WeatherResponse weatherAlarm) {
        // Stored before the null check, so the "more" button works even when there is no current
        // alarm.
        weatherAlarmData = weatherAlarm;
        WeatherAlarm data = weatherAlarmData.getCurrent();
        if (data != null) {
            alertTitle.setVisibility(View.GONE);
            weatherInfo.setVisibility(View.VISIBLE);
            tvTitle.setText(data.get信息标题());
            tvStartTime.setText("生效时间：" + data.get生效时间());
            tvEndTime.setText("解除时间：" + data.get解除时间());
            tvDepartment.setText("发布单位：" + data.get发布单位());
            String level = "";
            // An unrecognised level leaves an empty label in the plain font color.
            int color = R.color.fontColor;
            if ("Yellow".equals(data.get预警级别())) {
                level = "黄色预警";
                color = R.color.yellow;
            } else if ("Blue".equals(data.get预警级别())) {
                level = "蓝色预警";
                color = R.color.colorPrimary;
            } else if ("Red".equals(data.get预警级别())) {
                level = "红色预警";
                color = R.color.red;
            } else if ("Orange".equals(data.get预警级别())) {
                level = "橙色预警";
                color = R.color.orange;
            }
            tvLevel.setText("预警级别：" + level);
            tvLevel.setTextColor(getResources().getColor(color));

            tvDealMethod.setText("应对措施：" + data.get应对措施());
            tvContent.setText("信息详情：" + data.get信息正文());
        }


    }

    @Override
    public void onForecast(WeatherForecast info) {
        weatherForecast = info;
        // A non-empty image path wins: the text views are hidden and Glide loads a fixed base
        // address with the path appended. Otherwise the text fields are filled and the image is
        // hidden.
        if (!TextUtils.isEmpty(info.getImg())) {
            tvForecastContent.setVisibility(View.GONE);
            tvForecastDate.setVisibility(View.GONE);
            tvForecastTitle.setVisibility(View.GONE);
            tvForecastImg.setVisibility(View.VISIBLE);
            // Glide.with(this) ties the load to this activity's lifecycle.
            Glide.with(this).load("https://traffic-app.example/" + info.getImg()).into(tvForecastImg);
        } else {
            tvForecastContent.setText(info.getContent());
            tvForecastDate.setText(info.getCreateTime());
            tvForecastTitle.setText(info.getTitle());
            tvForecastImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWeatherInfo(List<WeatherInfo> weatherInfos) {
        // Each call replaces the chart data entirely rather than appending to it.
        mInfo = weatherInfos;
        List<Entry> highList = new ArrayList<>();
        List<Entry> lowList = new ArrayList<>();

        final String[] xLabels = new String[mInfo.size()];
        for (int i = 0; i < mInfo.size(); i++) {
            // X positions are the list indices 0..n-1, which the axis formatter below maps back to
            // dates. 气温B feeds the high line and 气温A the low line.
            highList.add(new Entry(i, mInfo.get(i).get气温B()));
            lowList.add(new Entry(i, mInfo.get(i).get气温A()));
            xLabels[i] = mInfo.get(i).get日期();
        }
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Indices outside 0..n-1 (a padded axis range, or an empty list) get no label.
                int index = (int) value;
                return index >= 0 && index < xLabels.length ? xLabels[index] : "";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        highLine = new LineDataSet(highList, "最高温度");
        lowLine = new LineDataSet(lowList, "最低温度");
        highLine.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lowLine.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        highLine.setColor(getResources().getColor(R.color.orange));
        lowLine.setColor(getResources().getColor(R.color.colorPrimary));
        highLine.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Float concatenation keeps the decimal, e.g. 18 becomes "18.0℃", unlike the
                // whole-number axis labels.
                return value + "℃";
            }
        });
        lowLine.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return value + "℃";
            }
        });

        List<ILineDataSet> iLineDataSets = new ArrayList<>();
        iLineDataSets.add(highLine);
        iLineDataSets.add(lowLine);
        lineData = new LineData(iLineDataSets);
        lineChart.setData(lineData);
        // The chart is redrawn here so the new data appears without waiting for another layout
        // pass.
        lineChart.invalidate();
    }

    /**
     * The last weather list received; only onWeatherInfo reads it.
     */
    private List<WeatherInfo> mInfo;

    @Override
    public void initData() {
        // Both requests run at startup whichever tab is shown, so a later tab switch usually finds
        // its data already cached.
        mPresenter.getForecast();
        mPresenter.getAlarm();
    }

}
