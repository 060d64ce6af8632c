package com.selnelia.whatsappstatuspros.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import com.selnelia.whatsappstatuspros.MainActivity;
import com.selnelia.whatsappstatuspros.UI.VideoSwipeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Puts statuses on the emulated shared storage and starts MainActivity as the app runs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The app's static flags live as long as the process; each test starts as a new one. */
    @Before
    public void freshProcess() {
        Const.savedDataChanged = false;
        Const.isChangedDataUpdated = true;
        VideoSwipeFragment.isVideoPlaying = false;
        // FileProvider keeps the storage root it found first; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    protected static File storage(String location) {
        return new File(Environment.getExternalStorageDirectory() + location);
    }

    /**
     * A file of the given folder, written with its own name as content, modified hours ago. A
     * video gets the metadata and the frame that a thumbnail is made of.
     */
    protected static File put(String location, String name, int hoursOld) throws IOException {
        File file = storage(location + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(System.currentTimeMillis() - hoursOld * 3600_000L);
        if (name.endsWith(Const.MP4_FILE_TYPE)) {
            DataSource video = DataSource.toDataSource(file.getAbsolutePath());
            ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
            ShadowMediaMetadataRetriever.addFrame(video, 500_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        }
        return file;
    }

    protected static MainActivity launch() {
        return started().get();
    }

    protected static ActivityController<MainActivity> started() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the receiving app reads through a shared stream: a content Uri that it may read. */
    protected static String readShared(Intent send) throws IOException {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            return new String(in.readAllBytes());
        }
    }

    /** The list, laid out so that its rows are views. */
    protected static RecyclerView list(MainActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** What the list's rows hold, in row order. */
    protected static ArrayList<StatusObject> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        return adapter instanceof SavedStatusAdapter
                ? ((SavedStatusAdapter) adapter).statusObjectsArrayList
                : ((UnSavedStatusAdapter) adapter).statusObjectsArrayList;
    }
}
