package com.selnelia.whatsappstatuspros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;

import com.selnelia.whatsappstatuspros.Model.AppTestBase;
import com.selnelia.whatsappstatuspros.Model.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends AppTestBase {

    @Test
    public void withPermissionTheTabsListTheStatuses() throws Exception {
        put(Const.WHATSAPP_STATUSES_LOCATION, "a.jpg", 1);
        put(Const.WHATSAPP_STATUSES_LOCATION, "b.mp4", 2);
        MainActivity activity = launch();

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals("Status", tabs.getTabAt(0).getText());
        assertEquals("Saved", tabs.getTabAt(1).getText());
        assertEquals(2, list(activity, R.id.recycler_view).getChildCount());
    }

    @Test
    public void withPermissionRefusedTheActivityFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertFalse(activity.isFinishing());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
