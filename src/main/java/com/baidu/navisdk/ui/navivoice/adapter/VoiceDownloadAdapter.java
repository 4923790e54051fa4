/*
 * Adapter that lists voice items: every row is inflated from one layout into a DownloadViewHolder
 * and bound from the item at its position. Binding fills name, description and size and loads the
 * cover. It then sets up title, audition and download taps and paints audition and download state
 * through the base class helpers. The data list is supplied later through setDataList, which only
 * swaps the reference.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.navivoice.control.VoiceDataCenter;
import com.baidu.navisdk.ui.navivoice.listener.AuditionListener;
import com.baidu.navisdk.ui.navivoice.listener.DownloadListener;
import com.baidu.navisdk.ui.navivoice.listener.TipListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.navivoice.utils.VoiceImageUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.navimageloader.RoundCornerTransform;
import com.bumptech.glide.Glide;

import java.util.List;

public class VoiceDownloadAdapter extends VoiceBaseAdapter {

    /**
     * Held by reference; setDataList does not notify observers, so whoever sets it triggers the
     * refresh. Null until then, which getItemCount reports as zero rows.
     */
    private List<VoiceDataBean> dataList;
    private DownloadListener downloadListener;
    private AuditionListener auditionListener;
    private TipListener tipListener;

    @Override
    public void onBindViewHolder(BaseVoiceViewHolder viewHolder, int position) {
        bindItemViewHolder(viewHolder,position);
    }

    @Override
    public BaseVoiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    public VoiceDownloadAdapter(Context context, DownloadListener downloadListener,
                                AuditionListener auditionListener,
                                TipListener tipListener
    ) {
        super(context);
        this.downloadListener = downloadListener;
        this.auditionListener = auditionListener;
        this.tipListener = tipListener;
    }

    /**
     * viewType is ignored; the row is inflated with attachToRoot false because RecyclerView adds
     * the view itself.
     */
    public BaseVoiceViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nsdk_voice_download_item, parent, false);
        return new DownloadViewHolder(itemView);
    }

    /**
     * Holders of any other type are left unbound. The position must lie inside dataList, which
     * getItemCount keeps true while the list is unchanged.
     */
    public void bindItemViewHolder(BaseVoiceViewHolder rawHolder, int position) {
        if(rawHolder instanceof DownloadViewHolder){
            final DownloadViewHolder downloadHolder = (DownloadViewHolder)rawHolder;
            final VoiceDataBean dataBean = dataList.get(position);

            downloadHolder.title.setText(dataBean.getName());
            downloadHolder.subtitle.setText(dataBean.getDesc());
            downloadHolder.sizeText.setText(VoiceDataCenter.getInstance().formatSize(dataBean.getSize()));
            // The "putonghua99" item shows the default-voice label instead of a formatted size.
            if(TextUtils.equals(dataBean.getTaskId(), "putonghua99")){
                downloadHolder.sizeText.setText("默认语音");
            }

            if(TextUtils.equals(dataBean.getTaskId(), "putonghua99")){
                // A recycled row's pending image load is cancelled so it cannot overwrite this icon.
                Glide.with(getContext()).clear(downloadHolder.icon);
                // Only a bitmap drawable is rounded, using the 4dp dimension as corner radius;
                // otherwise the icon keeps whatever it showed after the clear.
                Drawable drawable = JarUtils.getResources().getDrawable(R.drawable.nsdk_voice_normal_head_view);
                if(drawable instanceof BitmapDrawable){
                    downloadHolder.icon.setImageDrawable(VoiceImageUtils.createRoundDrawable(((BitmapDrawable) drawable)
                            .getBitmap(), (int)JarUtils.getResources().getDimension(R.dimen.navi_dimens_4dp)));
                }
            }else{
                // Other items load their image URL through Glide with a RoundCornerTransform of 4,
                // showing the default picture as placeholder until the image arrives.
                Glide.with(getContext()).load(dataBean.getImageUrl())
                        .transform(new RoundCornerTransform(getContext(),4))
                        .placeholder(R.drawable.nsdk_voice_icon_default_pic)
                        .into(downloadHolder.icon);
            }

            // Hidden only when the audition URL is null; the audition tap itself is bound to the
            // cover icon below.
            downloadHolder.auditionIcon.setVisibility(dataBean.getAuditionInfo().getUrl() == null?View.GONE:View.VISIBLE);

            // The whole row reports title taps, while the cover icon, not auditionIcon, takes
            // audition taps.
            bindTitleClick(downloadHolder.itemView,dataBean,tipListener);
            bindAuditionClick(downloadHolder.icon,dataBean,auditionListener);

            // Passing the normal colors lets a recycled row go back to them when its audition
            // status is 0.
            updateAuditionStatus(dataBean,
                    downloadHolder.auditionIcon,
                    downloadHolder.title,
                    downloadHolder.subtitle,
                    JarUtils.getResources().getColor(R.color.nsdk_voice_audition_title_normal_text_color),
                    JarUtils.getResources().getColor(R.color.nsdk_voice_audition_subtitle_normal_text_color),
                    true);

            bindDownloadClick(downloadHolder.statusButton,dataBean,downloadListener);
            // The click handler bound just above reads the button state only when tapped, so it
            // acts on the state this update sets.
            updateDownloadStatus(dataBean, downloadHolder.statusButton);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null?0:dataList.size();
    }

    public void setDataList(List<VoiceDataBean> dataBeanList){
        this.dataList = dataBeanList;
    }

}
