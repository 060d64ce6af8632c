/*
 * Builds the status lists for the saved and unsaved status screens. fetchFilesAndMakeListNew
 * drives the flow. It lists recent JPG and MP4 files from a directory on external storage and
 * wraps each in a StatusObject. It writes a thumbnail for each file, reads the thumbnails back
 * while deleting stale ones, and pairs each thumbnail with its status by base name before
 * installing the matching adapter. Listing also refills the image and video swipe lists in Const
 * for the given fragment type. File work runs on worker threads, but each thread is joined at
 * once, so the caller blocks until the work is done.
 */
package com.selnelia.whatsappstatuspros.UtilsDirectory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.selnelia.whatsappstatuspros.Model.Const;
import com.selnelia.whatsappstatuspros.Model.SavedStatusAdapter;
import com.selnelia.whatsappstatuspros.Model.StatusObject;
import com.selnelia.whatsappstatuspros.Model.UnSavedStatusAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FragmentUtils

{
    /**
     * Returns the files in parentDir that are at most hourOldFile hours old and deletes every
     * other file there. All files are checked, unlike getListFiles, which stops early.
     */
    public ArrayList<File> getBitmapListFiles(final File parentDir, int hourOldFile)
    {
        final ArrayList<File> inFilesBitmap = new ArrayList<File>();
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = parentDir.listFiles();
                UtilsFile.sortFileDescending(files);
                // listFiles gives null when parentDir is missing or is not a directory, and the
                // returned list then stays empty.
                if (files != null) {
                    for (File file : files) {
                        if (TimeUtils.isDesiredFileWithTime(file,hourOldFile)) {
                            if (!inFilesBitmap.contains(file)) {
                                inFilesBitmap.add(file);
                            }
                        } else {
                            // file is older than provided hours old files
                            file.delete();

                        }
                    }
                }
            }});
        thr.start();
        try{
            thr.join();}
        catch (InterruptedException e) {
            e.printStackTrace();}
        return inFilesBitmap;
    }

    /**
     * Returns the JPG and MP4 files in parentDir that pass the age check, in the order left by
     * UtilsFile.sortFileDescending; files with other endings are skipped but not deleted. For the
     * saved or unsaved fragment type, it also replaces that type's two Const swipe lists with new
     * ones and fills them with the images and the videos.
     */
    public ArrayList<File> getListFiles(final File parentDir, final String fragmentType, final int hoursOldFiles)
    {
        final ArrayList<File> inFiles = new ArrayList<File>();
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = parentDir.listFiles();
                UtilsFile.sortFileDescending(files);
                if (files != null) {
                    // New swipe lists are assigned only when the directory can be listed, so a
                    // null listing keeps the previous lists.
                    if(fragmentType.equals(Const.SAVED_STATUS_FRAGMENT))
                    {
                        Const.savedfileArrayListImageSwipe = initializeImageArray();
                        Const.savedfileArrayListVideoSwipe = initializeVideoArray();

                    }else if(fragmentType.equals(Const.UN_SAVED_STATUS_FRAGMENT))
                    {
                        Const.unSavedfileArrayListImageSwipe = initializeImageArray();
                        Const.unSavedfileArrayListVideoSwipe = initializeVideoArray();
                    }

                    for (File file : files) {
                        String name = file.getName();

                        if(TimeUtils.isDesiredFileWithTime(file,hoursOldFiles)) {
                            if (name.endsWith(Const.JPG_FILE_TYPE)) {
                                if (!inFiles.contains(file)) {
                                    inFiles.add(file);
                                }

                                if(fragmentType.equals(Const.SAVED_STATUS_FRAGMENT))
                                    fillImageArray(file,Const.savedfileArrayListImageSwipe);
                                else
                                if(fragmentType.equals(Const.UN_SAVED_STATUS_FRAGMENT))
                                    fillImageArray(file,Const.unSavedfileArrayListImageSwipe);
                            } else if (name.endsWith(Const.MP4_FILE_TYPE)) {
                                if (!inFiles.contains(file)) {
                                    inFiles.add(file);
                                }

                                if(fragmentType.equals(Const.SAVED_STATUS_FRAGMENT))
                                    fillVideoArray(file,Const.savedfileArrayListVideoSwipe);
                                else
                                if(fragmentType.equals(Const.UN_SAVED_STATUS_FRAGMENT))
                                   fillVideoArray(file,Const.unSavedfileArrayListVideoSwipe);
                            }
                        }else {
                            // The first file that fails the age check ends the loop, so files
                            // after it in the sorted order are left out without being checked.
                            break;
                        }
                    }
                }
            }});
        thr.start();
        try{
            thr.join();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        return inFiles;
    }
    /**
     * Gives each status object the first thumbnail whose name matches its own once the MP4 or JPG
     * ending is replaced by the same marker "111". Example: a status named clip followed by
     * MP4_FILE_TYPE and a thumbnail named clip followed by JPG_FILE_TYPE both become clip111, so
     * the video gets that thumbnail. A status with no match keeps its current bitmap file.
     */
    public void makePairOfStatusObject(ArrayList<StatusObject> statusObjectList, ArrayList<File> bitmapImageFileList)
    {
        for (StatusObject statusObject : statusObjectList)
        {
            String imageFileName = statusObject.getImageFile().getName();
            if (imageFileName.endsWith(Const.MP4_FILE_TYPE))
            {
                imageFileName = imageFileName.replace(Const.MP4_FILE_TYPE, "111");

            }
            else if (imageFileName.endsWith(Const.JPG_FILE_TYPE))
            {
                imageFileName = imageFileName.replace(Const.JPG_FILE_TYPE, "111");
            }

            for (File bitmapName : bitmapImageFileList)
            {
                String fileName= bitmapName.getName();
                if (fileName.endsWith(Const.MP4_FILE_TYPE))
                {
                    fileName = fileName.replace(Const.MP4_FILE_TYPE, "111");

                }
                else if (fileName.endsWith(Const.JPG_FILE_TYPE))
                {
                    fileName = fileName.replace(Const.JPG_FILE_TYPE, "111");
                }

                if (imageFileName.equals(fileName))
                {
                    statusObject.setBitmapFile(bitmapName);
                    break;
                }
            }
        }
    }

    /**
     * Wraps each file in a StatusObject with a null bitmap file, keeping the input order;
     * makePairOfStatusObject fills in the bitmap later.
     */
    public ArrayList<StatusObject> fillStatusObjectArrayList(ArrayList<File> statusImageFiles)
    {
        ArrayList<StatusObject> objectArrayList = new ArrayList<>();
        for (int i = 0 ; i < statusImageFiles.size() ; i++)
        {
            objectArrayList.add (new StatusObject(statusImageFiles.get(i), null));
        }
        return objectArrayList;
    }
    /**
     * Runs createImageThumbNails on a worker thread and joins it, so the thumbnails are on disk
     * before the caller reads the thumbnail directory.
     */
    public void createThumbnailsCalling(final ArrayList<File> statusImageFileList ,final String thumbnailLocation)
     {
            Thread thr = new Thread(new Runnable() {
                @Override
                public void run() {
                    createImageThumbNails(statusImageFileList,thumbnailLocation);
                }});
            thr.start();
            try{
                thr.join();}
            catch (InterruptedException e) {
                e.printStackTrace();}
    }
    /**
     * The path is the external storage root with saveDirectoryName appended as plain text, so the
     * name needs a leading separator. Thumbnails older than hoursOldFiles are deleted by
     * getBitmapListFiles during the read.
     */
    public ArrayList<File> pickThumbnailFromDirectory(String saveDirectoryName, int hoursOldFiles)
    {
        File savedImageFile = new File(Environment.getExternalStorageDirectory().toString()+ saveDirectoryName);
        ArrayList<File> savedFileImageList = getBitmapListFiles(savedImageFile,hoursOldFiles);
        return savedFileImageList;

    }

    /**
     * Writes one thumbnail per MP4 or JPG file and skips any whose target name already exists in
     * thumbnailLocation; other files are ignored. A video's thumbnail takes the video's name with
     * the MP4 ending swapped for the JPG ending, which lets makePairOfStatusObject match it. An
     * image's thumbnail keeps the image's own name.
     */
    public void createImageThumbNails(ArrayList<File> statusImageFileList,String thumbnailLocation)
    {
        for (File file : statusImageFileList)
        {
            if (file.getName().endsWith(Const.MP4_FILE_TYPE))
            {
                String thumbFileName = file.getName().replace(Const.MP4_FILE_TYPE, Const.JPG_FILE_TYPE);
                if (isFileAlreadyExist(thumbFileName,thumbnailLocation))
                {
                    continue;
                }
                // MINI_KIND asks the platform for its mid-size frame thumbnail of the video.
                Bitmap videoThumbnailBitmap = ThumbnailUtils.createVideoThumbnail
                        (
                                file.getAbsolutePath(),
                                MediaStore.Video.Thumbnails.MINI_KIND);
                saveThumbnailToInternalStorage(videoThumbnailBitmap,thumbFileName ,thumbnailLocation);
            }
            else if (file.getName().endsWith(Const.JPG_FILE_TYPE))
            {
                String imageThumbFileName = file.getName();
                if (isFileAlreadyExist(imageThumbFileName,thumbnailLocation))
                {
                    continue;
                }
                Bitmap imageThumbnailBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // Scales and center-crops the decoded image to 64 by 64 pixels.
                Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(imageThumbnailBitmap, 64, 64);
                saveThumbnailToInternalStorage(ThumbImage,imageThumbFileName,thumbnailLocation);
            }
        }
    }
    /**
     * Writes the bitmap as PNG to the storage root joined as text with thumbnailLocation and
     * statusImageName, creating missing parent directories first. Any failure is printed and
     * swallowed, and the stream is closed in finally whether or not compress succeeds.
     */
    public void saveThumbnailToInternalStorage (Bitmap bitmapImage,String statusImageName,String thumbnailLocation)
    {
        File myPath = new File(Environment.getExternalStorageDirectory().toString()+ thumbnailLocation + statusImageName );
        if(!myPath.getParentFile().exists())
            myPath.getParentFile().mkdirs();

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(myPath);
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmapImage.compress(Bitmap.CompressFormat.PNG,100,fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally
            {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Builds the same joined path as saveThumbnailToInternalStorage, so both must get the same
     * location string for the skip check to find existing thumbnails.
     */
    public boolean isFileAlreadyExist (String fileName,String thumbnailLocation)
    {
        boolean isExist = false;
        File myFile = new File(Environment.getExternalStorageDirectory().toString()+ thumbnailLocation+ fileName);
        if (myFile.exists())
        {
            isExist = true;
        }
        return isExist;
    }


    /**
     * Runs the whole flow for one screen and returns the new status list. The list parameters are
     * reassigned only locally, so the caller's variables do not change and the return value must
     * be used. Order matters: thumbnails are written before the directory is read, and pairing
     * needs both lists.
     */
    public ArrayList<StatusObject> fetchFilesAndMakeListNew(
            String statusFilePath,
            String thumbnailLocation,
            ArrayList<File> statusImageFileList,
            ArrayList<StatusObject> statusObjectArrayList,
            ArrayList<File> thumbnailImageFileList,
            Context context, RecyclerView recyclerView, String fragmentType, int hoursOldFiles)
    {
        File f = new File(Environment.getExternalStorageDirectory().toString() + statusFilePath);

        statusImageFileList = getListFiles(f,fragmentType,hoursOldFiles);
        statusObjectArrayList = fillStatusObjectArrayList(statusImageFileList);
        createThumbnailsCalling(statusImageFileList,thumbnailLocation);
        thumbnailImageFileList = pickThumbnailFromDirectory(thumbnailLocation,hoursOldFiles);/*add thumnails*/
        makePairOfStatusObject(statusObjectArrayList, thumbnailImageFileList);/*put thumbnail files in status object*/

        // An unknown fragmentType leaves adapter null, so the RecyclerView keeps its old adapter
        // while the new list is still returned.
        RecyclerView.Adapter adapter = null;
        if(fragmentType.equals(Const.SAVED_STATUS_FRAGMENT)) {
            adapter = new SavedStatusAdapter(statusObjectArrayList, context);
        }
        else if(fragmentType.equals(Const.UN_SAVED_STATUS_FRAGMENT)) {
            adapter = new UnSavedStatusAdapter(statusObjectArrayList, context);
        }

        recyclerView.setClickable(false);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        return statusObjectArrayList;
    }
    public ArrayList<File> initializeImageArray()
    {
        return new ArrayList<>();
    }
    public ArrayList<File> initializeVideoArray()
    {
        return new ArrayList<>();
    }
    /**
     * Adds the file only if it is not already present, so each swipe list holds no duplicates.
     */
    public void fillImageArray(File file,ArrayList<File> imageArray)
    {
        if (!imageArray.contains(file)) {
            imageArray.add(file);
        }
    }
    public void fillVideoArray(File file,ArrayList<File> videoArray)
    {
        if (!videoArray.contains(file)) {
            videoArray.add(file);
        }
    }


    /**
     * Works the same way as pickThumbnailFromDirectory, including deleting thumbnails older than
     * hoursOldFiles.
     */
    public ArrayList<File> pickThumbnailFromDirectoryNew(String saveDirectoryName, int hoursOldFiles)
    {
        File savedImageFile = new File(Environment.getExternalStorageDirectory().toString()+ saveDirectoryName);
        ArrayList<File> savedFileImageList = getBitmapListFiles(savedImageFile,hoursOldFiles);
        return savedFileImageList;

    }
    /**
     * Uses the same matching as makePairOfStatusObject: names are equal once the MP4 or JPG ending
     * becomes "111", and the first match wins.
     */
    public void makePairOfStatusObjectNew(ArrayList<StatusObject> statusObjectList, ArrayList<File> bitmapImageFileList)
    {
        for (StatusObject statusObject : statusObjectList)
        {
            String imageFileName = statusObject.getImageFile().getName();
            if (imageFileName.endsWith(Const.MP4_FILE_TYPE))
            {
                imageFileName = imageFileName.replace(Const.MP4_FILE_TYPE, "111");

            }
            else if (imageFileName.endsWith(Const.JPG_FILE_TYPE))
            {
                imageFileName = imageFileName.replace(Const.JPG_FILE_TYPE, "111");
            }

            for (File bitmapName : bitmapImageFileList)
            {
                String fileName= bitmapName.getName();
                if (fileName.endsWith(Const.MP4_FILE_TYPE))
                {
                    fileName = fileName.replace(Const.MP4_FILE_TYPE, "111");

                }
                else if (fileName.endsWith(Const.JPG_FILE_TYPE))
                {
                    fileName = fileName.replace(Const.JPG_FILE_TYPE, "111");
                }

                if (imageFileName.equals(fileName))
                {
                    statusObject.setBitmapFile(bitmapName);
                    break;
                }
            }
        }
    }

}
