/*
 * Turns a SquareBean into one flat list of typed rows for a RecyclerView, where each row's type
 * picks both the inflated layout and the binding routine. updateData must run before rows appear,
 * because items starts null and getItemCount reports zero until then. Binding reads the row's
 * VoiceDataBean and routes download, audition and title-area clicks to the constructor's listeners
 * through inherited helpers, while cover taps go straight to the video listener. The squareView's
 * simple mode hides audition controls, drops the text row before the downloads, and skips the
 * first row's extra top margin. findPositionsByTaskId and indexOfTaskId map a download task back
 * to row positions.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.FrameworkHelper;
import com.baidu.navisdk.ui.navivoice.abstraction.SquareView;
import com.baidu.navisdk.ui.navivoice.control.VoiceDataCenter;
import com.baidu.navisdk.ui.navivoice.listener.AuditionListener;
import com.baidu.navisdk.ui.navivoice.listener.DownloadListener;
import com.baidu.navisdk.ui.navivoice.listener.TipListener;
import com.baidu.navisdk.ui.navivoice.listener.VideoListener;
import com.baidu.navisdk.ui.navivoice.model.SquareBean;
import com.baidu.navisdk.ui.navivoice.model.SquareViewBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.navivoice.utils.VoiceImageUtils;
import com.baidu.navisdk.ui.navivoice.widget.DownloadProgressButton;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.navimageloader.RoundCornerTransform;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.ArrayList;
import java.util.List;

public class VoiceListAdapter extends VoiceBaseAdapter {
    /**
     * Callbacks supplied by the owner and shared by every bound row; each row forwards its clicks
     * to them.
     */
    private DownloadListener downloadListener;
    private VideoListener videoListener;
    private AuditionListener auditionListener;
    private TipListener titleAreaClickListener;


    /**
     * Flattened rows built by updateData and null until its first call; getItemCount, getDataBean
     * and indexOfTaskId then behave as if the list were empty, and findPositionsByTaskId returns
     * null.
     */
    private List<SquareViewBean> items;
    /**
     * Its isSimpleMode is read again on every bind and on every updateData, so a mode change shows
     * in rows bound afterwards.
     */
    private SquareView squareView;

    @Override
    public int getItemViewType(int position) {
        // The type stored in each SquareViewBean doubles as the view type: 0 lead recommendation,
        // 1 event carousel, 2 downloadable voice, 3 text row above the downloads.
        return items.get(position).getType();
    }

    @Override
    public BaseVoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseVoiceViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    /**
     * squareView is dereferenced without a check in updateData and download binding, so it must be
     * non-null by then.
     */
    public VoiceListAdapter(Context context,
                            DownloadListener downloadListener,
                            VideoListener videoListener,
                            AuditionListener auditionListener,
                            TipListener titleAreaClickListener,
                            SquareView squareView) {
        super(context);
        this.downloadListener = downloadListener;
        this.videoListener = videoListener;
        this.auditionListener = auditionListener;
        this.titleAreaClickListener = titleAreaClickListener;
        this.squareView = squareView;
    }


    /**
     * Rebuilds items from scratch in display order: recommendations, one event row, the optional
     * text row, then downloads. For 2 recommendations, 3 events and 2 downloads outside simple
     * mode the types are 0, 2, 1, 3, 2, 2, six rows. It only swaps the list and does not refresh
     * the view itself; a null squareBean keeps the old rows.
     */
    public void updateData(SquareBean squareBean) {


        if (squareBean == null) {
            return;
        }
        List<SquareViewBean> squareViewBeans = new ArrayList<>();
        //推广部分
        if (squareBean.getRecommendList() != null) {
            for (int i = 0; i < squareBean.getRecommendList().size(); i++) {
                VoiceDataBean bean = squareBean.getRecommendList().get(i);
                // Only the first recommendation gets the large type-0 layout; later ones reuse the
                // ordinary download row layout.
                squareViewBeans.add(new SquareViewBean(i == 0 ? 0 : 2, bean));
            }
        }

        //事件部分
        if (squareBean.getEventList() != null && squareBean.getEventList().size() != 0) {
            // All events share one row: the first becomes the main bean and the rest become the
            // carousel's other pages. subList is a view backed by the event list, so later changes
            // to that list show through.
            squareViewBeans.add(new SquareViewBean(1, squareBean.getEventList().get(0), squareBean.getEventList().subList(1, squareBean.getEventList().size())));
        }
        
        //已下载部分
        if (!squareView.isSimpleMode() && squareBean.getDownloadList().size() != 0) {
            // A type-3 row carries no data bean, so task lookups skip it and binding leaves it as
            // inflated.
            squareViewBeans.add(new SquareViewBean(3));
        }

        //可下载部分
        for (VoiceDataBean bean : squareBean.getDownloadList()) {
            squareViewBeans.add(new SquareViewBean(2, bean));
        }

        items = squareViewBeans;

    }

    /**
     * Unlike indexOfTaskId this returns every matching position, not just the first; rows without
     * a bean are skipped.
     */
    public List<Integer> findPositionsByTaskId(String taskId) {
        if (items == null) {
            return null;
        }
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            SquareViewBean bean = items.get(i);

            VoiceDataBean voiceDataBean = bean.getDataBean();
            if (voiceDataBean != null && voiceDataBean.getTaskId().equals(taskId)) {
                result.add(i);
            }
        }
        return result;

    }

    /**
     * Out-of-range positions and an unfilled list give null, as does a type-3 row, which has no
     * bean.
     */
    public VoiceDataBean getDataBean(int position) {
        if (items == null || position < 0
                || position >= items.size()) {

            return null;
        }

        return items.get(position).getDataBean();
    }


    /**
     * Returns the first matching row or -1; an empty or null taskId never matches, and
     * TextUtils.equals copes with beans whose task id is null.
     */
    public int indexOfTaskId(String taskId) {
        if (items == null || TextUtils.isEmpty(taskId)) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            SquareViewBean bean = items.get(i);

            VoiceDataBean voiceDataBean = bean.getDataBean();
            if (voiceDataBean != null && TextUtils.equals(voiceDataBean.getTaskId(), taskId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unknown view types give null; updateData only produces types 0 to 3.
     */
    public BaseVoiceViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new RecommendViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.nsdk_voice_recommend_item, parent, false));
        } else if (viewType == 1) {
            return new EventViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nsdk_voice_event_item, parent, false));
        } else if (viewType == 2) {
            return new DownloadViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.nsdk_voice_download_item, parent, false));
        } else if (viewType == 3) {
            // The text row uses the plain base holder because nothing is bound to it.
            return new BaseVoiceViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.nsdk_voice_item_text_more, parent, false));
        }
        return null;


    }

    public void bindItemHolder(BaseVoiceViewHolder holder, int position) {
        // Only the first row gets a 15dp top margin, and only outside simple mode; the params are
        // checked to be RecyclerView's before the cast.
        if (position == 0 && squareView != null && !squareView.isSimpleMode() && holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.topMargin = dpToPx(15.0F);
            holder.itemView.setLayoutParams(params);
        }

        // Each cast relies on onCreateViewHolder having built the holder class for the same type;
        // type 3 falls to default and is left unbound.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                bindRecommendItem((RecommendViewHolder) holder, position);
                break;
            case 1:
                bindEventItem((EventViewHolder) holder, position);
                break;
            case 2:
                bindDownloadItem((DownloadViewHolder) holder, position);
                break;
            default:
                break;
        }

    }

    private void bindDownloadItem(DownloadViewHolder holder, final int position) {
        final SquareViewBean squareViewBean = items.get(position);
        final VoiceDataBean dataBean = squareViewBean.getDataBean();

        // For the putonghua99 task the icon comes from a bundled drawable rounded by the 4dp
        // dimension instead of from a URL; a drawable that is not a BitmapDrawable leaves the icon
        // as it was.
        if (TextUtils.equals(dataBean.getTaskId(), "putonghua99")) {
            // A recycled row's pending image load is cancelled so it cannot overwrite this icon.
            Glide.with(context).clear(holder.icon);
            Drawable drawable = JarUtils.getResources().getDrawable(R.drawable.nsdk_voice_normal_head_view);
            if (drawable instanceof BitmapDrawable) {
                holder.icon.setImageDrawable(VoiceImageUtils.createRoundedDrawable(((BitmapDrawable) drawable).getBitmap(),
                        (int) JarUtils.getResources().getDimension(R.dimen.navi_dimens_4dp)));
            }
        } else {
            // Other voices load their icon URL with a rounded-corner transform of radius argument
            // 4 and a default picture as placeholder.
            Glide.with(context).load(dataBean.getIconUrl()).placeholder(R.drawable.nsdk_voice_icon_default_pic).transform(new BitmapTransformation[]{new RoundCornerTransform(context, 4)}).into(holder.icon);
        }


        holder.recommendText.setVisibility(dataBean.isRecommend() ? View.VISIBLE : View.GONE);


        holder.title.setText(dataBean.getTitle());
        holder.subtitle.setText(dataBean.getSubtitle());


        // The size text is set for every row and then overridden for putonghua99, so a recycled
        // holder never keeps the default-voice label.
        holder.sizeText.setText(VoiceDataCenter.getInstance().formatSize(dataBean.getSize()));
        //当是普通话的时候 修改上面的文案显示“默认语音”
        if (TextUtils.equals(dataBean.getTaskId(), "putonghua99")) {
            holder.sizeText.setText("默认语音");
        }

        final DownloadProgressButton statusButton = holder.statusButton;
        bindDownloadClick(holder.statusButton, dataBean, downloadListener);

        updateDownloadStatus(dataBean, statusButton);

        if (squareView.isSimpleMode()) {
            holder.auditionIcon.setVisibility(View.GONE);
        }
       

        // Outside simple mode the audition state is drawn with the normal-row title and subtitle
        // colours, and tapping the voice icon is bound to audition.
        if (!squareView.isSimpleMode()) {
            updateAuditionStatus(dataBean, holder.auditionIcon, holder.title, holder.subtitle,
                    JarUtils.getResources().getColor(R.color.nsdk_voice_audition_title_normal_text_color),
                    JarUtils.getResources().getColor(R.color.nsdk_voice_audition_subtitle_normal_text_color), true);

            bindAuditionClick(holder.icon, dataBean, auditionListener);


        }
        // The whole row is the title-click target here, unlike the recommendation row, where only
        // tipArea is.
        bindTitleClick(holder.itemView, dataBean, titleAreaClickListener);
    }

    private void bindEventItem(final EventViewHolder holder, final int position) {
        final SquareViewBean viewBean=items.get(position);

        // A new PagerAdapter is created on every bind, capturing this row's bean so its pages
        // reflect the current data.
        holder.viewPager.setAdapter(new PagerAdapter() {
            private List<View> views = new ArrayList<>();

            @Override
            public int getCount() {
                // Page count is the main bean (0 or 1) plus the other beans; one main bean and two
                // others give 3 pages.
                return (viewBean.getDataBean() == null ? 0 : 1) + (viewBean.getOtherDataBeans() != null ? viewBean.getOtherDataBeans().size() : 0);
            }


            @Override
            public float getPageWidth(int position) {
                // With several pages each takes 80% of the width so the next banner peeks in; a
                // lone page fills the pager.
                return getCount() == 1 ? 1f : 0.8f;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {

                final VoiceDataBean dataBean;
                // Page 0 is the main bean and page n is otherDataBeans[n-1], matching the order
                // that getCount counts.
                if (position == 0) {
                    dataBean = viewBean.getDataBean();
                } else {
                    dataBean = (VoiceDataBean) viewBean.getOtherDataBeans().get(position - 1);
                }



                View view = JarUtils.inflate(context, R.layout.nsdk_voice_event_item_main_view, null);

                ImageView imageView = view.findViewById(R.id.voice_event_main_imageview);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tap is recorded before the link is checked, so banners without a
                        // link are counted too.
                        UserOpStatistic.getInstance().recordOp("3.12.1.3", "1", "7", null);

                        String url = dataBean.getLinkUrl();
                        // Only a non-empty link opens a page, passing the URL under the key url.
                        if (!StringUtils.isEmpty(url)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            // 根据链接进行跳转
                            FrameworkHelper.openPage(15, bundle);
                        }
                    }
                });

                String imageUrl = dataBean == null ? null : dataBean.getBannerUrl();
                Glide.with(getContext()).load(imageUrl).transform(new BitmapTransformation[]{new RoundCornerTransform(getContext(), 6)}).placeholder(R.drawable.nsdk_voice_banner_default_pic).into(imageView);
                views.add(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key object, which is why
                // isViewFromObject can compare by identity.
                container.removeView((View) object);
            }

        });
        holder.viewPager.setPageMargin(30);
        // Two offscreen pages on each side stay inflated while swiping.
        holder.viewPager.setOffscreenPageLimit(2);
    }


    private void bindRecommendItem(RecommendViewHolder holder, final int position) {

        SquareViewBean squareViewBean = items.get(position);
        final VoiceDataBean dataBean = squareViewBean.getDataBean();

        // The cover URL is preferred; an empty one falls back to the image URL, with the same
        // placeholder either way.
        if (!TextUtils.isEmpty(dataBean.getCoverUrl())) {
            Glide.with(getContext()).load(dataBean.getCoverUrl()).placeholder(R.drawable.nsdk_voice_recommend_default_pic).into(holder.cover);
        } else {
            Glide.with(getContext()).load(dataBean.getImageUrl()).placeholder(R.drawable.nsdk_voice_recommend_default_pic).into(holder.cover);
        }

        holder.title.setText(dataBean.getTitle());
        holder.subtitle.setText(dataBean.getSubtitle());

        holder.sizeText.setText(VoiceDataCenter.getInstance().formatSize(dataBean.getSize()));

        DownloadProgressButton statusButton = holder.statusButton;
        //  设置下载相关状态 以及下载按钮点击事件

        updateDownloadStatus(dataBean, statusButton);
       bindDownloadClick(statusButton, dataBean, downloadListener);

        bindAuditionClick(holder.auditionIcon, dataBean, auditionListener);
        // Recommendation rows pass their own title and subtitle colours and false where download
        // rows pass true.
        updateAuditionStatus(dataBean, holder.auditionIcon, holder.title, holder.subtitle,
                JarUtils.getResources().getColor(R.color.nsdk_voice_audition_title_recommend_title_text_color),
                JarUtils.getResources().getColor(R.color.nsdk_voice_audition_title_recommend_subtitle_text_color), false);

       // Only tipArea, not the whole row, reacts to title clicks on a recommendation.
       bindTitleClick(holder.tipArea, dataBean, titleAreaClickListener);


        // The video icon and the cover tap both depend on a non-empty video URL, so tapping a
        // cover without video does nothing.
        holder.videoIcon.setVisibility(TextUtils.isEmpty(dataBean.getVideoUrl()) ? View.GONE : View.VISIBLE);

        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dataBean.getVideoUrl())) {
                    return;
                }
                videoListener.onPlayVideo(dataBean);
            }
        });


    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when updateData adds or removes rows before it.
        return position;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it alter what is
     * shown.
     */
    public List<SquareViewBean> getItems() {
        return items;
    }


}
