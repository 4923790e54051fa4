/*
 * Chooses and displays the icon and timing settings for yellow banner tips, reading all data from
 * the YellowBannerTipsModel singleton. Positions of 256 and above map to built-in drawables. Lower
 * positions index two arrays in the model, one of remote icon URLs and one of local resource ids.
 * showIcon uses these to either hide the view, set a local drawable, load a remote image, or load
 * a remote image with the local drawable as placeholder.
 */
package com.baidu.navisdk.module.yellowtips.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerTipsModel;
import com.baidu.navisdk.ui.util.DrawableUtils;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.navimageloader.DisplayOptions;
import com.baidu.navisdk.util.navimageloader.ImageLoader;
import com.baidu.navisdk.util.navimageloader.ImageLoadingListener;

import java.util.ArrayList;

public class YellowBannerTipsController {

    private static YellowBannerTipsController instance = null;
    ArrayList<Integer> iconIdList = null;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static YellowBannerTipsController getInstance() {
        if (instance == null) {
            instance = new YellowBannerTipsController();
        }
        return instance;
    }

    public int getMaxTipCount() {
        // The model's count is used only when positive; an unset or zero count, for example, falls
        // back to 10.
        if (YellowBannerTipsModel.getInstance().maxTipCount > 0) {
            return YellowBannerTipsModel.getInstance().maxTipCount;
        }
        return 10;
    }

    /**
     * 获取type类型的配置
     */
    public int getTypeConfig(int type) {
        // Passes straight through to the model, with no fallback value applied here, unlike
        // getMaxTipCount.
        return YellowBannerTipsModel.getInstance().getTypeConfig(type);
    }

    /**
     * 获取type类型的显示时间
     */
    public int getTypeDuration(int type) {
        return YellowBannerTipsModel.getInstance().getTypeDuration(type);
    }

    /**
     * 获取图标ID
     */
    public int getIconResId(int iconPosition) {
        // A negative position means no icon and yields -1, the same result used for every position
        // that cannot be resolved below.
        if (iconPosition < 0) {
            return -1;
        }
        // 256及以上的位置对应内置图标
        if (iconPosition >= 256){
            // Only 258, 259 and 260 have built-in drawables, so 256, 257 or anything above 260
            // returns -1.
            switch (iconPosition) {
                case 258:
                    return R.drawable.nsdk_yellow_banner_lxld;
                case 259:
                    return R.drawable.nsdk_yellow_banner_elietianqi;
                case 260:
                    return R.drawable.nsdk_yellow_banner_fwq;
                default:
                    return -1;
            }
        }
        int[] iconIds = YellowBannerTipsModel.getInstance().getIconResIds();
        // Bounds check on the model array: with three local ids, position 3 returns -1 instead of
        // throwing.
        if (iconIds == null || iconPosition >= iconIds.length) {
            return -1;
        }
        return YellowBannerTipsModel.getInstance().getIconResIds()[iconPosition];
    }

    /**
     * 显示图标
     */
    public void showIcon(final ImageView img, int iconPosition) {
        if (img == null) {
            return;
        }
        // A negative position hides the view rather than leaving a previously shown icon in place.
        if (iconPosition < 0) {
            img.setVisibility(View.GONE);
            return;
        }
        // 256及以上的位置对应内置图标
        if (iconPosition >= 256){
            switch (iconPosition) {
                case 258:
                    img.setImageDrawable(DrawableUtils.getDrawable(R.drawable.nsdk_yellow_banner_lxld));
                    break;
                case 259:
                    img.setImageDrawable(DrawableUtils.getDrawable(R.drawable.nsdk_yellow_banner_elietianqi));
                    break;
                case 260:
                    img.setImageDrawable(DrawableUtils.getDrawable(R.drawable.nsdk_yellow_banner_fwq));
                    break;
                default:
                    img.setVisibility(View.GONE);
            }
            return;
        }

        // The URL side counts as missing when the array is absent, too short, or holds null at
        // this position; the resource side is checked only by array length, since an int array
        // holds no nulls.
        boolean noNetUrl = false;
        boolean noLocalDrawableId = false;
        if(YellowBannerTipsModel.getInstance().getIconUrls() == null
                || YellowBannerTipsModel.getInstance().getIconUrls().length <= iconPosition
                || YellowBannerTipsModel.getInstance().getIconUrls()[iconPosition] == null){
            noNetUrl = true;
        }
        if(YellowBannerTipsModel.getInstance().getIconResIds() == null
                || YellowBannerTipsModel.getInstance().getIconResIds().length <= iconPosition){
            noLocalDrawableId = true;
        }
        LogUtil.e("BNYellowBannerTipsController", "noNetUrl = " + noNetUrl + ", noLocalDrawableId ="
                + noLocalDrawableId + ", iconPosition = " + iconPosition);
        // With neither a URL nor a local id there is nothing to show, so the view is hidden.
        if(noNetUrl && noLocalDrawableId){
            img.setVisibility(View.GONE);
            return;
        }
        // With only a local id, the drawable is set at once, without any loading step.
        if(noNetUrl && !noLocalDrawableId){
            img.setImageDrawable(DrawableUtils.getDrawable(YellowBannerTipsModel.getInstance().getIconResIds()[iconPosition]));
            return;
        }
        if (!noNetUrl && noLocalDrawableId) {
            // Only a URL exists, so the image loads with null options: no placeholder shows while
            // loading or after a failure, and the listener just logs the start.
            ImageLoader.getInstance().displayImage(YellowBannerTipsModel.getInstance().getIconUrls()[iconPosition], img, null, new ImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage,
                        int extra) {

                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    LogUtil.e("BNYellowBannerTipsController", "imageUri = " + imageUri);
                }
            });
        }
        // With both sources, the remote image wins and the local id fills in. For example,
        // position 1 shows its local drawable while the URL is fetched, and keeps it if the fetch
        // fails.
        if (!noNetUrl && !noLocalDrawableId) {
            DisplayOptions mOptions = new DisplayOptions.Builder()
                    .showImageOnLoading(YellowBannerTipsModel.getInstance().getIconResIds()[iconPosition])
                    .showImageOnFail(YellowBannerTipsModel.getInstance().getIconResIds()[iconPosition]).build();
            LogUtil.e("BNYellowBannerTipsController", "imageUri = " + YellowBannerTipsModel.getInstance().getIconUrls()[iconPosition]);
            ImageLoader.getInstance().displayImage(YellowBannerTipsModel.getInstance().getIconUrls()[iconPosition], img, mOptions, null);
        }
    }
}
