/*
 * Shared static state and fixed values for the app: path pieces for status, saved-media and
 * thumbnail folders, file suffixes, screen and fragment keys, and mutable fields that screens use
 * to hand files, lists and flags to each other. The static block builds the save and thumbnail
 * paths once, at class load, from the folder-name constants. Every field is static and none is
 * final, so any class can reassign them, and the built paths are not recomputed if their inputs
 * change later.
 */
package com.selnelia.whatsappstatuspros.Model;

import android.app.ProgressDialog;

import java.io.File;
import java.util.ArrayList;

public class Const {

    public static int SWIPE_VIDEO_ACTIVITY = 3;
    public static int SWIPE_IMAGE_ACTIVITY = 3;
    public static String WHAT_STATUS_PRO = "com.selnelia.whatsappstatuspros";
    public static String WHATSAPP_STATUSES_LOCATION = "/WhatsApp/Media/.Statuses";
    public static String APP_SESSION_COUNT = "APP_SESSION_COUNT";
    public static String KEY_FOR_FILE_TO_PLAY_RUN = "FILE_TO_PLAY_RUN";
    public static String MARKET_URL = "market://details?id=";
    /**
     * Set by SavedStatusAdapter just before it opens a swipe viewer, as the file to show.
     */
    public static File fileToDisplay;
    /**
     * File lists for the swipe viewers; SavedStatusAdapter removes a deleted file from both saved
     * lists, so they need to be filled before a delete is confirmed there.
     */
    public static ArrayList<File> savedfileArrayListImageSwipe;
    public static boolean istestAd;
    public static ArrayList<File> unSavedfileArrayListImageSwipe;
    public static ArrayList<File> savedfileArrayListVideoSwipe;
    public static ArrayList<File> unSavedfileArrayListVideoSwipe;
    public static Boolean savedDataChanged = false;
    public static Boolean isChangedDataUpdated = true;
    public static Boolean IS_UNSAVE_STATUS_DIALOG_SHOWN = false;

    private static String DIRECTORY_TO_SAVE_MEDIA;
    public static String DIRECTORY_TO_SAVE_IMAGE;
    public static String DIRECTORY_TO_SAVE_VIDEO;
    public static String WHATSAPP_SAVED_STATUSES_LOCATION;
    public static String SAVED_STATUS_FRAGMENT = "SAVED_STATUS_FRAGMENT";
    public static String UN_SAVED_STATUS_FRAGMENT = "UN_SAVED_STATUS_FRAGMENT";
    public static String COMING_FROM_UN_SAVED_FRAGMENT = "COMING_FROM_UN_SAVED_FRAGMENT";
    public static String COMING_FROM_SAVED_FRAGMENT = "COMING_FROM_SAVED_FRAGMENT";
    public static int HOURS24_OLD_FILES = 24;
    public static int HOURS48_OLD_FILES = 240;
    public static int UN_SAVED_STATUS_SCREEN = 2;
    public static int SAVED_STATUS_SCREEN = 1;

    public static Boolean IS_SHOWING_BANNER_BELOW = false;
    public static Boolean isFirstSwipeOpening = true;


    //Progress dialog
    public static ProgressDialog progressDialog;
    public static String THUMBNAIL_LOCATION = "/.SelneliaStatusDownloader/temp/thumbnail/";

    public static String WHATS_APP_PACKAGE_NAME = "com.whatsapp";
    public static String TEMP_SHARING_IMAGE = "tempSharing.jpg";
    public static String TEMP_SHARING_VIDEO = "tempSharing.mp4";
    public static Boolean isResumeFromOverViewBtn = false;
    public static String SAVED_STATUS_DIRECTORY_NAME = "WhatsApp Statuss";


    public static String MP4_FILE_TYPE = ".mp4";
    public static String JPG_FILE_TYPE = ".jpg";
    public static String GIF_FILE_TYPE = ".mp4";

    public static String WHATSAPP_SAVED_THUMBNAILS_LOCATION ;
    public static String WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION ;

    static {
        // All three save paths get the same value, built from SAVED_STATUS_DIRECTORY_NAME with a
        // slash on each side, so images and videos share one folder.
        DIRECTORY_TO_SAVE_MEDIA = "/" + Const.SAVED_STATUS_DIRECTORY_NAME + "/";
        DIRECTORY_TO_SAVE_IMAGE = DIRECTORY_TO_SAVE_MEDIA;
        DIRECTORY_TO_SAVE_VIDEO = DIRECTORY_TO_SAVE_MEDIA;
        WHATSAPP_SAVED_STATUSES_LOCATION = DIRECTORY_TO_SAVE_MEDIA;
        // Gives "/.SelneliaStatusDownloader/temp/thumbnail/savedStatus/"; MainActivity deletes these
        // folders from time to time.
        WHATSAPP_SAVED_THUMBNAILS_LOCATION = Const.THUMBNAIL_LOCATION + "savedStatus" + "/";
        WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION = Const.THUMBNAIL_LOCATION + "unsavedStatus" + "/";

    }

}
