/*
 * Splash screen that shows a server-provided background image, counts down from 5, and then opens
 * GuideActivity on a first launch or MainActivity afterwards. The image's file name is kept in the
 * tm preferences under splash. With no name stored, it downloads the image and shows it now.
 * Otherwise it shows the stored file at once and, in the background, downloads a newer image only
 * for the next launch. A Timer drives the once-a-second countdown, and the skip button, the last
 * tick and onDestroy each cancel it.
 */
package com.ralvelio.trafficmanager.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.OtherApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.main.MainActivity;
import com.ralvelio.trafficmanager.util.FileUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.tvSecond)
    TextView tvSecond;
    @BindView(R.id.btnSkip)
    LinearLayout btnSkip;

    /**
     * Countdown value to show next; it starts at 5 and drops by one after each display.
     */
    private int mIndex = 5;
    private Timer mTimer;
    private OtherApi service;
    private SharedPreferences sp;

    @Override
    public int getLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    @SuppressLint("CheckResult")
    public void initViews() {
        StatService.start(this);
        ButterKnife.bind(this);

        service = RetrofitFactory.instance.create(OtherApi.class);
        // The tm preferences hold splash, the stored image file name, and isFirst, which this
        // class only reads, with a default of true so a fresh install goes to the guide.
        sp = getSharedPreferences("tm", MODE_PRIVATE);

        // An empty stored name means no splash image has been saved yet, so this path downloads
        // one and shows it now; the else path reuses the saved file.
        if (TextUtils.isEmpty(sp.getString("splash", ""))) {
            service.getImg().map(new Function<BaseResponse<String>, File>() {
                @Override
                public File apply(BaseResponse<String> stringBaseResponse) {
                    File file = null;
                    if (stringBaseResponse.getCode() == 200) {
                        try {
                            String path = stringBaseResponse.getData();
                            // The local name is the last path segment, so /upload/splash/a.jpg
                            // gives a.jpg; a path with no slash gives lastIndexOf -1, and the
                            // whole string is used.
                            String fileName =
                                    path.substring(path.lastIndexOf("/") + 1);
                            file = new File(getFilesDir().getAbsolutePath(), fileName);
                            // A file already present under that name is reused without
                            // downloading.
                            if (!file.exists()) {
                                // Downloads from the base URL system property, or DEFAULT_BASE_URL
                                // when it is unset, plus the returned path. get() blocks until
                                // Glide finishes, which is why this map runs on Schedulers.io().
                                File cacheFile =
                                        Glide.with(WelcomeActivity.this).load(System.getProperty(
                                                RetrofitFactory.BASE_URL_PROPERTY, RetrofitFactory.DEFAULT_BASE_URL) +
                                                stringBaseResponse.getData()).downloadOnly
                                                (Target.SIZE_ORIGINAL,
                                                        Target.SIZE_ORIGINAL)
                                                .get();
                                file.createNewFile();
                                // Copied out of Glide's cache into the app files directory under
                                // the name that gets stored in splash, so later launches read it
                                // from there.
                                FileUtil.copy(cacheFile, file);

                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            file = null;
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            file = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A partly written file would pass the exists check above next time.
                            file.delete();
                            file = null;
                        }
                    }
                    // This returns null on a non-200 code or a caught exception. RxJava 2 turns a
                    // null from map into a NullPointerException, so that case ends in the error
                    // consumer with the toast rather than in accept.
                    return file;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File imageFile) {
                            if (imageFile != null) {
                                // The name is saved only after a successful fetch, so if the first
                                // attempt fails, splash stays empty and the next launch tries
                                // again.
                                sp.edit().putString("splash", imageFile.getName()).apply();
                                Glide.with(WelcomeActivity.this).load(imageFile)
                                        .into(bg);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            toast("网络异常");
                        }
                    });
        } else {//获取本地
            // The stored image is shown immediately, before the network request below starts.
            String localFileName = sp.getString("splash", "");
            File file = new File(getFilesDir().getAbsolutePath(), localFileName);
            Glide.with(this).load(file).into(bg);
            // Background refresh: a new image is saved for the next launch but not shown now.
            service.getImg().map(new Function<BaseResponse<String>, File>() {
                @Override
                public File apply(BaseResponse<String> stringBaseResponse) {
                    if (stringBaseResponse.getCode() == 200) {
                        try {
                            String path = stringBaseResponse.getData();
                            String fileName =
                                    path.substring(path.lastIndexOf("/") + 1);
                            File file = new File(getFilesDir().getAbsolutePath(), fileName);
                            // Downloads only when the server's file name differs from the stored
                            // one; when the names match, the function returns null.
                            if (!sp.getString("splash", "").equals(fileName)) {
                                File cacheFile =
                                        Glide.with(WelcomeActivity.this).load(System.getProperty(
                                                RetrofitFactory.BASE_URL_PROPERTY, RetrofitFactory.DEFAULT_BASE_URL) +
                                                stringBaseResponse.getData()).downloadOnly
                                                (Target.SIZE_ORIGINAL,
                                                        Target.SIZE_ORIGINAL)
                                                .get();
                                file.createNewFile();
                                FileUtil.copy(cacheFile, file);
                                return file;

                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // A null from a matching name, a non-200 code or a caught exception goes to
                    // the empty error consumer, because RxJava 2 rejects null. The stored name
                    // therefore stays unchanged.
                    return null;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File imageFile) {
                            if (imageFile != null) {
                                sp.edit().putString("splash", imageFile.getName()).apply();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {

                        }
                    });
        }

        // The timer fires at once and then every 1000 ms; each tick posts to the UI thread because
        // views may only be touched there.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the value, then decrements it. Ticks at 0 s to 5 s show 5, 4, 3,
                        // 2, 1 and 0, and after showing 0 mIndex is -1, which ends the countdown
                        // about 5 s in.
                        tvSecond.setText(mIndex-- + "");

                        if (mIndex == -1) {
                            mTimer.cancel();
                            if (sp.getBoolean("isFirst", true)) {
                                startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
                            } else {
                                Intent intent = new Intent(WelcomeActivity.this,
                                        MainActivity.class);
                                // Only this countdown path forwards a non-empty name extra to
                                // MainActivity; the skip button starts it with no extras.
                                if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                                    intent.putExtra("name", getIntent().getStringExtra("name"));
                                }
                                startActivity(intent);
                            }
                            // finish removes the splash screen, so Back from the next screen does
                            // not return here.
                            finish();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @OnClick(R.id.btnSkip)
    public void onViewClicked() {
        // Cancelling here stops further countdown ticks, so the timer does not later start a
        // second navigation.
        mTimer.cancel();
        if (sp.getBoolean("isFirst", true)) {
            startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
        } else {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer when the activity is destroyed some other way, so no tick keeps posting
        // UI updates to a destroyed activity.
        mTimer.cancel();
    }
}
