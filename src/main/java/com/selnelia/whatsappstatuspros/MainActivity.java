/*
 * Main screen that asks for external-storage write permission at start and, once it is held, hosts
 * the tabbed status browser in R.id.frameLayout and schedules interstitial ads. onCreate calls
 * grantWritePermission, which either calls startFragment directly or waits for
 * onRequestPermissionsResult; a refusal finishes the activity. startFragment sometimes clears the
 * thumbnail folders, queues two ads 10 seconds out on the shared handler, and adds the tab
 * fragment once. Back presses pop extra fragments until only the first remains, then show an ad,
 * an exit confirmation and a rating prompt; onDestroy drops the queued ad tasks.
 */
package com.selnelia.whatsappstatuspros;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.appbrain.AdId;
import com.appbrain.InterstitialBuilder;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.selnelia.whatsappstatuspros.Model.Const;
import com.selnelia.whatsappstatuspros.UI.SlidingTabFragment;
import com.selnelia.whatsappstatuspros.UtilsDirectory.FacebookAdUtils;
import com.selnelia.whatsappstatuspros.UtilsDirectory.Utils;
import com.selnelia.whatsappstatuspros.UtilsDirectory.UtilsFile;

public class MainActivity extends AppCompatActivity {

    /**
     * Kept so onBackPressed can read the back stack depth.
     */
    FragmentManager mFragmentManager;
    /**
     * Request codes that onRequestPermissionsResult matches to route the user's answer.
     */
    public final int REQUEST_READ_PERMISSION_CODE = 1;
    public final int REQUEST_WRITE_PERMISSION_CODE = 2;

    /**
     * Created with the activity on the main thread, so posted tasks run there; every delayed ad
     * task goes through this one handler.
     */
    Handler handler = new Handler();

    /**
     * Rebuilt on each showAd call; the done callback reads this field to preload the next ad.
     */
    private InterstitialBuilder interstitialBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        Utils.log("onCreate");
        mFragmentManager = getSupportFragmentManager();


        grantWritePermission();


    }


    public void startFragment() {

        // Storage is held from here on; clears the thumbnail folders every 200th launch.
        delThumbnailDirectory();

        // Fires 10 seconds after the UI starts, unless the activity is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, 10000);

        mFragmentManager = getSupportFragmentManager();
        // A recreated activity (after a rotation) gets its tab fragment back from the saved state.
        if (mFragmentManager.findFragmentById(R.id.frameLayout) == null) {
            // Putting the first fragment on the back stack gives a depth of 1, which onBackPressed
            // treats as the root screen.
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            //Implementation of SlidingTabFragment
            mFragmentTransaction.addToBackStack("tag of fragment");
            SlidingTabFragment slidingTabFragment = new SlidingTabFragment();
            mFragmentTransaction.add(R.id.frameLayout, slidingTabFragment);
            mFragmentTransaction.commit();
        }


        //ads
        createAd();



    }

    /**
     * Builds a fresh interstitial, starts loading it and asks to show it at once; when the ad is
     * done the callback preloads again with the application context rather than this activity.
     */
    void showAd() {

        interstitialBuilder = InterstitialBuilder.create().setAdId(AdId.custom("int-211e44")).setOnDoneCallback(new Runnable() {
            @Override
            public void run() {
                // preload the next ad once this one is done
                interstitialBuilder.preload(getApplicationContext());
            }
        });
        interstitialBuilder.preload(this);
        interstitialBuilder.show(this);
    }


    @Override
    public void onBackPressed() {
        // The count includes the tab fragment's own entry, so 1 means only the root is left; e.g.
        // with a swipe viewer open on top the count is 2 and back just pops the viewer.
        int count = mFragmentManager.getBackStackEntryCount();

        if (count > 1)
            mFragmentManager.popBackStackImmediate();
        else {


            // At the root the ad, the exit dialog and the rating prompt are all requested on the
            // same press.
            showAd();
            exitConfirmDialog();

        }
    }

    /**
     * Logs the event, shows the exit dialog, then calls createRateDialog straight away without
     * waiting for an answer.
     */
    private void exitConfirmDialog() {

        Utils.fireBaseCustomAction("Exit_dialog", this);
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.exit)).
                setMessage(getResources().getString(R.string.sure_you_want_to_exit)).
                setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Calls the superclass's back handling, not this class's override, so the
                        // exit dialog is not shown again.
                        finish();
                        MainActivity.super.onBackPressed();
                    }
                }).
                setNegativeButton(R.string.cancel, null).show();

        createRateDialog(this);
    }


    /**
     * Skips the prompt when permission is already held; otherwise startFragment runs only from the
     * result callback.
     */
    void grantWritePermission() {


        if (ContextCompat.checkSelfPermission(MainActivity.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_PERMISSION_CODE);
        } else
            startFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both codes lead to the same outcome: granted starts the UI, while a refusal or an empty
        // result (an interrupted request) closes the activity.
        if (requestCode == REQUEST_READ_PERMISSION_CODE) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                startFragment();
            } else {
                finish();
            }

        }

        if (requestCode == REQUEST_WRITE_PERMISSION_CODE) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                startFragment();
            } else {
                finish();
            }
        }


    }


    /**
     * Builds and shows the rating prompt from the rating library; a submitted feedback form gets a
     * thank-you toast and each rating change is logged as an analytics event.
     */
    void createRateDialog(final Context context) {
        new RatingDialog.Builder(context)
                .threshold(4)
                .session(15)
                .title(getResources().getString(R.string.we_are_small_team))
                .titleTextColor(R.color.black)
                .positiveButtonTextColor(R.color.colorAccent)
                .formTitle(getResources().getString(R.string.submit_feedback))
                .formHint(getResources().getString(R.string.tell_us_how))
                .formSubmitText(getResources().getString(R.string.submit))
                .formCancelText(getResources().getString(R.string.cancel))
                .ratingBarColor(R.color.colorAccent)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {

                        Utils.toast(getResources().getString(R.string.thanks_for_feedback), context);
                    }
                })
                .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                    @Override
                    public void onRatingSelected(float rating, boolean thresholdCleared) {

                        // E.g. a rating of 4.0 gives "4_0_Stars", logged as "rateUs_4_0_Stars".
                        String string_rating_stars = String.valueOf(rating).replace(".", "_") + "_Stars";

                        Utils.fireBaseCustomAction("rateUs_" + string_rating_stars, context);
                    }
                }).build()
                .show();

    }

    void delThumbnailDirectory() {
        // Clears the folders only when the session count divides by 200 exactly, e.g. 200 or 400
        // but not 399.
        if (Utils.sessionCount(this) % 200 == 0) {
            UtilsFile.deleteDirectory(Const.WHATSAPP_SAVED_THUMBNAILS_LOCATION);
            UtilsFile.deleteDirectory(Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION);
        }
    }


    /**
     * Second ad source on its own 10-second timer, using the application context and an id from
     * resources; it sits on the same handler, so onDestroy cancels it too.
     */
    private void createAd() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                FacebookAdUtils.interstitialAd(getApplicationContext(), getApplicationContext().getResources().getString(R.string.fb_interstitial_id));
            }
        }, 10000);

    }

    @Override
    protected void onDestroy() {
        // The ad timers hold this activity, so they go with it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
