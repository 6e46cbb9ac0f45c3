/*
 * Drives the offer wall and the start screen under Robolectric and checks the intents and dialogs
 * they produce. Each test builds an activity through setup, acts on a view or the latest dialog,
 * then reads the next started intent from the activity's shadow. Dialog taps idle the main looper
 * so that work the click posts has run before anything is checked.
 */
package com.quabera.walkthroughapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.quabera.walkthroughapp.activity.AppsActivity;
import com.quabera.walkthroughapp.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Offer wall swipe, and the start screen's rate, share, update and rating prompts. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * Both store URLs in these tests embed this id, so it has to equal the package name the app
     * puts into its links.
     */
    private static final String ID = "com.quabera.walkthroughapp";

    private static StartActivity start(Object... settings) {
        Harness.settings(settings);
        // setup() carries the activity through create, start and resume, so any dialog shown at
        // launch already exists when this returns.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static void assertStorePage(Activity a) {
        // Takes the oldest started intent not yet read; if nothing was started it is null, and the
        // next line fails the test.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=" + ID, i.getDataString());
    }

    /** Taps the latest dialog's positive button and checks its text. */
    private static void tapDialog(int text) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View b = d.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(d.getContext().getString(text), ((android.widget.Button) b).getText().toString());
        b.performClick();
        // Runs what the click posted to the main looper, so an activity started from there is
        // already recorded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, long t, float x) {
        // The arguments are down time 0, event time t, the action, x, y 30 and no meta state, so
        // only time and x change across a gesture.
        MotionEvent e = MotionEvent.obtain(0, t, action, x, 30, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void swipeLeftOpensStartScreen() {
        Harness.settings();
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        View v = apps.findViewById(R.id.view);
        // x goes 600, 400, 200, 100 over 0, 40, 80 and 100 ms, a 500 px leftward swipe at 5 px per
        // ms.
        touch(v, MotionEvent.ACTION_DOWN, 0, 600);
        touch(v, MotionEvent.ACTION_MOVE, 40, 400);
        touch(v, MotionEvent.ACTION_MOVE, 80, 200);
        touch(v, MotionEvent.ACTION_UP, 100, 100);
        Intent i = shadowOf(apps).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), i.getComponent().getClassName());
        // The offer wall must close itself after starting the start screen, not stay under it.
        assertTrue(apps.isFinishing());
    }

    @Test
    public void rateOpensStorePage() {
        StartActivity a = start();
        a.findViewById(R.id.btnRate).performClick();
        // Robolectric does not yet check resolution here, so the market intent is recorded even
        // though no app handles it.
        assertStorePage(a);
        // No store app answers: only a browser can open the link, so the web page opens.
        String web = "https://play.google.com/store/apps/details?id=" + ID;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(a.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // From here an intent nothing resolves makes startActivity throw, so the market link fails
        // and only the browser entry registered above can take the web URL.
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.btnRate).performClick();
        assertEquals(web, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsStoreLinkThroughChooser() {
        StartActivity a = start();
        a.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // contains rather than equals, so share text around the link does not break the check.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + ID));
    }

    @Test
    public void updateDialogReplacesRatingPrompt() {
        StartActivity a = start("UpdateState", true);
        // Only one dialog at launch means the update dialog is shown in place of the rating
        // prompt, not beside it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        tapDialog(R.string.update_dialog_button);
        assertStorePage(a);
    }

    @Test
    public void ratingPromptShowsOnceAndOpensStorePage() {
        StartActivity a = start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        tapDialog(R.string.rating_dialog_button);
        assertStorePage(a);
        // Shown dialogs accumulate within one test, so a count still at 1 proves the second launch
        // showed no rating prompt.
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
