/*
 * Presenter for the voice square page. It fetches the square list over HTTP with a signed
 * parameter set and drives the loading, content and error pages on a SquareView. It turns download
 * and switch status codes into item updates, toasts and dialogs, and plays audition clips through
 * a lazily created AudioPlayer. The requesting flag blocks overlapping requests. downloadFinished
 * is set when a download finishes and consumed by the next switch result. pendingUrl is shared by
 * playListener, urlLoadCallback and the player's finish listener. The constructor registers
 * downloadEventListener with MessageCenter, and onDestroy unregisters it and releases the player
 * and the voice manager.
 */
package com.baidu.navisdk.ui.navivoice.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.jni.nativeif.JNITrajectoryControl;
import com.baidu.navisdk.model.CityManager;
import com.baidu.navisdk.module.cloudconfig.CloudConfigUtils;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenterImpl;
import com.baidu.navisdk.ui.navivoice.abstraction.ActionContextHolder;
import com.baidu.navisdk.ui.navivoice.abstraction.SquareView;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceAction;
import com.baidu.navisdk.ui.navivoice.VoiceActionHelper;
import com.baidu.navisdk.ui.navivoice.listener.AuditionListener;
import com.baidu.navisdk.ui.navivoice.listener.DownloadListener;
import com.baidu.navisdk.ui.navivoice.model.DownloadEvent;
import com.baidu.navisdk.ui.navivoice.model.SquareBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceDownloadBean;
import com.baidu.navisdk.ui.navivoice.utils.VoiceFileUtils;
import com.baidu.navisdk.ui.navivoice.utils.VoiceUrlLoader;
import com.baidu.navisdk.ui.voice.model.VoiceInfo;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.DeviceInfo;
import com.baidu.navisdk.util.common.NetworkUtil;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.http.center.HttpParam;
import com.baidu.navisdk.util.http.center.HttpParamsBuilder;
import com.baidu.navisdk.util.http.center.HttpRequestCenter;
import com.baidu.navisdk.util.http.center.NameValueParam;
import com.baidu.navisdk.util.http.center.ResponseCallback;
import com.baidu.navisdk.util.http.HttpUrlBuilder;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;
import com.baidu.navisdk.vi.VDeviceAPI;
import com.baidu.navisdk.widget.media.AudioPlayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceSquarePresenter extends ActionContextHolder {

	private SquareView view;
	private SquareBean squareData;
	/**
	 * Parsed a second time from the same successful response and read only by hasLocalVoice; it
	 * stays null until the first success, so hasLocalVoice returns false before then.
	 */
	private SquareBean cachedSquareData;
	private AudioPlayer mediaPlayer;
	/**
	 * Set before the request is sent and cleared on both the success and the failure path; while
	 * it is true, requestSquareData returns at once.
	 */
	private boolean requesting = false;
	private boolean downloadFinished = false;
	/**
	 * URL of the audition clip most recently chosen, or null when no clip is loading, playing or
	 * paused.
	 */
	private String pendingUrl;

	private VoiceActionHelper actionHelper;

	public VoiceSquarePresenter(Context context, SquareView view, VoiceAction action) {
		super(context, action);
		this.view = view;
		MessageCenter.getInstance().register(downloadEventListener, DownloadEvent.class, new Class[0]);
        this.actionHelper = new VoiceActionHelper(action);
	}

	/**
	 * 发送广场页面请求.
	 */
	public void requestSquareData() {
		LogUtil.e("voice_page-VoiceSquarePresenter", "requesNet : isRequestNeting is " + requesting);
		if (requesting) {
			return;
		}
		requesting = true;
		view.showLoadingPage();

		HttpRequestCenter.getInstance().get(HttpUrlBuilder.getInstance().getUrl("iceSquareIndex"), buildRequestParams(),
				new ResponseCallback() {

					@Override
					public void onFailure(int errorCode, String errMsg, Throwable t) {
						onRequestFailed(errMsg);
					}

					@Override
					public void onSuccess(int statusCode, String result) {
						requesting = false;
						LogUtil.e("voice_page-VoiceSquarePresenter", result);

						// Starts at -1 so a body that is not JSON or has no errno fails the errno
						// == 0 test and ends on the error page.
						int errno = -1;
						try {
							JSONObject object = new JSONObject(result);
							errno = object.getInt("errno");
						} catch (JSONException e) {

						}

						if (errno == 0) {
							view.showContentPage();
							squareData = SquareBean.parse(result);
							cachedSquareData = SquareBean.parse(result);
							view.showSquare(squareData, getVoiceManager().getCurrentVoice());
						} else {
							onRequestFailed(result);
						}
					}

				}, null);
	}

	/**
	 * 请求失败回调
	 */
	private void onRequestFailed(String result) {
		requesting = false;
		LogUtil.e("voice_page-VoiceSquarePresenter", result);
		view.showErrorPage();
	}

	/**
	 * 构造请求参数
	 */
	private HashMap<String, String> buildRequestParams() {
		// Adds os as "0", then URL-encoded OS version, sv, cuid, city name (empty when null), city
		// id (0 when there is no current city) and phone type. The sign is built from exactly
		// these entries and appended last. If anything throws, the entries added so far are still
		// returned, without a sign.
		List<HttpParam> inputList = new ArrayList<>();
		try {
			inputList.add(new NameValueParam("os", "0"));
			inputList.add(new NameValueParam("osv", URLEncoder.encode(VDeviceAPI.getOsVersion(), "utf-8")));
			inputList.add(new NameValueParam("sv", URLEncoder.encode(DeviceInfo.getSv(), "utf-8")));
			inputList.add(new NameValueParam("cuid", URLEncoder.encode(DeviceInfo.getCuid(), "utf-8")));
			String city = CityManager.getInstance().getCurrentCityName();
			inputList.add(new NameValueParam("city_name", URLEncoder.encode(city == null ? "" : city, "utf-8")));

			int cityId = 0;
			if (CityManager.getInstance().getCurrentCity() != null) {
				cityId = CityManager.getInstance().getCurrentCity().cityId;
			}
			inputList.add(new NameValueParam("cityid", URLEncoder.encode(cityId + "", "utf-8")));
			inputList.add(new NameValueParam("mb", URLEncoder.encode(VDeviceAPI.getPhoneType() + "", "utf-8")));

			String sign = CloudConfigUtils.buildSignSource(inputList);
			inputList.add(new NameValueParam("sign", JNITrajectoryControl.sInstance.getUrlParamsSign(sign)));
		} catch (Exception e) {

		}
		return HttpParamsBuilder.toMap(inputList);
	}

	/**
	 * 选择广场语音
	 */
	public void selectVoice(String taskId) {
		if (StringUtils.isEmpty(taskId)) {
			return;
		}
		// Choosing the voice already in use only shows a toast; nothing is switched or downloaded.
		if (TextUtils.equals(VoiceDataCenter.getInstance().getUsingTaskId(), taskId)) {
			view.showToast("该语音包正在使用中");
			return;
		}
		// An already downloaded voice is switched to and a missing one is downloaded.
		if (isDownloaded(taskId)) {
			getVoiceManager().switchVoice(taskId);
		} else {
			startVoice(taskId, "openapi");
		}
	}


    public void confirmDownload(VoiceDataBean dataBean, boolean hasBigVoiceFlag) {
        if (dataBean == null) {
            return;
        }
        // On network type 1, or when hasBigVoiceFlag is set, the download starts without passing
        // the size; otherwise the size is passed as well.
        if (NetworkUtil.isNetworkType(getContext(), ConnectivityManager.TYPE_WIFI)||hasBigVoiceFlag) {
            actionHelper.download(dataBean.getId(), dataBean.getTitle());
        } else {
            actionHelper.download(dataBean.getId(), dataBean.getTitle(), dataBean.getSize());
        }
    }
	/**
	 * 下载状态回调处理
	 */
	public void handleDownloadStatus(String taskId, int downloadStatus, int arg) {
		switch (downloadStatus) {
			case 0: {
				LogUtil.e("voice_page-VoiceSquarePresenter", "handleVoiceDownIdel taskId :" + taskId);
				if (view != null) {
					view.refresh();
				}
			}
			break;

			case 5: {
				LogUtil.e("voice_page-VoiceSquarePresenter", "handleVoiceDownStart taskId :" + taskId + " startType :" + arg);
				if (view != null) {
					view.updateItem(taskId, downloadStatus, arg);
				}
			}
			break;

			case 8: {
				LogUtil.e("voice_page-VoiceSquarePresenter", "handleVoiceDownWaiting taskId : " + taskId);
				if (view != null) {
					VoiceDownloadBean voiceItemDataBean = getVoiceManager().getDownloadBean(taskId);
					view.updateItem(taskId, downloadStatus, voiceItemDataBean.getProgress());
				}
			}
			break;

			case 1: {
				LogUtil.e("voice_page-VoiceSquarePresenter", "handleVoiceDownUpdate taskId :" + taskId + " progress :" + arg);
				if (view != null) {
					view.updateItem(taskId, downloadStatus, arg);
				}
			}
			break;

			case 3: {
				LogUtil.e("voice_page-VoiceSquarePresenter", "handleVoiceDownError taskId :" + taskId + " errorType :" + arg);
				if (view != null) {
					view.showToast("下载错误");
					view.updateItem(taskId, downloadStatus, arg);
				}
			}
			break;

			case 2: {
				LogUtil.e("voice_page-VoiceSquarePresenter", "handleVoiceDownPause taskId :" + taskId + " pauseCause :" + arg);

				if (view != null) {
					// Pause causes 262 and 261 share one toast and 263 gets another; any other
					// cause shows no toast.
					if (arg == 262 || arg == 261) {
						view.showToast(JarUtils.getResources().getString(R.string.nsdk_string_voice_downloading_not_wifi));
					}

					if (arg == 263) {
						view.showToast(JarUtils.getResources().getString(R.string.nsdk_string_voice_downloading_failed));
					}

					VoiceDownloadBean voiceItemDataBean = getVoiceManager().getDownloadBean(taskId);
					// A paused item with zero progress is shown with status 0, the same as idle,
					// rather than as paused.
					if (voiceItemDataBean.getProgress() == 0) {
						view.updateItem(taskId, 0, voiceItemDataBean.getProgress());
					} else {
						view.updateItem(taskId, downloadStatus, voiceItemDataBean.getProgress());
					}
				}
			}
			break;

			case 4: {
				LogUtil.e("voice_page-VoiceSquarePresenter", "handleVoiceDownFinish taskId : " + taskId + " progress :" + arg);
				if (view != null) {
					// Finish is always drawn at 100 whatever arg carries.
					view.updateItem(taskId, downloadStatus, 100);
				}

				// The next switch result calls onSwitchAfterDownload once and clears it.
				downloadFinished = true;
			}
			break;

			case 16: {
				view.showProgressDialog("切换中...");
			}
			break;

			case 6: {
				handleSwitchResult(taskId, true);
			}
			break;

			case 7: {
				handleSwitchResult(taskId, false);
			}
			break;

			case 9: {
				if (view != null) {
					view.showToast(JarUtils.getResources().getString(R.string.nsdk_voice_listener_load_fail));
					view.refresh();
				}
			}
			break;
		}
	}

	/**
	 * 切换结果处理
	 */
	public void handleSwitchResult(String taskId, boolean succeed) {
		LogUtil.e("voice_page-VoiceSquarePresenter", "handleSwitchEvent taskId= " + taskId + ", succeed= " + succeed);
		// Only a successful switch stops the audition clip; both outcomes refresh the list and
		// close the progress dialog.
		if (succeed) {
			resetPlayback();
		}
		if (view != null) {
			view.refresh();
			view.dismissProgressDialog();

			if (downloadFinished) {
				downloadFinished = false;
				view.onSwitchAfterDownload();
			}
		}
	}


	/**
	 * 刷新item状态
	 */
	public void refreshItemState(VoiceDataBean itemDataBean) {
		if ((itemDataBean == null) || TextUtils.isEmpty(itemDataBean.getId())) {
			return;
		}

		// The item first takes the manager's download bean, then two overrides run in order, so
		// the current-voice status set last wins over the waiting status.
		VoiceDownloadBean voiceItemDataBean = getVoiceManager().getDownloadBean(itemDataBean.getId());
		itemDataBean.setDownloadBean(voiceItemDataBean);

		{//add download next state show
			List<String> waitingTaskIds = getVoiceManager().getWaitingTaskIds();
			for (String waitingTaskId : waitingTaskIds) {
				if (TextUtils.equals(waitingTaskId, itemDataBean.getId())) {
					VoiceDownloadBean itemBean = getVoiceManager().getDownloadBean(waitingTaskId);
					// A waiting task that has no progress yet is marked 8; one with progress keeps
					// its status.
					itemDataBean.getItemState().setStatus((itemBean.getProgress() == 0) ? 8 : itemDataBean.getItemState().getStatus());
					itemDataBean.getItemState().setProgress(itemDataBean.getItemState().getProgress());
				}
			}
		}

		{//add set current state show
			String taskId = VoiceDataCenter.getInstance().getUsingTaskId();
			if (taskId == null) {
				// With no voice in use, the item with id "putonghua99" is treated as current.
				taskId = "putonghua99";
			}

			if (TextUtils.equals(taskId, itemDataBean.getId())) {
				// The current voice is forced to status 6 at progress 100 whatever its download
				// state.
				itemDataBean.getItemState().setStatus(6);
				itemDataBean.getItemState().setProgress(100);
			}
		}
	}

	public boolean hasLocalVoice(String taskId) {
		if (cachedSquareData == null) {
			return false;
		}
		return cachedSquareData.contains(taskId);
	}

	public boolean isDownloaded(String taskId) {
		return getVoiceManager().isDownloaded(taskId);
	}

	private void startTask(String taskId) {
		startVoice(taskId, "navi");
	}

	/**
	 * 下载语音
	 *
	 */
	private void startVoice(String taskId, String choicePage) {
		// Without a network only a toast is shown. Ids "9999" or starting with "2-" download only
		// on Wi-Fi and otherwise open the no-Wi-Fi dialog for that id; all other ids download on
		// any network. choicePage is "openapi" from selectVoice and "navi" from startTask.
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			view.showToast(JarUtils.getResources().getString(R.string.nsdk_voice_not_network));
			return;
		}

		if ("9999".equals(taskId)
				|| taskId.startsWith("2-")) {
			if (NetworkUtil.isNetworkType(getContext(), ConnectivityManager.TYPE_WIFI)) {
				getVoiceManager().startDownload(taskId, choicePage);
			} else {
				view.showNoWifiDialog(taskId);
			}
		} else {
			getVoiceManager().startDownload(taskId, choicePage);
		}
	}

    private void showShareInfo(String taskId) {
        // The progress dialog is shown only when the manager has no VoiceInfo for the id;
        // downloadEventListener dismisses the progress dialog on any DownloadEvent.
        VoiceInfo content = getVoiceManager().getVoiceInfo(taskId);
        if (null == content) {
            view.showProgressDialog("正在获取分享信息...");
        }
    }

	private void showConfigError() {
		view.refresh();
		TipTool.onCreateToastDialog(getContext(), "获取配置信息失败");
	}

	/**
	 * Called from the first play click; with no context the player stays null and onPlayClick
	 * returns.
	 */
	private void initPlayer() {
		if (getContext() != null) {
			mediaPlayer = new AudioPlayer(getContext(), false, true);
			mediaPlayer.setPlayFinishListener(new AudioPlayer.PlayFinishListener() {

				@Override
				public void onPlayFinish(String url) {
					// Only a finished file matching the pending clip clears pendingUrl, but the
					// audition state is reset to 0 on every finish.
					if (pendingUrl != null && VoiceFileUtils.isMatchedFile(pendingUrl, url)) {
						pendingUrl = null;
					}

					view.setAuditionState(0, null);
				}
			});
		}
	}

	public void onResume() {
	}

	public void retry() {
		resetPlayback();
	}

	private void resetPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		pendingUrl = null;
		view.setAuditionState(0, null);
	}

	public void onDestroy() {
		// The player is set to null after release, so a play click after this would build a new
		// one.
		getVoiceManager().release();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		((MessageCenterImpl) MessageCenter.getInstance()).unregister(downloadEventListener);
	}

	private MessageCenter.MessageListener downloadEventListener = new MessageCenter.MessageListener() {
		@Override
		public void onEvent(Object message) {
			// Any DownloadEvent closes the progress dialog; a failed one also refreshes the list
			// and shows a config-error toast.
			if (message == null || !(message instanceof DownloadEvent)) {
				return;
			}

			DownloadEvent event = (DownloadEvent) message;
			view.dismissProgressDialog();
			if (!event.success) {
				showConfigError();
			}
		}
	};

	public DownloadListener itemActionListener = new DownloadListener() {

		@Override
		public void clickDownload(String taskId) {
			LogUtil.e("voice_page-VoiceSquarePresenter", "clickDownload() : taskId =  " + taskId);
			// The second statistic value is "3" on a secondary page and "1" otherwise; the third
			// marks the action: "1" download, "2" switch, "4" share, "6" audition.
			UserOpStatistic.getInstance().add("3.12.1.3", view.isSecondaryPage() ? "3" : "1", "1", null);
			startTask(taskId);
		}

		@Override
		public void clickPause(String taskId) {
			LogUtil.e("voice_page-VoiceSquarePresenter", "clickPause() : taskId =  " + taskId);

			getVoiceManager().pauseDownload(taskId);
		}

		@Override
		public void clickResume(String taskId) {
			LogUtil.e("voice_page-VoiceSquarePresenter", "clickResume() : taskId =  " + taskId);

			// Resume goes through the same network and Wi-Fi checks as a fresh download.
			startTask(taskId);
		}


		@Override
		public void clickSwitchVoice(String taskId) {
			LogUtil.e("voice_page-VoiceSquarePresenter", "clickSwitchVoice() : taskId =  " + taskId);
			UserOpStatistic.getInstance().add("3.12.1.3", view.isSecondaryPage() ? "3" : "1", "2", null);
			view.showProgressDialog("切换中...");
			getVoiceManager().switchVoice(taskId);
		}

		@Override
		public void clickDel(String taskId) {
			LogUtil.e("voice_page-VoiceSquarePresenter", "clickDel() : taskId =  " + taskId);

			// The delete dialog gets 3 on a secondary page and 1 otherwise.
			view.showDeleteDialog(taskId, view.isSecondaryPage() ? 3 : 1);
		}

		@Override
		public void clickShared(String taskId) {
			LogUtil.e("voice_page-VoiceSquarePresenter", "clickShared()");
			UserOpStatistic.getInstance().add("3.12.1.3", view.isSecondaryPage() ? "3" : "1", "4", null);
			if (!NetworkUtil.isNetworkAvailable(getContext())) {
				view.showToast(JarUtils.getResources().getString(R.string.nsdk_voice_not_network));
				return;
			}

			showShareInfo(taskId);
		}

	};

	public AuditionListener playListener = new AuditionListener() {

		@Override
		public void onPlayClick(VoiceDataBean dataBean) {

			UserOpStatistic.getInstance().add("3.12.1.3", view.isSecondaryPage() ? "3" : "1", "6", null);
			if (mediaPlayer == null) {
				initPlayer();
			}

			if (mediaPlayer == null) {
				return;
			}

			if (!NetworkUtil.isNetworkAvailable(getContext())) {
				view.showToast(JarUtils.getResources().getString(R.string.nsdk_voice_not_network));
				return;
			}

			// Example: with A pending, a click on B stops A, sets pendingUrl to B and starts
			// loading B. A click on A while A is pending sets state 2 and resumes without
			// reloading. An empty url that differs from the pending one only stops playback.
			String url = dataBean.getAudition().getUrl();
			if (!StringUtils.isEmpty(pendingUrl) && !url.equals(pendingUrl)) {
				mediaPlayer.stop();
			}

			if (!StringUtils.isEmpty(pendingUrl) && url.equals(pendingUrl)) {
				view.setAuditionState(2, url);
				mediaPlayer.resume();
			} else if (!StringUtils.isEmpty(url)) {
				pendingUrl = url;
				new VoiceUrlLoader().load(url, urlLoadCallback);
			}
		}

		@Override
		public void onPauseClick(VoiceDataBean dataBean) {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
			// pendingUrl is kept on pause so the next click on the same clip resumes instead of
			// reloading.
			view.setAuditionState(3, pendingUrl);
		}
	};

	public VoiceUrlLoader.LoadCallback urlLoadCallback = new VoiceUrlLoader.LoadCallback() {

		@Override
		public void onLoadStart(String url) {
			view.setAuditionState(1, url);
        }

        @Override
		public void onLoadSuccess(String url, String localPath) {
			// A load that finishes after the user picked another clip no longer matches pendingUrl
			// and is not played.
			if (mediaPlayer != null && url.equals(pendingUrl)) {
				view.setAuditionState(2, url);
				mediaPlayer.play(localPath);
			}
		}

		@Override
		public void onLoadFail(String url, String errorMessage) {
			view.showToast(JarUtils.getResources().getString(R.string.nsdk_string_rg_voice_load_url_fail));
			// A failed earlier load leaves a newer pending clip and its state alone.
			if (url.equals(pendingUrl)) {
				view.setAuditionState(0, url);
				pendingUrl = null;
			}
		}
	};

}
