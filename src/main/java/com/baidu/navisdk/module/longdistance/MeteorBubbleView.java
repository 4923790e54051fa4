/*
 * Renders one weather bubble in one of two forms inside a single inflated layout. The large form
 * is a card with an icon, a place name, the temperature and optional pavement and visibility
 * lines; the small form is an icon on a left- or right-pointing background. showMeteorInfo chooses
 * the form by showing one container and hiding the other. getBubbleBounds then reports the
 * measured size of the chosen container to the bubble layer. Icons are loaded through ImageLoader,
 * using a default resource derived from the weather type.
 */
package com.baidu.navisdk.module.longdistance;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.model.datastruct.MeteorInfo;
import com.baidu.navisdk.ui.util.DrawableUtils;
import com.baidu.navisdk.util.navimageloader.DisplayOptions;
import com.baidu.navisdk.util.navimageloader.ImageLoader;

/**
 * 途经点天气气泡
 */
public class MeteorBubbleView extends FrameLayout {

    private Context context;
    //大图
    private LinearLayout bigWeatherContainer;
    private ImageView bigWeatherIcon;
    private TextView cityName;
    private TextView temp;
    private TextView pavementDescribe;
    private TextView visibilityDescribe;
    private LinearLayout pavementInfo;

    //小图
    private FrameLayout smallWeatherContainer;
    private ImageView smallWeatherIcon;

    /**
     * Every constructor stores the context before initView, which needs it to obtain the
     * LayoutInflater.
     */
    public MeteorBubbleView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MeteorBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MeteorBubbleView(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout with this view as its parent, then caches the child views; every later
     * method relies on these fields being set here.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.nsdk_layout_rr_navi_pass_meteor_info, this);
        }

        bigWeatherContainer = findViewById(R.id.big_weather_container);
        bigWeatherIcon = findViewById(R.id.big_weather_icon);
        cityName = findViewById(R.id.city_name);
        temp = findViewById(R.id.temp);
        pavementDescribe = findViewById(R.id.pavement_describe);
        visibilityDescribe = findViewById(R.id.visibility_describe);
        pavementInfo = findViewById(R.id.pavement_info);

        smallWeatherContainer = findViewById(R.id.small_weather_container);
        smallWeatherIcon = findViewById(R.id.small_weather_icon);
    }

    /**
     * 展示采集天气信息
     * @param meteorInfo 天气信息
     * @param isDetail 大图，还是小图
     * @param index 气泡下标，偶数展示为右，奇数为左
     */
    public void showMeteorInfo(MeteorInfo meteorInfo, boolean isDetail, int index) {
        // Invalid input returns early, leaving both containers as inflated.
        if (!MeteorInfoUtils.isValid(meteorInfo)) {
            return;
        }

        if (isDetail) {
            bigWeatherContainer.setVisibility(View.VISIBLE);
            smallWeatherContainer.setVisibility(View.GONE);
            loadWeatherIcon(bigWeatherIcon, meteorInfo.weather.iconUrl, MeteorInfoUtils.getDefaultIconId(meteorInfo.weather.type));
            // Type 0 shows only the city name and hides the pavement row; any other type shows a
            // road-section label and the road conditions.
            if (meteorInfo.type == 0) {
                cityName.setText(meteorInfo.cityInfo.cityName);
                pavementInfo.setVisibility(View.GONE);
            } else {

                boolean isShowCityName = false;
                // An empty road name, or the literal 无名路, falls back to the plain city name.
                if (TextUtils.isEmpty(meteorInfo.roadInfo.roadName) || TextUtils.equals(meteorInfo.roadInfo.roadName, "无名路")) {
                    isShowCityName = true;
                }

                StringBuilder builder = new StringBuilder();
                if (isShowCityName) {
                    builder.append(meteorInfo.cityInfo.cityName);
                } else {
                    String tempName = meteorInfo.cityInfo.cityName;
                    // Drops a trailing 市 from the city name before it is wrapped into the section
                    // label roadName(city段).
                    if (tempName != null && tempName.length() > 0 && TextUtils.equals("市", tempName.substring(tempName.length() - 1))) {
                        tempName = tempName.substring(0, tempName.length() - 1);
                    }
                    builder.append(meteorInfo.roadInfo.roadName);
                    builder.append("(").append(tempName).append("段)");

                    // Caps the label at 14 characters: a label longer than 12 keeps its first 11
                    // characters plus three dots, so a 15-character label becomes 11 + 3 = 14.
                    if (builder.length() > 12) {
                        builder.delete(11, builder.length());
                        builder.append("...");
                    }
                }
                cityName.setText(builder.toString());
                // In bad weather both road-condition lines use the alert colour; otherwise they
                // use the normal text colour.
                if (meteorInfo.isBadWeather()) {
                    pavementDescribe.setTextColor(Color.parseColor("#D0021B"));
                    visibilityDescribe.setTextColor(Color.parseColor("#D0021B"));
                } else {
                    pavementDescribe.setTextColor(Color.parseColor("#333333"));
                    visibilityDescribe.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(meteorInfo.roadInfo.pavementDesc)) {
                    pavementDescribe.setText(meteorInfo.roadInfo.pavementDesc);
                    pavementDescribe.setVisibility(View.VISIBLE);
                } else {
                    pavementDescribe.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(meteorInfo.roadInfo.visibilityDesc)) {
                    visibilityDescribe.setText(meteorInfo.roadInfo.visibilityDesc);
                    visibilityDescribe.setVisibility(View.VISIBLE);
                } else {
                    visibilityDescribe.setVisibility(View.GONE);
                }

                // The pavement row is hidden only when both descriptions are empty, so a single
                // non-empty line keeps the row visible.
                if (TextUtils.isEmpty(meteorInfo.roadInfo.pavementDesc) && TextUtils.isEmpty(meteorInfo.roadInfo.visibilityDesc)) {
                    pavementInfo.setVisibility(View.GONE);
                } else {
                    pavementInfo.setVisibility(View.VISIBLE);
                }

            }
            // Set for both detail types, including type 0.
            temp.setText(meteorInfo.weather.temperature);

        } else {
            bigWeatherContainer.setVisibility(View.GONE);
            smallWeatherContainer.setVisibility(View.VISIBLE);
            // An even index uses the right-side background and an odd index the left, matching the
            // offsets MeteorBubbleManager picks for the same index.
            if (index % 2 == 0) {
                smallWeatherContainer.setBackgroundDrawable(DrawableUtils.getDrawable(R.drawable.nsdk_rr_pass_weather_small_right_bubble));
            } else {
                smallWeatherContainer.setBackgroundDrawable(DrawableUtils.getDrawable(R.drawable.nsdk_rr_pass_weather_small_left_bubble));
            }
            loadWeatherIcon(smallWeatherIcon, meteorInfo.weather.iconUrl, MeteorInfoUtils.getDefaultIconId(meteorInfo.weather.type));
        }
    }

    /**
     * Bounds are anchored at 0,0, with r and b being the width and height of the container for the
     * given form; both stay 0 until the view has been measured, since they come from
     * getMeasuredWidth and getMeasuredHeight.
     */
    public Bundle getBubbleBounds(boolean isDetail) {
        Bundle bounds = new Bundle();
        bounds.putInt("l", 0);
        bounds.putInt("r",getBubbleWidth(isDetail));
        bounds.putInt("t", 0);
        bounds.putInt("b", getBubbleHeight(isDetail));
        return bounds;
    }

    /**
     * Returns 0 when the container for the requested form is missing.
     */
    private int getBubbleWidth(boolean isDetail){
        if (isDetail && bigWeatherContainer != null) {
            return bigWeatherContainer.getMeasuredWidth();
        } else if (!isDetail && smallWeatherContainer != null) {
            return smallWeatherContainer.getMeasuredWidth();
        }
        return 0;
    }

    private int getBubbleHeight(boolean isDetail){
        if (isDetail && bigWeatherContainer != null) {
            return bigWeatherContainer.getMeasuredHeight();
        } else if (!isDetail && smallWeatherContainer != null) {
            return smallWeatherContainer.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * The default icon is shown both while the URL loads and when loading fails.
     */
    private void loadWeatherIcon(ImageView imageView, String url, int defaultResId) {
        DisplayOptions displayOptions = new DisplayOptions.Builder()
                .showImageOnFail(defaultResId)
                .showImageOnLoading(defaultResId)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
    }

}
