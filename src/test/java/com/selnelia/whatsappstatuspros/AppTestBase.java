package com.selnelia.whatsappstatuspros;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.selnelia.whatsappstatuspros.Model.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Puts statuses on the emulated shared storage and starts MainActivity as the app runs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static File storage(String location) {
        return new File(Environment.getExternalStorageDirectory() + location);
    }

    /** A file of the given folder, written with its own name as content, modified hours ago. */
    protected static File put(String location, String name, int hoursOld) throws IOException {
        File file = storage(location + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(System.currentTimeMillis() - hoursOld * 3600_000L);
        return file;
    }

    protected static MainActivity launch() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static RecyclerView list(MainActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }
}
