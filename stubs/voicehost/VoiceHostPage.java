package voicehost;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.navisdk.framework.interfaces.voice.VoiceFrameworkControl;
import com.baidu.navisdk.framework.interfaces.voice.VoiceShareData;
import com.baidu.navisdk.framework.interfaces.voice.VoiceShareListener;
import com.baidu.navisdk.framework.interfaces.voice.VoiceSwitchListener;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.module.voice.VoiceSwitchData;
import com.baidu.navisdk.ui.navivoice.VoiceManager;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceBaseFragment;
import com.baidu.navisdk.ui.navivoice.abstraction.VoicePageContract;
import com.baidu.navisdk.ui.navivoice.adapter.VoiceListAdapter;
import com.baidu.navisdk.ui.navivoice.model.SquareViewBean;
import com.baidu.navisdk.ui.navivoice.view.VoiceDownloadsFragment;
import com.baidu.navisdk.ui.navivoice.view.VoiceSettingFragment;
import com.baidu.navisdk.ui.navivoice.view.VoiceSquareFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the program that hosts the voice pages (the navigation app): its parent page shows
 * one voice page at a time as a child (square, downloads or settings), hands each the voice
 * manager, the shared page data and page control, switches the speech voice through the voice
 * engine and shares a pack with a send intent. Videos and links open in a viewer.
 */
public class VoiceHostPage extends Fragment implements VoicePageContract.VoicePageData, VoiceFrameworkControl,
        VoiceSwitchListener, VoiceShareListener {
    public static final int SQUARE = 0;
    public static final int DOWNLOADS = 1;
    public static final int SETTINGS = 2;

    private static VoiceManager voiceManager;
    private final Map<String, String> auditionUrls = new HashMap<>();

    /** The one voice manager of the program, with this program's listeners. */
    public static synchronized VoiceManager voiceManager() {
        if (voiceManager == null) {
            voiceManager = new VoiceManager();
        }
        return voiceManager;
    }

    /** A parent page that first shows a voice page; args go to that page. */
    public static VoiceHostPage newInstance(int page, Bundle args) {
        VoiceHostPage host = new VoiceHostPage();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putBundle("args", args);
        host.setArguments(bundle);
        return host;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle state) {
        voiceManager().setVoiceSwitchListener(this);
        voiceManager().setVoiceShareListener(this);
        if (state == null) {
            show(getArguments().getInt("page"), getArguments().getBundle("args"));
        }
    }

    /** Replaces the shown voice page. */
    public VoiceBaseFragment show(int page, Bundle args) {
        VoiceBaseFragment fragment = page == SQUARE ? new VoiceSquareFragment()
                : page == DOWNLOADS ? new VoiceDownloadsFragment() : new VoiceSettingFragment();
        fragment.setArguments(args);
        fragment.setPageParams(voiceManager(), this, this);
        getChildFragmentManager().beginTransaction().replace(getView().getId(), fragment).commitNow();
        return fragment;
    }

    @Override
    public void notifySquareLoaded() {
        if (getView() == null) {
            return;
        }
        RecyclerView list = getView().findViewById(com.baidu.navisdk.R.id.voice_square_recycleview);
        for (SquareViewBean row : ((VoiceListAdapter) list.getAdapter()).getItems()) {
            if (row.getDataBean() != null && row.getDataBean().getTaskId() != null) {
                auditionUrls.put(row.getDataBean().getTaskId(), row.getDataBean().getAudition().getUrl());
            }
        }
    }

    @Override
    public String queryByTaskId(String taskId) {
        return auditionUrls.get(taskId);
    }

    @Override
    public void jumpPage(int pageType, Bundle argument) {
        if (pageType == 4) {
            view(argument.getString("VIDEO_URL"));
        }
    }

    private void view(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no viewer on this device
        }
    }

    @Override
    public boolean isCanSwitchVoice() {
        return true;
    }

    @Override
    public boolean onVoiceDataSwitch(VoiceSwitchData data) {
        boolean ok = JNIVoicePersonalityControl.sInstance.switchVoice(data.taskId, data.path);
        voiceManager().handleVoiceDataSwitchResult(ok);
        return ok;
    }

    @Override
    public boolean isGlobalVoiceExist() {
        return false;
    }

    @Override
    public boolean onLoadCustom(VoiceSwitchData data) {
        return JNIVoicePersonalityControl.sInstance.switchVoice(data.taskId, data.customPath);
    }

    @Override
    public boolean onFreeCustom(VoiceSwitchData data) {
        return JNIVoicePersonalityControl.sInstance.switchVoice(data.taskId, data.path);
    }

    @Override
    public void onShare(ArrayList<VoiceShareData> shareList) {
        VoiceShareData data = shareList.get(0);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, data.title)
                .putExtra(Intent.EXTRA_TEXT, data.title + " " + data.url);
        try {
            startActivity(Intent.createChooser(send, data.title));
        } catch (ActivityNotFoundException e) {
            // nothing to share with on this device
        }
    }
}
