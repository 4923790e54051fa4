/*
 * Shows a popup of actions for one voice item. The action set is picked from the item's status and
 * id, share is removed when not wanted, and the delete and download labels carry the formatted
 * file size. A click is routed by the chosen action to a DownloadListener with the item's task id.
 * One ActionDialog is created on the first call and reused; a call while it is showing does
 * nothing.
 */
package com.baidu.navisdk.ui.navivoice.control;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.navivoice.listener.DownloadListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.navivoice.widget.ActionDialog;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoiceTipDialogHelper {

	private ActionDialog dialog;
	
	public void dismissDialog() {
		LogUtil.e("voice_pageVoiceTipDialogHelper", "dismissDialog() ");
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	
	public static final VoiceAction[] deleteAndShareActions = {
			VoiceAction.DELETE, VoiceAction.SHARE };

	public static final VoiceAction[] useDeleteShareActions = { VoiceAction.USE,
			VoiceAction.DELETE, VoiceAction.SHARE };
	
	public static final VoiceAction[] downloadShareActions = {
		VoiceAction.DOWNLOAD, VoiceAction.SHARE };
	public static final VoiceAction[] useActions = { VoiceAction.USE };

	/**
	 * Each action carries a label and a text color. DELETE has its own color and the others share
	 * the normal color, both read from resources when the enum is initialised.
	 */
	public static enum VoiceAction {
		USE("使用"), DELETE(
				JarUtils.getResources().getColor(R.color.nsdk_voice_popup_window_del_text_color), "删除"), DOWNLOAD(
				"下载"), SHARE("分享");

		int textColor;
		String text;

		private VoiceAction(String text) {
			this(JarUtils.getResources().getColor(
					R.color.nsdk_voice_popup_window_normal_text_color), text);
		}

		private VoiceAction(int textColor, String text) {
			this.textColor = textColor;
			this.text = text;
		}
	}
	
	

	public void showDialog(Activity activity, VoiceDataBean dataBean, boolean isNeedShare,
		final DownloadListener listener) {
		final String title = dataBean.getTitle();
		final int fileSize = dataBean.getSize();
		int status = dataBean.getItemState().getStatus();
		final String taskId = dataBean.getId();
		LogUtil.e("voice_pageVoiceTipDialogHelper", "showDialog : dataBean - id  = " + taskId
				+ "status =" + status + " isNeedShare = " + isNeedShare);
		if (dialog == null) {
			dialog = new ActionDialog(activity);
		}
		if (dialog.isShowing()) {
			return;
		}

		dialog.setTitleText(title);
		VoiceAction[] actions;
		// Status 4 gives only USE for "putonghua99" and USE, DELETE, SHARE for others. Status 0
		// gives DOWNLOAD and SHARE. Status 6 shows nothing for "putonghua99" and DELETE, SHARE for
		// others. Any other status returns without showing the dialog.
		switch (status) {
		case 4:
			if (TextUtils
					.equals(dataBean.getId(), "putonghua99")) {
				actions = useActions;
			} else {
				actions = useDeleteShareActions;
			}
			break;

		case 0:
			actions = downloadShareActions;
			break;

		case 6:
			if (TextUtils
				.equals(dataBean.getId(), "putonghua99")) 
				return;
			else
				actions = deleteAndShareActions;
			break;

		default:
			return;
		}

		//如果不需要分享，就移除分享按钮
		if (!isNeedShare) {
			// Arrays.asList is fixed-size, so it is copied into an ArrayList before removing.
			List<VoiceAction> actionList = new ArrayList<>(Arrays.asList(actions));
			actionList.removeAll(Arrays.asList(VoiceAction.SHARE));
			actions = actionList.toArray(new VoiceAction[0]);
		}

		String[] texts = new String[actions.length];
		int[] textColors = new int[actions.length];
        // These formatted labels replace the enum text for DOWNLOAD and DELETE; the other actions
        // keep their own labels.
        String downloadName = JarUtils.getResources().getString(
                R.string.nsdk_voice_popup_window_text_download, VoiceDataCenter.getInstance().formatSize(fileSize));
        String deleteName = JarUtils.getResources().getString(
                R.string.nsdk_voice_popup_window_text_delete, VoiceDataCenter.getInstance().formatSize(fileSize));
		for (int i = 0; i < actions.length; i++) {
			String text = actions[i].text;
			if (actions[i] == VoiceAction.DELETE) {
				text = deleteName;
			} else if (actions[i] == VoiceAction.DOWNLOAD) {
				text = downloadName;
			}
			texts[i] = text;
			textColors[i] = actions[i].textColor;
		}
		dialog.setTextColors(textColors);
		dialog.setTexts(texts);
        // actions may have been reassigned above, so a final copy is captured by the click
        // listener.
        final VoiceAction[] finalActions = actions;
		dialog.setOnItemClickListener(new ActionDialog.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
                // A click position past the shown actions is ignored.
                if (position >= finalActions.length) {
                    return;
                }
                if (listener == null) {
                    return;
                }

                switch (finalActions[position]) {
                    case SHARE:
                        listener.clickShared(taskId);
                        break;
                    case DOWNLOAD:
                        listener.clickDownload(taskId);
                        break;
                    case DELETE:
                        listener.clickDel(taskId);
                        break;
                    case USE:
                        listener.clickSwitchVoice(taskId);
                        break;
                    default:
                        break;
                }
			}
		});
		dialog.refresh();
		if (!dialog.isShowing()) {
			// The dialog is shown only for a live activity that is not finishing.
			if (activity != null && !activity.isFinishing()) {
				dialog.show();
			}
		}

	}
}
