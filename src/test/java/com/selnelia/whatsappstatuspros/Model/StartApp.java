package com.selnelia.whatsappstatuspros.Model;

import android.support.design.widget.TabLayout;

import com.selnelia.whatsappstatuspros.MainActivity;
import com.selnelia.whatsappstatuspros.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * Starts the app under Robolectric, its host here, as the README says:
 * mvn -q test -Dtest=StartApp -Dstatuses=DIR
 * The files of DIR become the statuses; each tab's rows are printed.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        File statuses = storage(Const.WHATSAPP_STATUSES_LOCATION);
        statuses.mkdirs();
        File[] files = new File(System.getProperty("statuses", ".")).listFiles();
        for (File file : files != null ? files : new File[0])
            if (file.isFile())
                Files.copy(file.toPath(), new File(statuses, file.getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);

        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        int[] lists = {R.id.recycler_view, R.id.recycler_view_saved};
        for (int tab = 0; tab < lists.length; tab++) {
            System.out.println(tabs.getTabAt(tab).getText() + " tab:");
            for (StatusObject row : rows(list(activity, lists[tab]))) {
                String name = row.getImageFile().getName();
                System.out.println("  " + name + "  " + (name.endsWith(Const.MP4_FILE_TYPE) ? "video" : "image"));
            }
        }
    }
}
