/*
 * Tests MainActivity end to end under Robolectric through AppTestBase: files are put into emulated
 * storage, the activity is launched with storage permission granted, and the tests then press
 * back, answer dialogs, click rows and run the main looper's clock. Results are read from views,
 * the latest dialog or toast, Firebase Analytics log lines and private fields read by reflection.
 * Most steps that post work call idle() before asserting, so queued fragment and dialog work has
 * run.
 */
package com.selnelia.whatsappstatuspros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnelia.whatsappstatuspros.Model.AppTestBase;
import com.selnelia.whatsappstatuspros.Model.Const;
import com.selnelia.whatsappstatuspros.UtilsDirectory.FacebookAdUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTestBase {

    @Test
    public void withPermissionTheTabsListTheStatuses() throws Exception {
        // Ages of one and two hours are well inside the status list's time window, so both files
        // are listed.
        put(Const.WHATSAPP_STATUSES_LOCATION, "a.jpg", 1);
        put(Const.WHATSAPP_STATUSES_LOCATION, "b.mp4", 2);
        MainActivity activity = launch();

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals("Status", tabs.getTabAt(0).getText());
        assertEquals("Saved", tabs.getTabAt(1).getText());
        // list() lays the RecyclerView out, so its two rows exist as child views to count.
        assertEquals(2, list(activity, R.id.recycler_view).getChildCount());
    }

    @Test
    public void withPermissionRefusedTheActivityFinishes() {
        // Built without granting the permission, so setup leaves a pending request that the shadow
        // can hand back.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertFalse(activity.isFinishing());

        // Answering the same request code with a denial is what must finish the activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backBeforeThePermissionAsksBeforeLeaving() {
        // With no permission and no tabs yet, back must still open the exit dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void aRotatedActivityKeepsOneTabScreen() throws Exception {
        put(Const.WHATSAPP_STATUSES_LOCATION, "a.jpg", 1);
        ActivityController<MainActivity> controller = started();
        // recreate() stands in for a rotation; a back stack of exactly 1 shows the tab screen was
        // not added a second time.
        controller.recreate();
        idle();
        MainActivity activity = controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(1, list(activity, R.id.recycler_view).getChildCount());
    }

    @Test
    public void backClosesAViewerThenAsksBeforeLeaving() throws Exception {
        put(Const.WHATSAPP_STATUSES_LOCATION, "a.jpg", 1);
        MainActivity activity = launch();
        // Tapping row 0's hidden play button opens the viewer; idle() lets its fragment
        // transaction commit.
        list(activity, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.invisible_play_btn_unsaved_status).performClick();
        idle();
        // The first back only pops the viewer: the pager is gone and the tabs remain.
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.viewPager));
        assertNotNull(activity.findViewById(R.id.tablayout));

        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit), shadowOf(exit).getTitle());
        assertEquals(activity.getString(R.string.sure_you_want_to_exit), shadowOf(exit).getMessage());
        // The negative button only dismisses the dialog, so the activity keeps running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** The rating dialog's session is 15: it shows on the 15th exit asked for. */
    private static RatingDialog rateDialogOnExit(MainActivity activity) {
        // The loop makes 14 back presses, exits 1 to 14, none of which may show a RatingDialog;
        // the press after it, the 15th, must.
        for (int exit = 1; exit < 15; exit++)
            activity.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        activity.onBackPressed();
        // The cast throws if the latest dialog is some other kind, which fails the calling test.
        return (RatingDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Keeps the second space-separated word of each log line under FirebaseAnalytics.TAG; a line
     * with no space would throw.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FirebaseAnalytics.TAG))
            events.add(item.msg.split(" ")[1]);
        return events;
    }

    @Test
    public void aRatingIsReportedWithItsStars() {
        RatingDialog rating = rateDialogOnExit(launch());
        // Setting the stars is enough to log the event; no button is pressed.
        rating.getRatingBarView().setRating(4f);
        assertTrue(events().contains("rateUs_4_0_Stars"));
    }

    @Test
    public void feedbackBelowFourStarsIsThanked() {
        MainActivity activity = launch();
        RatingDialog rating = rateDialogOnExit(activity);
        // Two stars plus feedback text, then submit, must end in the thanks toast.
        rating.getRatingBarView().setRating(2f);
        ((EditText) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("More");
        rating.getFormSumbitTextView().performClick();
        assertEquals(activity.getString(R.string.thanks_for_feedback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsAreAskedForTenSecondsAfterTheTabsAndAgainOnExit() {
        // interstitialAd is static and outlives a test, so it is cleared before the delay is
        // measured.
        FacebookAdUtils.interstitialAd = null;
        MainActivity activity = launch();
        // Nine seconds of main-looper time is too early: neither the static ad nor the activity's
        // builder exists yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(FacebookAdUtils.interstitialAd);
        assertNull(ReflectionHelpers.getField(activity, "interstitialBuilder"));

        // One more second, ten in all, must run the delayed ad request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(FacebookAdUtils.interstitialAd);
        Object interstitial = ReflectionHelpers.getField(activity, "interstitialBuilder");
        assertNotNull(interstitial);
        activity.onBackPressed();
        // Back must make a new builder object, not reuse the one from the delay.
        assertNotSame(interstitial, ReflectionHelpers.getField(activity, "interstitialBuilder"));
    }

    @Test
    public void noAdIsAskedForOnceTheActivityIsGone() {
        FacebookAdUtils.interstitialAd = null;
        ActivityController<MainActivity> controller = started();
        // The activity is destroyed before the ten seconds pass, so the delayed request must not
        // run later.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(FacebookAdUtils.interstitialAd);
        assertNull(ReflectionHelpers.getField(controller.get(), "interstitialBuilder"));
    }

    @Test
    public void aSaveFromTheStatusTabIsReported() throws Exception {
        put(Const.WHATSAPP_STATUSES_LOCATION, "a.jpg", 1);
        MainActivity activity = launch();
        list(activity, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.downloadBtn).performClick();
        assertTrue(events().contains("copy_single_file_UN_SAVED_STATUS_SCREEN"));
    }

    @Test
    public void every200thLaunchEmptiesTheThumbnailFolders() throws Exception {
        File unsaved = put(Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION, "old.jpg", 1);
        File saved = put(Const.WHATSAPP_SAVED_THUMBNAILS_LOCATION, "old.jpg", 1);
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes the count before launch reads it; seeding 198 puts the clearing launch
        // two away, so the first launch keeps both thumbnails and the second removes them.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putLong(Const.APP_SESSION_COUNT, 198).commit();

        launch();
        assertTrue(unsaved.exists() && saved.exists());
        launch();
        assertFalse(unsaved.exists() || saved.exists());
    }
}
