/*
 * Opens the image and video viewers from a list and checks what they show and do. open() puts
 * three files of one kind aged 1, 2 and 3 hours, launches, switches to the Saved tab when asked,
 * taps row 1 and returns the pager; it also sets the activity field that click, videoPage and
 * sharedTo use, so each test calls it first. The tests then change pages with swipeTo, click the
 * viewer's buttons, and check the page in view, video paths, saved copies, shared streams and
 * toasts.
 */
package com.selnelia.whatsappstatuspros.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.selnelia.whatsappstatuspros.MainActivity;
import com.selnelia.whatsappstatuspros.Model.AppTestBase;
import com.selnelia.whatsappstatuspros.Model.Const;
import com.selnelia.whatsappstatuspros.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The full-screen image and video viewers, opened from the lists as the app runs them. */
public class ViewersTest extends AppTestBase {
    private static final String STATUSES = Const.WHATSAPP_STATUSES_LOCATION;
    private static final String SAVED = Const.WHATSAPP_SAVED_STATUSES_LOCATION;

    /**
     * Set by open(); null until then.
     */
    private MainActivity activity;

    /** Three statuses of one kind, a.*, b.*, c.*, newest first; opens the viewer at b. */
    private ViewPager open(String list, String type, int pagerId) throws Exception {
        // Ages of 1, 2 and 3 hours order the list a, b, c, so row 1 is b.
        put(list, "a" + type, 1);
        put(list, "b" + type, 2);
        put(list, "c" + type, 3);
        activity = launch();
        boolean saved = list.equals(SAVED);
        // Saved-tab rows only exist as views once tab 1 is selected and the looper has run.
        if (saved) {
            ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
            idle();
        }
        // The hidden play button's id differs between the two tabs' rows.
        list(activity, saved ? R.id.recycler_view_saved : R.id.recycler_view).findViewHolderForAdapterPosition(1).itemView
                .findViewById(saved ? R.id.invisible_play_btn_saved_status : R.id.invisible_play_btn_unsaved_status).performClick();
        idle();
        // Null when the viewer that opened does not use this pager id.
        return activity.findViewById(pagerId);
    }

    private static void swipeTo(ViewPager pager, int page) {
        // false skips smooth scrolling, so the page settles at once and idle() has nothing left to
        // animate.
        pager.setCurrentItem(page, false);
        idle();
    }

    /** The file whose image the page in view shows. */
    private static String shownImage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page in view is the child whose left edge equals the pager's scroll offset; the
            // pages kept alongside it sit at other offsets.
            if (page.getLeft() == pager.getScrollX())
                return new File(shadowOf(((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap()).getCreatedFromPath()).getName();
        }
        return null;
    }

    /** The VideoView of the video page at the given position. */
    private VideoView videoPage(int position) {
        // The viewer fragment is found by its tag, and its child fragments are the pages, each
        // matched by its "key" argument against the position.
        for (Fragment fragment : activity.getSupportFragmentManager().findFragmentByTag("VideoSwipeFragment").getChildFragmentManager().getFragments())
            if (fragment instanceof VideoPlayFragment && fragment.getArguments().getInt("key") == position)
                return fragment.getView().findViewById(R.id.videoView);
        // Null when the page at that position has not been created.
        return null;
    }

    private static String read(String location) throws Exception {
        return new String(Files.readAllBytes(storage(location).toPath()));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Both a chooser and a direct intent are accepted; either way the stream must read back as the
     * original content.
     */
    private Intent sharedTo(String location, String content) throws Exception {
        assertEquals(content, read(location));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Intent send = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        assertEquals(content, readShared(send));
        return send;
    }

    @Test
    public void imageViewerOpensAtTheTappedImageAndPagesInListOrder() throws Exception {
        ViewPager pager = open(STATUSES, ".jpg", R.id.viewPager);
        // The viewer opens at the tapped row, b, and page 2 then 0 follow list order.
        assertEquals("b.jpg", shownImage(pager));
        swipeTo(pager, 2);
        assertEquals("c.jpg", shownImage(pager));
        swipeTo(pager, 0);
        assertEquals("a.jpg", shownImage(pager));
    }

    @Test
    public void imageViewerSharesTheShownImage() throws Exception {
        swipeTo(open(STATUSES, ".jpg", R.id.viewPager), 2);
        click(R.id.share_status_layout);
        Intent send = sharedTo("/.SelneliaStatusDownloader/" + Const.TEMP_SHARING_IMAGE, "c.jpg");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
    }

    @Test
    public void imageViewerSendsTheShownImageToWhatsAppOrSaysItIsMissing() throws Exception {
        open(STATUSES, ".jpg", R.id.viewPager);
        click(R.id.make_status_layout);
        Intent send = sharedTo("/.SelneliaStatusDownloader/" + Const.TEMP_SHARING_IMAGE, "b.jpg");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The direct send is image/jpeg and addressed to the package in
        // Const.WHATS_APP_PACKAGE_NAME.
        assertEquals("image/jpeg", send.getType());
        assertEquals(Const.WHATS_APP_PACKAGE_NAME, send.getPackage());

        // checkActivities(true) makes starting an unresolved intent fail; nothing is registered
        // for that package, so the next click must show the toast.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.make_status_layout);
        assertEquals("Whatsapp not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageViewerSavesTheShownImageOnlyFromTheStatusTab() throws Exception {
        swipeTo(open(STATUSES, ".jpg", R.id.viewPager), 2);
        click(R.id.saveBtnLayout);
        // Page 2 is c, so the saved copy holds c.jpg's content.
        assertEquals("c.jpg", read(SAVED + "c.jpg"));
    }

    @Test
    public void imageViewerFromTheSavedTabHasNoSave() throws Exception {
        open(SAVED, ".jpg", R.id.viewPager);
        View save = activity.findViewById(R.id.saveBtnLayout);
        // From the Saved tab the save control is hidden and neither it nor its image button can be
        // clicked.
        assertEquals(View.INVISIBLE, save.getVisibility());
        assertFalse(save.isClickable());
        assertFalse(activity.findViewById(R.id.imgBtnSave).isClickable());
    }

    @Test
    public void imageViewerBackArrowShowsTheListAgain() throws Exception {
        open(STATUSES, ".jpg", R.id.viewPager);
        click(R.id.back_arrow);
        assertNull(activity.findViewById(R.id.viewPager));
        // The viewer is gone and the back stack keeps one entry, the tab screen.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void imageViewerRateMenuOpensTheStoreOrSaysNoAppCan() throws Exception {
        open(STATUSES, ".jpg", R.id.viewPager);
        shadowOf(activity).clickMenuItem(R.id.menu_rateus_fragment_swipe);
        // With no app that resolves the store intent, the menu item shows the not-found toast.
        assertEquals(activity.getString(R.string.not_found_any_supporting_app), ShadowToast.getTextOfLatestToast());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(Const.MARKET_URL + Const.WHAT_STATUS_PRO));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "store";
        app.activityInfo.name = "Store";
        // Registering an activity for the same intent lets the next click start it with that
        // market Uri.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, app);
        shadowOf(activity).clickMenuItem(R.id.menu_rateus_fragment_swipe);
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void videoViewerPlaysTheTappedVideoLooping() throws Exception {
        open(STATUSES, ".mp4", R.id.pagerVideoSwipePlay);
        VideoView video = videoPage(1);
        // The page at position 1 is set to play b.mp4.
        assertEquals(storage(STATUSES + "/b.mp4").getAbsolutePath(), shadowOf(video).getVideoPath());

        MediaPlayer player = new MediaPlayer();
        // Playback is not prepared on its own here, so the prepared listener is fired by hand; it
        // must start the video and make the given player loop.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(video.isPlaying());
        assertTrue(player.isLooping());
    }

    @Test
    public void videoViewerSwipePlaysTheNextVideoAndStopsTheOneLeft() throws Exception {
        ViewPager pager = open(STATUSES, ".mp4", R.id.pagerVideoSwipePlay);
        // Page 1 is made to play first, so the swipe can be seen stopping it.
        shadowOf(videoPage(1)).getOnPreparedListener().onPrepared(new MediaPlayer());

        swipeTo(pager, 2);
        VideoView next = videoPage(2);
        assertEquals(storage(STATUSES + "/c.mp4").getAbsolutePath(), shadowOf(next).getVideoPath());
        shadowOf(next).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(next.isPlaying());
        // Once page 2 is prepared and playing, page 1 must no longer be playing.
        assertFalse(videoPage(1).isPlaying());
    }

    @Test
    public void videoViewerSharesSavesAndSendsTheShownVideo() throws Exception {
        swipeTo(open(STATUSES, ".mp4", R.id.pagerVideoSwipePlay), 2);
        click(R.id.share_status_layout_video_play);
        // The video is shared as video/mp4 through its own temporary copy.
        assertEquals("video/mp4", sharedTo("/.SelneliaStatusDownloader/" + Const.TEMP_SHARING_VIDEO, "c.mp4").getType());
        click(R.id.saveBtnLayout_video_play);
        assertEquals("c.mp4", read(SAVED + "c.mp4"));
        // The pager is looked up again since open()'s return value was not kept.
        swipeTo(activity.findViewById(R.id.pagerVideoSwipePlay), 0);
        click(R.id.make_status_layout_video_play);
        // Swiped back to page 0, so the send to the messaging package carries a.mp4.
        Intent send = sharedTo("/.SelneliaStatusDownloader/" + Const.TEMP_SHARING_VIDEO, "a.mp4");
        assertEquals(Const.WHATS_APP_PACKAGE_NAME, send.getPackage());
    }

    @Test
    public void videoViewerFromTheSavedTabHasNoSave() throws Exception {
        open(SAVED, ".mp4", R.id.pagerVideoSwipePlay);
        View save = activity.findViewById(R.id.saveBtnLayout_video_play);
        // As with images, the Saved tab's video viewer hides its save control and makes it
        // unclickable.
        assertEquals(View.INVISIBLE, save.getVisibility());
        assertFalse(save.isClickable());
    }

    @Test
    public void videoViewerBackArrowShowsTheListAgain() throws Exception {
        open(STATUSES, ".mp4", R.id.pagerVideoSwipePlay);
        click(R.id.back_arrow);
        assertNull(activity.findViewById(R.id.pagerVideoSwipePlay));
        // The viewer is popped, and the tab screen's entry is all the back stack holds.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Its video pages leave with it.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
