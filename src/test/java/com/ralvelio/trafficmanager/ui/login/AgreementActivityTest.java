/*
 * Opens the agreement screen against the server chosen by useServer() and checks that the WebView
 * was given the agreement text. The screen must pass the text through loadDataWithBaseURL, because
 * that is the only WebView call the shadow is checked for, and awaiting it is what holds the
 * content check until the load is done.
 */
package com.ralvelio.trafficmanager.ui.login;

import android.webkit.WebView;

import com.ralvelio.trafficmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.AccountScreens.useServer;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void showsTheServersAgreement() {
        useServer();
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        await(() -> webView.getLastLoadDataWithBaseURL() != null);
        assertTrue(webView.getLastLoadDataWithBaseURL().data.contains("使用本应用即表示您同意遵守本协议"));
    }
}
