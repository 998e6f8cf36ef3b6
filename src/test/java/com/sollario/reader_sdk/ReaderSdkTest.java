/*
 * Exercises the action manager's observer list. A notify from a background thread is posted to the
 * main looper rather than run at once, and listeners run in the order they were added. A disabled
 * listener is skipped until it is enabled again, and a removed one gets nothing further. Each
 * listener records the action name, and the first also records whether it ran on the main looper.
 */
package com.sollario.reader_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sollario.feedapp.Readers;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.action.PSActionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderSdkTest {
    @Test
    public void actionsReachEnabledObserversOnTheUiThread() throws Exception {
        Readers.start();
        PSActionManager actions = ReaderManagerInstance.getInstance().getActionManager();
        List<String> got = new ArrayList<>();
        IActionListener first = action -> {
            got.add("first " + action.getName() + (Looper.myLooper() == Looper.getMainLooper()));
            return true;
        };
        // got.add returns a boolean, which is the result IActionListener expects, as the first
        // listener's return true shows.
        IActionListener second = action -> got.add("second " + action.getName());
        actions.addObserver(first);
        actions.addObserver(second);
        Thread notifier = new Thread(() -> actions.notify(new Action(Action.ActionName.PAGE_CHANGED, "test")));
        notifier.start();
        notifier.join();
        // Nothing has run yet, because the notification waits on the main looper until it is
        // idled.
        assertTrue(got.isEmpty());
        ShadowLooper.idleMainLooper();
        actions.disableObserver(first);
        // Sent from the test's own main thread, this notify reaches listeners without another
        // idle, as the final list shows; only the second listener records it while the first is
        // disabled.
        actions.notify(new Action(Action.ActionName.EDITION_CLOSED, "test"));
        actions.enableObserver(first);
        actions.removeObserver(second);
        actions.notify(new Action(Action.ActionName.NAVBAR_TOGGLE, "test"));
        assertEquals(Arrays.asList("first PAGE_CHANGEDtrue", "second PAGE_CHANGED", "second EDITION_CLOSED", "first NAVBAR_TOGGLEtrue"), got);
    }
}
