/*
 * Checks Firebase Remote Config for a newer app version and, when the forced-update flag is set
 * and the remote version code exceeds the local one, shows a dialog that opens the update URL.
 * remoteConfigDriver sets up the shared remoteConfig field, registers defaults, then starts a
 * fetch whose success callback activates the values and runs the comparison. The other private
 * methods read that field, so remoteConfigInitialize must run first. The static dialog and
 * redirect helpers use no instance state.
 */
package com.selnelia.whatsappstatuspros.UtilsDirectory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.selnelia.whatsappstatuspros.Model.Const;
import com.selnelia.whatsappstatuspros.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RemoteConfigAppUpdateDialogUtils
{
    /**
     * Parameter keys shared by the default map and by the reads of fetched values.
     */
    public static final String APP_UPDATE_URL = "APP_UPDATE_URL";
    public static final String APP_NEW_VERSION = "APP_NEW_VERSION";
    public static final String FORCE_UPDATE_REQUIRED = "FORCE_UPDATE_REQUIRED";

    private FirebaseRemoteConfig remoteConfig;


    private void remoteConfigInitialize()
    {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // With developer mode off, the cache expiration passed to fetch is honoured.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();

        remoteConfig.setConfigSettings(configSettings);
    }


    private void remoteConfigDefaultValues(final Context context)
    {
        Map<String, Object> firebaseDefaultMap = new HashMap<>();

        // These defaults make the check do nothing until a fetch succeeds: the flag is false, and
        // the default version equals the local code, so the version comparison fails.
        firebaseDefaultMap.put(FORCE_UPDATE_REQUIRED, false);
        firebaseDefaultMap.put(APP_NEW_VERSION, getAppVersionCode());
        firebaseDefaultMap.put(APP_UPDATE_URL, Const.MARKET_URL + context.getPackageName());

        remoteConfig.setDefaults(firebaseDefaultMap);
    }


    private void remoteConfigListener(final Context context)
    {
        // 24 hours is 86400 seconds; a cached result younger than that is reused instead of
        // contacting the server.
        long cacheExpiration = TimeUnit.HOURS.toSeconds(24);

        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        remoteConfig.fetch(cacheExpiration).addOnSuccessListener((Activity) context, new OnSuccessListener<Void>()
        {
            @Override
            public void onSuccess(Void aVoid)
            {
                // Fetched values are not returned by the get calls until activated, so without
                // this the check would read defaults or older values.
                remoteConfig.activateFetched();

                checkForNewAppVersion(context);
            }
        });
    }


    private void checkForNewAppVersion(Context context)
    {
        if (remoteConfig.getBoolean(FORCE_UPDATE_REQUIRED))
        {
            Long updatedVersion = remoteConfig.getLong(APP_NEW_VERSION);

            Long currentVersion = getAppVersionCode();

            // With the local code 17, a remote value of 18 shows the dialog, while 17 or the
            // default does not.
            if (currentVersion < updatedVersion)
            {
                String dialogTitle = context.getResources().getString(R.string.update_app_dialog_title);

                String dialogMessage = context.getResources().getString(R.string.update_app_dialog_msg);

                String updateUrl = remoteConfig.getString(APP_UPDATE_URL);

                appUpdateDialog(dialogTitle, dialogMessage, updateUrl, context);
            }

        }
    }

    public void remoteConfigDriver(Context context)
    {
        remoteConfigInitialize();

        remoteConfigDefaultValues(context);

        remoteConfigListener(context);
    }


    public static void appUpdateDialog(String title, String msg, final String url, final Context context)
    {
        Utils.fireBaseCustomAction("appUpdateDialog_Shown",context);

        // Because setCancelable(false) is set, back and outside taps cannot dismiss the dialog.
        // Only OK, which redirects, or Cancel, which only logs an event, closes it.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                redirectToUrl(context, url);

                Utils.fireBaseCustomAction("appUpdateDialog_Ok_Clicked",context);

            }
        }).setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                Utils.fireBaseCustomAction("appUpdateDialog_Cancel_Clicked",context);
            }

        }).setCancelable(false).show();
    }

    // Version code of this build, compared against the remotely published one
    private long getAppVersionCode()
    {
        // This fixed value serves both as the current version and as the default remote version.
        int versionCode = 17;
        return versionCode;
    }

    public static void redirectToUrl(Context context, String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // When no installed app can handle the URL, a toast is shown instead of calling
        // startActivity.
        if (intent.resolveActivity(context.getPackageManager()) != null)
        {
            ContextCompat.startActivity(context, intent, null);
        }
        else
        {
            String msg = context.getResources().getString(R.string.not_found_any_supporting_app);

            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
