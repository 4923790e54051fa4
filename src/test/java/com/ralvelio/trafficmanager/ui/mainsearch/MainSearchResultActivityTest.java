/*
 * Drives one search from the home screen to a result's detail page under Robolectric. Coarse
 * location is granted and the test waits for the home screen's first reading. It then picks the
 * second search type from a dialog, types a keyword and taps search. The intent that the home
 * screen starts is checked and used to build the results screen, and a row click there yields the
 * intent for the detail screen, whose fields are asserted. The base URL property is set once for
 * the class, before any activity exists, so every screen's requests go to the address returned by
 * StubServer.start.
 */
package com.ralvelio.trafficmanager.ui.mainsearch;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search from the home screen to a result's detail, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainSearchResultActivityTest {

    /**
     * Runs once for the whole class rather than before each test, because the server address does
     * not change between tests.
     */
    @BeforeClass
    public static void server() {
        // Must run before any activity is built, so that the screens' Retrofit clients are created
        // against this address.
        System.setProperty(RetrofitFactory.BASE_URL_PROPERTY, StubServer.start());
    }

    /**
     * Reads a view's text as a String; a wrong id gives a null view or a failed cast instead of a
     * failed assertion.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void keywordSearchListsMatchesAndAResultOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this grant the home screen gets no position fix, and the distance shown on the
        // detail screen has nothing to be measured from.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // the home screen: its first fix is where distances are measured from
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView high = home.findViewById(R.id.tvHigh);
        // The header text starts with "--" until the home screen has its data, so this wait keeps
        // the type button from being tapped too early.
        await(() -> !high.getText().toString().startsWith("--"));
        home.findViewById(R.id.btnType).performClick();
        // Runs the queued main-thread work so the type dialog is showing before getLatestDialog is
        // asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is the dialog's second entry, which the next assertions tie to the type extra
        // "tollStation" and to the button's new label.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ((EditText) home.findViewById(R.id.etKeyword)).setText("银川");
        home.findViewById(R.id.btnSearch).performClick();
        // Lets the search click's queued work run, so the started intent is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("收费站", text(home, R.id.btnType));
        // getNextStartedActivity removes the intent from the application's queue of started
        // activities, so each call returns the next one.
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(MainSearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("银川", search.getStringExtra("keyword"));
        assertEquals("tollStation", search.getStringExtra("type"));
        MainSearchResultActivity results = Robolectric.buildActivity(MainSearchResultActivity.class, search).setup().get();
        ListView list = results.findViewById(R.id.listView);
        // The adapter is set only after the search reply arrives, and idling afterwards lays out
        // the rows so that getChildAt returns real views.
        await(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The keyword matches exactly two entries of the chosen type on the server.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("银川南收费站", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

        // Clicks the second row, at position 1 and with id 1, the same row whose title was just
        // checked.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        SearchDetailActivity screen = Robolectric.buildActivity(SearchDetailActivity.class, detail).setup().get();
        assertEquals("银川南收费站", text(screen, R.id.tvTitle));
        assertEquals("位置：银川市永宁县青银高速", text(screen, R.id.tvLocation));
        // The detail layout shows the toll-station lines such as manual exits and hides the
        // fuel-type line, because the item is a toll station.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvMTCOut).getVisibility());
        assertEquals("人工处理出口数：4", text(screen, R.id.tvMTCOut));
        assertEquals(View.GONE, screen.findViewById(R.id.tvOilType).getVisibility());
        // 银川南 lies about 13 km south of the fix
        assertTrue(text(screen, R.id.tvDistance), text(screen, R.id.tvDistance).matches("距离：1[0-9]公里"));
    }
}
