/*
 * Binds one row per download status through VoiceDownloadAdapter and records the state and text of
 * each row's DownloadProgressButton. The result is one string, so a single assertion checks the
 * whole mapping from status to button.
 */
package com.baidu.navisdk.ui.navivoice;

import android.widget.FrameLayout;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.navivoice.adapter.BaseVoiceViewHolder;
import com.baidu.navisdk.ui.navivoice.adapter.VoiceDownloadAdapter;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.navivoice.widget.DownloadProgressButton;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The button state and text a row shows for each download status. */
public class VoiceStatusTest extends VoiceTestBase {

    @Test
    public void rowShowsEachStatus() {
        // Statuses 0 to 8, one row each; position i in the adapter holds statuses[i].
        int[] statuses = {0, 1, 2, 3, 4, 5, 6, 7, 8};
        List<VoiceDataBean> beans = new ArrayList<>();
        for (int status : statuses) {
            VoiceDataBean bean = new VoiceDataBean();
            // Each task id is distinct, e.g. "10-1003" for status 3.
            bean.setTaskId("10-100" + status);
            bean.getDownloadBean().setStatus(status);
            // All rows carry progress 40, so any status that shows progress reads "40%". In the
            // expected string, statuses 1 and 5 both give state 2 with that text.
            bean.getDownloadBean().setProgress(40);
            beans.add(bean);
        }
        VoiceDownloadAdapter adapter = new VoiceDownloadAdapter(activity, null, null, null);
        adapter.setDataList(beans);
        FrameLayout parent = new FrameLayout(activity);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < statuses.length; i++) {
            // A fresh holder for each position, so no row keeps state left by an earlier bind.
            BaseVoiceViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            DownloadProgressButton button = holder.itemView.findViewById(R.id.voice_item_download_status);
            // Each row adds "status=state text;", e.g. "2=3 继续下载;".
            shown.append(statuses[i]).append('=').append(button.getState()).append(' ').append(button.getText()).append(';');
        }
        assertEquals("0=1 下载;1=2 40%;2=3 继续下载;3=1 下载;4=4 立即使用;5=2 40%;6=5 使用中;7=4 立即使用;8=6 等待下载;",
                shown.toString());
    }
}
