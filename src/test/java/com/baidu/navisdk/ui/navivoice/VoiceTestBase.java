/*
 * Gives voice page tests a Robolectric FragmentActivity whose voice and media URLs point at
 * StubServer, and records every VoiceDownloadEvent as "taskId:status" in arrival order. Subclasses
 * call open() to place a page inside a VoiceHostPage, then use waitFor(), row() and click(), which
 * all run the main looper themselves. Teardown relies on the events list: it pauses each recorded
 * task and waits for the voice engine to go idle before it destroys the activity, because that
 * engine and the host's voice manager live on across tests.
 */
package com.baidu.navisdk.ui.navivoice;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenterImpl;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.ui.navivoice.model.VoiceDownloadEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import voicehost.VoiceHostPage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A host activity with the voice server stand-in; records the pages' download events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class VoiceTestBase {
    protected FragmentActivity activity;
    private ActivityController<FragmentActivity> controller;
    protected VoiceHostPage host;
    /**
     * Shared with subclasses for their assertions, and read by tearDownHost to find the tasks to
     * pause; the same task appears once per event.
     */
    protected final List<String> events = new ArrayList<>();
    private final MessageCenter.MessageListener recorder = new MessageCenter.MessageListener() {
        @Override
        public void onMessage(Object message) {
            // The cast holds because the listener is registered only for VoiceDownloadEvent.
            VoiceDownloadEvent e = (VoiceDownloadEvent) message;
            events.add(e.taskId + ":" + e.status);
        }
    };

    @Before
    public void setUpHost() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        System.setProperty("navisdk.voice.url", StubServer.start() + "voice/");
        System.setProperty("navisdk.media.url", StubServer.url() + "voice/media/");
        // Every media source reports a 500 ms duration with no preparation delay, so playback can
        // complete under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Registered before the activity exists, so events raised while a page is first shown are
        // recorded too.
        MessageCenter.getInstance().register(recorder, VoiceDownloadEvent.class);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDownHost() {
        ((MessageCenterImpl) MessageCenter.getInstance()).unregister(recorder);
        // the engine and the host's voice manager outlive the test: pause what it started, let the engine end
        for (String event : new ArrayList<>(events)) {
            // The task id is the text before the last ':', so a task id that itself contains ':'
            // stays whole; a task with several events is paused once for each of them.
            VoiceHostPage.voiceManager().pauseVoiceDownload(event.substring(0, event.lastIndexOf(':')));
        }
        // Waits at most 15 s; the test fails if the engine has not gone idle by then.
        assertTrue(JNIVoicePersonalityControl.sInstance.awaitIdle(15000));
        controller.pause().stop().destroy();
        // Runs the callbacks posted while the activity was destroyed, so none of them leak into
        // the next test.
        shadowOf(getMainLooper()).idle();
    }

    /** Shows a voice page in a host page and gives it. */
    protected <T> T open(int page, Bundle args) {
        // Stored in a field so that row() can search this host's view.
        host = VoiceHostPage.newInstance(page, args);
        // commitNow attaches the host at once, so its child page exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        // The first child fragment is the page. The cast is unchecked, so a wrong T fails only
        // where the caller uses the result.
        return (T) host.getChildFragmentManager().getFragments().get(0);
    }

    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before each pump, so one that already holds returns after only
        // the final idle.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The message lists the recorded events to show how far the download got.
                fail("timed out; events " + events);
            }
            shadowOf(getMainLooper()).idle();
            try {
                // The real pause lets server and engine threads move on between pumps of the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** The row at a position, laid out. */
    protected View row(int listId, int position) {
        RecyclerView list = host.getView().findViewById(listId);
        // An exact 1080 × 6000 px size makes the RecyclerView lay out its rows without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        // A position that did not fit in the 6000 px has no holder, and this line then throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected void click(View view) {
        view.performClick();
        // Runs the work the click posted to the main looper before the caller checks anything.
        shadowOf(getMainLooper()).idle();
    }
}
