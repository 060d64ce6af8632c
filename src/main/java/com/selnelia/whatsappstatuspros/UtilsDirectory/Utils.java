/*
 * Static helpers shared by the screens: toasts and logging, a blocking progress dialog kept in
 * Const.progressDialog, info dialogs, launching WhatsApp and the store page, Firebase Analytics
 * events, and a session counter in SharedPreferences. Most user actions log an analytics event
 * through fireBaseCustomAction before doing their work.
 */
package com.selnelia.whatsappstatuspros.UtilsDirectory;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.selnelia.whatsappstatuspros.Model.Const;
import com.selnelia.whatsappstatuspros.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Utils
{
    public static void toast(String text, Context context)
    {
        Toast.makeText(context,text, Toast.LENGTH_SHORT).show();
    }

    public static void log(String text)
    {
        Log.i("taggg",text);
    }
    public static void snackyBar(String text,Context context)
    {
    }

    /**
     * Shows an indeterminate dialog that the user cannot cancel and keeps the screen on while it
     * is up. Const.progressDialog is the only handle to it, so whoever dismisses it must read that
     * field, and a second call overwrites it.
     */
    public static void progressDialog(String message, Context context)
    {
        Const.progressDialog = ProgressDialog.show(context, "",
                message, true, false);
        Const.progressDialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * OK only dismisses the dialog; the second button launches WhatsApp through
     * openWhatsAppIntent.
     */
    public static void infoDialogAtStart(String title, String msg, final Context context) {
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(msg).setPositiveButton(context.getResources().getString(R.string.ok), null)
                .setNegativeButton(context.getResources().getString(R.string.open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openWhatsAppIntent(context);

                    }
                }).show();

    }

    public static void infoDialogSavedFragment(String title, String msg, final Context context) {
        Utils.fireBaseCustomAction("info_dialog_saved_fragment", context);
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(msg).setPositiveButton(context.getResources().getString(R.string.ok), null).show();
    }
    public static void openWhatsAppIntent(Context context)
    {
        Utils.fireBaseCustomAction("open_whatsappp", context);
        // Gives null when the package is not installed or has no launcher activity, which leads to
        // the not-installed toast; a failure while starting shows the could-not-open toast.
        Intent whatsAppIntent = context.getPackageManager().getLaunchIntentForPackage(Const.WHATS_APP_PACKAGE_NAME);
        if (whatsAppIntent != null)
        {
            try
            {
                ContextCompat.startActivity(context,whatsAppIntent,null);
            }
            catch (Exception e)
            {
                Utils.toast(context.getResources().getString(R.string.couldnot_open) +" WhatsApp",context);
            }
        }
        else
        {
            Utils.toast("WhatsApp " + context.getResources().getString(R.string.not) +  " installed!",context);
        }
    }

    /**
     * Logs an event only for the two known screen values. Any value still opens the store page for
     * this app's own package, and a failure to start is printed and ignored.
     */
    public static void rateUs(Context context,int value)
    {
        if(value == Const.SAVED_STATUS_SCREEN)
            Utils.fireBaseCustomAction("rateUs_SAVED_STATUS_SCREEN", context);
        else
        if(value == Const.UN_SAVED_STATUS_SCREEN)
            Utils.fireBaseCustomAction("rateUs_UN_Saved_Status", context);
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(Const.MARKET_URL + context.getPackageName()));
        try {
            ContextCompat.startActivity(context,rateIntent,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clickTitle serves as both the event name and the full_text parameter, so it must follow
     * Firebase's rules for event names.
     */
    public static void fireBaseCustomAction(String clickTitle, Context context)
    {
       FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("full_text", clickTitle);
        mFirebaseAnalytics.logEvent(clickTitle, bundle);
    }


    public static  void redirectToPro(Context context, int value)
    {
        if(value == Const.SAVED_STATUS_SCREEN)
           Utils.fireBaseCustomAction("proAdFree_SAVED_STATUS_SCREEN", context);
        else
        if(value == Const.UN_SAVED_STATUS_SCREEN)
           Utils.fireBaseCustomAction("proAdFree_UN_Saved_Status", context);




        // Opens the store page for Const.WHAT_STATUS_PRO. resolveActivity is checked first, so
        // when no app can handle the link a toast appears instead of an exception.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(Const.MARKET_URL + Const.WHAT_STATUS_PRO));
        if (rateIntent.resolveActivity(context.getPackageManager()) != null) {
            ContextCompat.startActivity(context,rateIntent,null);
        } else {
            Toast.makeText(context,context.getResources().getString(R.string.not_found_any_supporting_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds one to the stored counter on each call and returns the new value, so the very first
     * call returns 1. apply writes in the background, and the returned value does not wait for the
     * disk write.
     */
    public static long sessionCount(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        long count = sp.getLong(Const.APP_SESSION_COUNT,0);
        if(count == 0)
        {
            count++;
            sp.edit().putLong(Const.APP_SESSION_COUNT,count).apply();
        }else {
            count++;
            sp.edit().putLong(Const.APP_SESSION_COUNT,count).apply();

        }
        return count;
    }
}
