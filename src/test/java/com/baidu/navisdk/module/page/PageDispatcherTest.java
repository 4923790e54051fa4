/*
 * Checks that the shared PageDispatcher hands a page type, its Bundle and any extra arguments to
 * the registered callback, records the type, and returns false when no callback is set.
 */
package com.baidu.navisdk.module.page;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageDispatcherTest {

    @Test
    public void handsPageToItsCallback() {
        PageDispatcher dispatcher = PageDispatcher.getInstance();
        // With no callback set, dispatchPage returns false.
        dispatcher.setCallback(null);
        assertFalse(dispatcher.dispatchPage(2, null));

        List<Object[]> pages = new ArrayList<>();
        // Records each call's type, params and extras for the assertions below.
        dispatcher.setCallback((type, params, extra) -> pages.add(new Object[]{type, params, extra}));
        Bundle params = new Bundle();

        assertTrue(dispatcher.dispatchPage(3, params, "x"));
        assertEquals(3, dispatcher.getPageType());
        assertEquals(1, pages.size());
        assertEquals(3, pages.get(0)[0]);
        assertSame(params, pages.get(0)[1]);
        // Trailing arguments reach the callback as one Object array, here holding just "x".
        assertArrayEquals(new Object[]{"x"}, (Object[]) pages.get(0)[2]);
        // Resets the shared dispatcher so later tests do not see this callback.
        dispatcher.setCallback(null);
    }
}
