package com.selnelia.whatsappstatuspros.Model;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.selnelia.whatsappstatuspros.MainActivity;
import com.selnelia.whatsappstatuspros.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, as the README says:
 * mvn -q test -Dtest=StartApp -Dstatuses=DIR
 * The files of DIR become the statuses; each tab's rows are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File statuses = new File(Environment.getExternalStorageDirectory() + Const.WHATSAPP_STATUSES_LOCATION);
        statuses.mkdirs();
        File[] files = new File(System.getProperty("statuses", ".")).listFiles();
        for (File file : files != null ? files : new File[0])
            if (file.isFile())
                Files.copy(file.toPath(), new File(statuses, file.getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        print(tabs.getTabAt(0).getText(), ((UnSavedStatusAdapter) list(activity, R.id.recycler_view)).statusObjectsArrayList);
        print(tabs.getTabAt(1).getText(), ((SavedStatusAdapter) list(activity, R.id.recycler_view_saved)).statusObjectsArrayList);
    }

    private static RecyclerView.Adapter list(MainActivity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    private static void print(CharSequence tab, ArrayList<StatusObject> rows) {
        System.out.println(tab + " tab: " + rows.size() + " rows");
        for (StatusObject row : rows) {
            String name = row.getImageFile().getName();
            System.out.println("  " + name + "  " + (name.endsWith(Const.MP4_FILE_TYPE) ? "video" : "image"));
        }
    }
}
