/*
 * Checks the Status and Saved tab lists through a running MainActivity: files are put at chosen
 * ages, the app is launched, and row buttons, menu items and dialog buttons are clicked. Outcomes
 * are read from the adapters' rows, files on emulated storage, toasts and started intents. The
 * private helpers wrap repeated steps, and selectSavedTab and answer run the main looper after
 * acting so tab and dialog work is done before any assertion; row needs a list already laid out by
 * list().
 */
package com.selnelia.whatsappstatuspros.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnelia.whatsappstatuspros.MainActivity;
import com.selnelia.whatsappstatuspros.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Status and Saved tabs' jobs, from MainActivity as the app runs them. */
public class StatusListsTest extends AppTestBase {
    private static final String STATUSES = Const.WHATSAPP_STATUSES_LOCATION;
    private static final String SAVED = Const.WHATSAPP_SAVED_STATUSES_LOCATION;

    @Test
    public void statusListHoldsTheLastDaysPicturesAndVideosNewestFirstWithThumbnails() throws Exception {
        // Ages are in hours. The 30-hour file must be left out, as must the .nomedia and .txt
        // files, and the other three must come newest first: 1, 2, then 3 hours.
        put(STATUSES, "older.jpg", 3);
        put(STATUSES, "newest.mp4", 1);
        put(STATUSES, "new.jpg", 2);
        put(STATUSES, ".nomedia", 0);
        put(STATUSES, "note.txt", 0);
        put(STATUSES, "old.jpg", 30);
        RecyclerView list = list(launch(), R.id.recycler_view);

        assertEquals(Arrays.asList("newest.mp4", "new.jpg", "older.jpg"), names(list));
        // Every row's thumbnail must sit in the unsaved-thumbnails folder.
        for (StatusObject row : rows(list))
            assertEquals(storage(Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION), row.getBitmapFile().getParentFile());
        // The video's thumbnail takes its name with .jpg in place of .mp4, so newest.mp4 gives
        // newest.jpg; it is made from the frame put() registers.
        assertTrue(new File(storage(Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION), "newest.jpg").isFile());
    }

    @Test
    public void aMissingStatusFolderGivesAnEmptyList() {
        // Nothing is put, so the statuses folder does not exist, and the list must still come up
        // with no rows.
        assertEquals(0, list(launch(), R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void savingOneCopiesItOnceAndSaysSo() throws Exception {
        put(STATUSES, "a.jpg", 1);
        MainActivity activity = launch();
        View save = row(list(activity, R.id.recycler_view), 0).findViewById(R.id.downloadBtn);

        // A first save shows success; the second click on the same row must not copy again and
        // says so.
        save.performClick();
        assertEquals(activity.getString(R.string.file_saved_successfully), ShadowToast.getTextOfLatestToast());
        save.performClick();
        assertEquals(activity.getString(R.string.file_already_saved), ShadowToast.getTextOfLatestToast());
        // One file only, holding its own name as put() wrote it.
        assertEquals(Arrays.asList("a.jpg"), Arrays.asList(storage(SAVED).list()));
        assertEquals("a.jpg", read(storage(SAVED + "a.jpg")));
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSo() throws Exception {
        put(STATUSES, "a.jpg", 1);
        // A plain file, not a folder, is put at the storage root under this name, and the save
        // must then fail with the error toast.
        put("", "WhatsApp Statuss", 0);
        MainActivity activity = launch();

        row(list(activity, R.id.recycler_view), 0).findViewById(R.id.downloadBtn).performClick();
        assertEquals(activity.getString(R.string.file_saving_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingAllCopiesEveryStatusWithOneToast() throws Exception {
        put(STATUSES, "a.jpg", 1);
        put(STATUSES, "b.mp4", 2);
        MainActivity activity = launch();
        // Launch may already have shown toasts, so the count is taken as a baseline.
        int toasts = ShadowToast.shownToastCount();

        shadowOf(activity).clickMenuItem(R.id.menu_copy_all_unsaved);
        // Two files saved by the menu item yield exactly one more toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("a.jpg", read(storage(SAVED + "a.jpg")));
        assertEquals("b.mp4", read(storage(SAVED + "b.mp4")));
    }

    @Test
    public void sharingOffersACopyOfTheFileOnBothTabs() throws Exception {
        put(STATUSES, "a.jpg", 1);
        put(SAVED, "v.mp4", 1);
        MainActivity activity = launch();

        // Each tab shares through a temporary copy: the status image as image/png, the saved video
        // as video/mp4.
        row(list(activity, R.id.recycler_view), 0).findViewById(R.id.shareBtn).performClick();
        assertShared(activity, Const.TEMP_SHARING_IMAGE, "image/png", "a.jpg");
        row(list(activity, R.id.recycler_view_saved), 0).findViewById(R.id.shareBtnSaved).performClick();
        assertShared(activity, Const.TEMP_SHARING_VIDEO, "video/mp4", "v.mp4");
    }

    @Test
    public void refreshingShowsFilesAddedSince() throws Exception {
        MainActivity activity = launch();
        // Files put after launch are not listed until a refresh.
        put(STATUSES, "late.jpg", 0);
        put(SAVED, "late.mp4", 0);

        shadowOf(activity).clickMenuItem(R.id.menu_refresh_unsaved);
        assertEquals(Arrays.asList("late.jpg"), names(list(activity, R.id.recycler_view)));
        assertEquals(activity.getString(R.string.refreshed), ShadowToast.getTextOfLatestToast());
        // Cleared so the next toast check can only see the saved tab's refresh toast.
        ShadowToast.reset();
        selectSavedTab(activity);
        shadowOf(activity).clickMenuItem(R.id.menu_refresh_saved);
        assertEquals(Arrays.asList("late.mp4"), names(list(activity, R.id.recycler_view_saved)));
        assertEquals(activity.getString(R.string.refreshed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedListHoldsTheRecentSavedFilesAndFollowsASave() throws Exception {
        // Ages are set around the HOURS48_OLD_FILES limit: one hour under is kept, two over is
        // dropped.
        put(SAVED, "kept.jpg", Const.HOURS48_OLD_FILES - 1);
        put(SAVED, "gone.jpg", Const.HOURS48_OLD_FILES + 2);
        put(STATUSES, "new.jpg", 1);
        MainActivity activity = launch();
        assertEquals(Arrays.asList("kept.jpg"), names(list(activity, R.id.recycler_view_saved)));
        assertTrue(new File(storage(Const.WHATSAPP_SAVED_THUMBNAILS_LOCATION), "kept.jpg").isFile());

        row(list(activity, R.id.recycler_view), 0).findViewById(R.id.downloadBtn).performClick();
        selectSavedTab(activity);
        // After a save on the Status tab and a switch to Saved, the new copy heads the saved list,
        // ahead of the older kept file.
        assertEquals(Arrays.asList("new.jpg", "kept.jpg"), names(list(activity, R.id.recycler_view_saved)));
    }

    @Test
    public void deletingOneAsksFirst() throws Exception {
        File a = put(SAVED, "a.jpg", 1);
        put(SAVED, "b.jpg", 2);
        MainActivity activity = launch();
        RecyclerView saved = list(activity, R.id.recycler_view_saved);
        // The thumbnail is taken before deleting, so its removal can be checked afterwards.
        File thumbnail = rows(saved).get(0).getBitmapFile();

        row(saved, 0).findViewById(R.id.delBtnSaved).performClick();
        // Declining leaves the file, its thumbnail and both rows.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists() && thumbnail.exists());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(saved));

        row(saved, 0).findViewById(R.id.delBtnSaved).performClick();
        // Confirming removes the file and its thumbnail, and a fresh read of the list holds only
        // b.jpg.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists() || thumbnail.exists());
        assertEquals(Arrays.asList("b.jpg"), names(list(activity, R.id.recycler_view_saved)));
    }

    @Test
    public void deletingAFileThatIsGoneSaysSoAndKeepsTheRow() throws Exception {
        File a = put(SAVED, "a.jpg", 1);
        MainActivity activity = launch();
        RecyclerView saved = list(activity, R.id.recycler_view_saved);
        File thumbnail = rows(saved).get(0).getBitmapFile();
        // The file is removed behind the app after it was listed.
        a.delete();

        row(saved, 0).findViewById(R.id.delBtnSaved).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The failed delete shows the error toast and keeps both the thumbnail and the row.
        assertEquals(activity.getString(R.string.deletion_error), ShadowToast.getTextOfLatestToast());
        assertTrue(thumbnail.exists());
        assertEquals(Arrays.asList("a.jpg"), names(saved));
    }

    @Test
    public void deletingAllEmptiesTheSavedList() throws Exception {
        List<File> files = Arrays.asList(put(SAVED, "a.jpg", 1), put(SAVED, "b.jpg", 2));
        MainActivity activity = launch();
        selectSavedTab(activity);
        // Thumbnails are collected first because the rows are gone after delete-all.
        List<File> thumbnails = new ArrayList<>();
        for (StatusObject row : rows(list(activity, R.id.recycler_view_saved)))
            thumbnails.add(row.getBitmapFile());

        shadowOf(activity).clickMenuItem(R.id.menu_del_all_saved);
        // Delete-all asks first; the positive button confirms it.
        answer(DialogInterface.BUTTON_POSITIVE);
        for (File file : files)
            assertFalse(file.exists());
        for (File thumbnail : thumbnails)
            assertFalse(thumbnail.exists());
        assertEquals(0, list(activity, R.id.recycler_view_saved).getAdapter().getItemCount());
    }

    @Test
    public void infoNamesTheSavedFolder() {
        MainActivity activity = launch();
        selectSavedTab(activity);

        shadowOf(activity).clickMenuItem(R.id.menu_info_saved);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved Status", shadowOf(dialog).getTitle());
        // The info message must name the folder in quotes.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("\"WhatsApp Statuss\""));
    }

    private static void selectSavedTab(MainActivity activity) {
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null unless the list was laid out first, and this
        // line would then throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (StatusObject row : rows(list))
            names.add(row.getImageFile().getName());
        return names;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    private static void answer(int button) {
        // Clicks a button on the latest alert dialog, then idles so its handler's work has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static void assertShared(MainActivity activity, String copy, String type, String content) throws Exception {
        // Sharing must start a chooser that wraps an ACTION_SEND of the given MIME type.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        // The temporary copy in the hidden folder and what a receiver reads through the content
        // Uri must both hold the original file's content.
        assertEquals(content, read(storage("/.SelneliaStatusDownloader/" + copy)));
        assertEquals(content, readShared(send));
    }
}
