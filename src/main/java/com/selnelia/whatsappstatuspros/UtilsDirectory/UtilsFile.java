/*
 * Copies, shares, deletes and sorts media files on external storage for the status screens,
 * showing toasts for results and logging analytics events through Utils.fireBaseCustomAction.
 * Saving copies a status file into an image or video folder chosen by its extension and skips
 * names that are already there. Sharing first copies the file to one fixed temporary name in a
 * dot-prefixed folder, then sends a FileProvider content Uri in an ACTION_SEND intent. The save
 * paths update the static flags Const.savedDataChanged and Const.isChangedDataUpdated, which other
 * code reads. Every method returns only after its work ends; deleteDirectory uses a helper thread
 * but joins it.
 */
package com.selnelia.whatsappstatuspros.UtilsDirectory;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.selnelia.whatsappstatuspros.Model.Const;
import com.selnelia.whatsappstatuspros.Model.StatusObject;
import com.selnelia.whatsappstatuspros.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Holds only static helpers and no instance state of its own; the shared state it touches lives in
 * Const.
 */
public class UtilsFile {


    /**
     * Logs the share event for the screen, copies the image to the temporary sharing file, then
     * opens a chooser. Any exception after the copy is printed and nothing is shown, such as
     * getUriForFile rejecting a file outside the provider's configured roots.
     */
    public static void shareImageFileCache(File imageFile, Context context, int fullScreenActivity) {
        shareImageFileCacheFireBaseUpdate(fullScreenActivity, context);
        File destFile = copyFileBeforeSharing(imageFile, Const.TEMP_SHARING_IMAGE);
        Uri uri;

        try {
            // A content Uri of the app's FileProvider, which the receiving app is granted to read.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", destFile);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The grant is what lets the chosen app open the content Uri; the copy's file path
            // itself is never handed over.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the screen id to an event name; any id besides these three sends no event.
     */
    private static void shareImageFileCacheFireBaseUpdate(int fullScreenActivity, Context context) {
        if (fullScreenActivity == Const.SAVED_STATUS_SCREEN) {

            Utils.fireBaseCustomAction("Share_Image_" + "SAVED_STATUS_SCREEN", context);
        } else if (fullScreenActivity == Const.UN_SAVED_STATUS_SCREEN) {
            Utils.fireBaseCustomAction("Share_Image_" + "UN_SAVED_STATUS_SCREEN", context);
        } else if (fullScreenActivity == Const.SWIPE_IMAGE_ACTIVITY) {
            Utils.fireBaseCustomAction("Share_Image_" + "SWIPE_IMAGE_ACTIVITY", context);
        }
    }


    /**
     * Unlike the image share, the analytics event is logged after the chooser is started. It is
     * logged even when starting failed, because the catch absorbs the error.
     */
    public static void shareVideoFile(File srcFile, Context context, int fullScreenActivity) {

        File destFile = copyFileBeforeSharing(srcFile, Const.TEMP_SHARING_VIDEO);

        try {
            Intent shareVideo = new Intent(Intent.ACTION_SEND);
            shareVideo.setType("video/mp4");
            shareVideo.putExtra(Intent.EXTRA_SUBJECT, "Video");
            shareVideo.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", destFile));
            shareVideo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareVideo, null));
        } catch (Exception e) {
            e.printStackTrace();
        }

        shareVideoFileFireBaseUpdate(fullScreenActivity, context);
    }

    /**
     * SWIPE_IMAGE_ACTIVITY is logged as Play_Activity and SWIPE_VIDEO_ACTIVITY as Swipe_Activity;
     * other ids send nothing.
     */
    private static void shareVideoFileFireBaseUpdate(int fullScreenActivity, Context context) {
        if (fullScreenActivity == Const.SAVED_STATUS_SCREEN) {

            Utils.fireBaseCustomAction("videoShare_" + "Saved_Status", context);
        } else if (fullScreenActivity == Const.UN_SAVED_STATUS_SCREEN) {
            Utils.fireBaseCustomAction("videoShare_" + "UnSaved_Status", context);
        } else if (fullScreenActivity == Const.SWIPE_IMAGE_ACTIVITY) {
            Utils.fireBaseCustomAction("videoShare_" + "Play_Activity", context);
        } else if (fullScreenActivity == Const.SWIPE_VIDEO_ACTIVITY) {
            Utils.fireBaseCustomAction("videoShare_" + "Swipe_Activity", context);
        }
    }


    /**
     * Copies src to dst byte for byte through file channels and shows a toast for the outcome. A
     * fresh copy sets savedDataChanged to true and clears isChangedDataUpdated. For an existing
     * file, savedDataChanged becomes the opposite of isChangedDataUpdated. So two saves of the
     * same file in a row leave savedDataChanged true, unless other code sets isChangedDataUpdated
     * in between.
     */
    public static void singleCopyFile(File src, File dst, Context context) throws IOException {
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        // An existing destination is never overwritten: the copy only happens when no file of that
        // name is saved yet, and the success toast appears once the bytes are copied.
        if (!dst.exists()) {
            // The empty file exists before any bytes move, which is why the catch below must
            // delete it when the channel copy throws.
            dst.createNewFile();
            Const.isChangedDataUpdated = false;
            Const.savedDataChanged = true;

            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                inChannel = new FileInputStream(src).getChannel();
                outChannel = new FileOutputStream(dst).getChannel();
                // transferFrom writes up to size bytes starting at position 0 of the freshly
                // created, empty destination.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            } catch (IOException e) {
                // A failed copy leaves no file behind, so a later save tries again.
                dst.delete();
                throw e;
            } finally {
                // Closing each channel also closes the stream it was obtained from.
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            }
            // Reached only when the copy completed; a rethrown exception skips this toast.
            Utils.toast(context.getResources().getString(R.string.file_saved_successfully), context);
        } else {
            Utils.toast(context.getResources().getString(R.string.file_already_saved), context);
            if (Const.isChangedDataUpdated) {
                Const.savedDataChanged = false;
            } else {
                Const.savedDataChanged = true;

            }


        }
    }


    /**
     * Save selected status file (image or video)
     *
     * @param SourceFile
     * @param context
     */
    public static void SingleCopyFileCall(final File SourceFile, final Context context, int fullScreenActivity) {

        // Only the unsaved-status and swipe-image screens log a save event; other ids,
        // SAVED_STATUS_SCREEN included, log nothing.
        if (fullScreenActivity == Const.UN_SAVED_STATUS_SCREEN) {

            Utils.fireBaseCustomAction("copy_single_file_" + "UN_SAVED_STATUS_SCREEN", context);
        } else if (fullScreenActivity == Const.SWIPE_IMAGE_ACTIVITY) {
            Utils.fireBaseCustomAction("copy_single_file_" + "SWIPE_IMAGE_ACTIVITY", context);
        }

        // run() is called directly, so the copy happens on the calling thread before this method
        // returns.
        new Runnable() {
            public void run() {

                try {
                    String saveFileDirectory = Const.DIRECTORY_TO_SAVE_IMAGE;

                    // Example: a name ending in .mp4 goes to the video folder; a .jpg name, or any
                    // other name, stays in the image folder.
                    if (SourceFile.getName().endsWith(Const.MP4_FILE_TYPE)) {
                        saveFileDirectory = Const.DIRECTORY_TO_SAVE_VIDEO;
                    } else if (SourceFile.getName().endsWith(Const.JPG_FILE_TYPE)) {
                        saveFileDirectory = Const.DIRECTORY_TO_SAVE_IMAGE;
                    }

                    // The path joins the external storage root, the folder constant and the file
                    // name with no separator added, so any slashes come from the constant. The
                    // saved copy keeps the source name.
                    singleCopyFile(SourceFile, new File(Environment.getExternalStorageDirectory().toString() + saveFileDirectory + SourceFile.getName()), context);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Catches what singleCopyFile rethrows, such as a failed channel copy, after
                    // it has already deleted the partial file.
                    Utils.toast(context.getResources().getString(R.string.file_saving_error), context);
                }
            }
        }.run();
    }

    /**
     * Picks the folder the same way as SingleCopyFileCall but reports whether the copy threw
     * instead of showing a toast. The one-element array lets the anonymous class set a result that
     * the enclosing method can read.
     */
    private static boolean allFileCopyCall(final File SourceFile, final Context context) {

        final boolean[] saved = {true};
        new Runnable() {
            public void run() {
                try {

                    String saveFileDirectory = Const.DIRECTORY_TO_SAVE_IMAGE;

                    if (SourceFile.getName().endsWith(Const.MP4_FILE_TYPE)) {
                        saveFileDirectory = Const.DIRECTORY_TO_SAVE_VIDEO;
                    } else if (SourceFile.getName().endsWith(Const.JPG_FILE_TYPE)) {
                        saveFileDirectory = Const.DIRECTORY_TO_SAVE_IMAGE;
                    }

                    // A failure is printed and reported to copyAllFiles, which then shows the
                    // error toast.
                    allFileCopy(SourceFile, new File(Environment.getExternalStorageDirectory().toString() + saveFileDirectory + SourceFile.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                    saved[0] = false;
                }
            }
        }.run();
        return saved[0];

    }

    /**
     * Uses &= rather than && so every object is still copied after a failure. A null list, or one
     * whose files already exist, ends with the success toast.
     */
    public static void copyAllFiles(ArrayList<StatusObject> statusObjects, Context context) {
        Utils.fireBaseCustomAction("download_All_Files", context);
        boolean allSaved = true;
        if (statusObjects != null) {
            for (StatusObject statusObject : statusObjects) {
                // Only each object's image file is saved, not its bitmap file.
                allSaved &= allFileCopyCall(statusObject.getImageFile(), context);
            }
        }
        Utils.toast(context.getResources().getString(allSaved ? R.string.all_files_saved_successfully : R.string.file_saving_error), context);
    }

    /**
     * Performs the same copy and flag updates as singleCopyFile, but shows no toasts, so
     * copyAllFiles can show one toast for the whole batch.
     */
    private static void allFileCopy(File src, File dst) throws IOException {

        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists()) {
            dst.createNewFile();
            Const.isChangedDataUpdated = false;
            Const.savedDataChanged = true;

            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                inChannel = new FileInputStream(src).getChannel();
                outChannel = new FileOutputStream(dst).getChannel();
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            } catch (IOException e) {
                dst.delete();
                throw e;
            } finally {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            }
        } else {
            if (Const.isChangedDataUpdated) {
                Const.savedDataChanged = false;
            } else {
                Const.savedDataChanged = true;

            }
        }
    }

    /**
     * Returns File.delete's result, which is false when the file is absent or could not be
     * removed.
     */
    public static boolean deleteFile(File file, Context context) {
        return file.delete();
    }

    public static void deleteAllFiles(ArrayList<StatusObject> statusObjects, Context context) {
        Utils.fireBaseCustomAction("delete_all_files", context);

        // Both files of each object are deleted; a null list throws here before the toast. Only a
        // media file that stays makes it an error toast.
        boolean allDeleted = true;
        for (StatusObject statusObject : statusObjects) {
            allDeleted &= deleteFile(statusObject.getImageFile(), context);
            deleteFile(statusObject.getBitmapFile(), context);
        }
        Utils.toast(context.getResources().getString(allDeleted ? R.string.all_files_deleted_successfully : R.string.deletion_error), context);
    }


    /**
     * Sorts in place, newest first by lastModified; a null array is left unchanged. Example: times
     * 2000 and 1000 differ by 1000, which returns -1, so the 2000 file comes first. Equal times
     * keep their order, since Arrays.sort on objects is stable.
     */
    public static void sortFileDescending(File[] list) {
        if (list != null) {
            Arrays.sort(list, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    long lastMod = lhs.lastModified() - rhs.lastModified();
                    if (lastMod > 0) {
                        return -1;
                    } else if (lastMod == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Unlike deleteFile, shows a toast for the outcome; returns true only when the delete
     * succeeded.
     */
    public static Boolean deleteSingleFile(File file, Context context) {
        Boolean status = false;


        if (file.delete()) {
            status = true;
            Utils.toast(context.getResources().getString(R.string.deleted_successfully), context);
        } else {
            Utils.toast(context.getResources().getString(R.string.deletion_error), context);
        }
        return status;
    }


    /**
     * Copies srcFile over the fixed name fileName in a dot-prefixed folder under external storage,
     * so each share replaces the previous temporary copy of that type. Failures are printed, not
     * thrown, and the File is returned either way, so callers share whatever bytes it then holds.
     * The one-element array carries the result out of the anonymous class.
     */
    private static File copyFileBeforeSharing(final File srcFile, final String fileName) {

        final File[] destFile = new File[1];
        new Runnable() {
            public void run() {

                try {
                    destFile[0] = new File(Environment.getExternalStorageDirectory().toString() + "/.SelneliaStatusDownloader/" + fileName);
                    if (!destFile[0].getParentFile().exists())
                        destFile[0].getParentFile().mkdirs();

                    // createNewFile returns false for an existing file; the FileOutputStream below
                    // truncates it before the copy.
                    destFile[0].createNewFile();

                    FileChannel inChannel = null;
                    FileChannel outChannel = null;
                    try {
                        inChannel = new FileInputStream(srcFile).getChannel();
                        outChannel = new FileOutputStream(destFile[0]).getChannel();
                        outChannel.transferFrom(inChannel, 0, inChannel.size());
                    } finally {
                        if (inChannel != null)
                            inChannel.close();
                        if (outChannel != null)
                            outChannel.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.run();
        return destFile[0];
    }


    /**
     * Builds the same temporary copy, but setPackage targets one package, so no chooser appears.
     * Exceptions from getUriForFile are outside the try and reach the caller; only a missing
     * target activity is caught and shown as a toast.
     */
    public static void shareImageViaWhatsApp(File srcFile, Context context) {
        Uri uri;
        Utils.fireBaseCustomAction("Make_Status", context);

        File destFile = copyFileBeforeSharing(srcFile, Const.TEMP_SHARING_IMAGE);
        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", destFile);

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setPackage(Const.WHATS_APP_PACKAGE_NAME);
        share.putExtra(Intent.EXTRA_TEXT, "Sharing Image");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/jpeg");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(share);
        } catch (ActivityNotFoundException ex) {
            Utils.toast("Whatsapp " + context.getResources().getString(R.string.not) + " installed.", context);
        }
    }

    /**
     * Follows the same steps as shareImageViaWhatsApp, with the video temporary name and the
     * video/mp4 type; the analytics event is logged first.
     */
    public static void shareVideoViaWhatsApp(File srcFile, Context context) {
        Utils.fireBaseCustomAction("Make_Status_Video", context);

        Uri uri;

        File destFile = copyFileBeforeSharing(srcFile, Const.TEMP_SHARING_VIDEO);
        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", destFile);

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setPackage(Const.WHATS_APP_PACKAGE_NAME);
        share.putExtra(Intent.EXTRA_TEXT, "Sharing Video");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("video/mp4");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(share);
        } catch (ActivityNotFoundException ex) {
            Utils.toast("Whatsapp " + context.getResources().getString(R.string.not) + " installed.", context);
        }
    }


    /**
     * Mirrors sortFileDescending, putting the oldest first. Example: times 1000 and 2000 differ by
     * -1000, which returns -1, so the 1000 file comes first.
     */
    public static void sortFileAscending(File[] list) {
        if (list != null) {
            Arrays.sort(list, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    long lastMod = lhs.lastModified() - rhs.lastModified();
                    if (lastMod < 0) {
                        return -1;
                    } else if (lastMod == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Deletes the direct entries of a folder given relative to the external storage root, on a new
     * thread that the caller then joins, so the call blocks until the deletes end. A path that is
     * not a directory does nothing, and the contents of nested folders are not walked.
     */
    public static void deleteDirectory(final String directoryLocation) {


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory() + directoryLocation);
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    // list() gives null when the directory can't be read
                    if (children == null)
                        return;
                    for (int i = 0; i < children.length; i++) {
                        // The result of each delete is ignored, so no failure is reported.
                        new File(dir, children[i]).delete();
                    }
                }
            }
        });

        t.start();
        try {
            // join makes the caller wait; if the caller is interrupted, the trace is printed and
            // the method returns while the thread may still be running.
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

}
