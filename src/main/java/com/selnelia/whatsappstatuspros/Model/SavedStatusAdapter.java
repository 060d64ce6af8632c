/*
 * Fills a RecyclerView of saved statuses, one row per StatusObject pairing a media file with an
 * optional thumbnail file. onBindViewHolder picks video or image styling from the media file's
 * suffix and shows the decoded thumbnail; the share, delete and hidden play buttons each get a
 * listener from mediaItemClickListener, which acts on the clicked view's id. Play stores the file
 * in Const and opens a swipe viewer fragment over R.id.frameLayout; delete asks first, then
 * removes the file, its thumbnail and its entries from this list and from the shared swipe lists
 * in Const.
 */
package com.selnelia.whatsappstatuspros.Model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelia.whatsappstatuspros.R;
import com.selnelia.whatsappstatuspros.UI.SwipeImageChangeFragment;
import com.selnelia.whatsappstatuspros.UI.VideoSwipeFragment;
import com.selnelia.whatsappstatuspros.UtilsDirectory.Utils;
import com.selnelia.whatsappstatuspros.UtilsDirectory.UtilsFile;

import java.io.File;
import java.util.ArrayList;

public class SavedStatusAdapter extends RecyclerView.Adapter<SavedStatusAdapter.MyViewHolder> {


    /**
     * Replaced by the parent's context in onCreateViewHolder; the play path casts it to
     * FragmentActivity, so it has to belong to one.
     */
    public Context context;
    ArrayList<StatusObject> statusObjectsArrayList;

    public SavedStatusAdapter(ArrayList<StatusObject> imageSource, Context context) {
        this.context = context;
        this.statusObjectsArrayList = imageSource;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_status_list_row, parent, false);
        itemView.setClickable(false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SavedStatusAdapter.MyViewHolder myViewHolder, int position) {


        File imageFile = statusObjectsArrayList.get(position).getImageFile();


        // All three buttons get the same kind of listener, and the clicked view's id decides the
        // action; each bind makes new listeners that capture this position.
        myViewHolder.shareBtn.setOnClickListener(mediaItemClickListener(imageFile, position));

        myViewHolder.delBtn.setOnClickListener(mediaItemClickListener(imageFile, position));

        myViewHolder.invisible_play_btn.setOnClickListener(mediaItemClickListener(imageFile, position));


        // The suffix test is case-sensitive; a name matching neither suffix leaves the row's views
        // as they were from their last binding.
        if (imageFile.getName().endsWith(Const.MP4_FILE_TYPE)) {
            // Clears the recycled image first, so a missing or undecodable thumbnail leaves the
            // row blank instead of showing another row's picture.
            myViewHolder.imageView.setImageDrawable(null);
            myViewHolder.imageVuPlay.setVisibility(View.VISIBLE);
            myViewHolder.playBtn.setImageResource(android.R.drawable.ic_media_play);

            if (statusObjectsArrayList.get(position).getBitmapFile() != null) {
                Bitmap myBitmap = BitmapFactory.decodeFile(statusObjectsArrayList.get(position).getBitmapFile().getAbsolutePath());
                if (myBitmap != null)
                    myViewHolder.imageView.setImageBitmap(myBitmap);
            }


        } else if (imageFile.getName().endsWith(Const.JPG_FILE_TYPE)) {
            myViewHolder.imageView.setImageDrawable(null);
            myViewHolder.imageVuPlay.setVisibility(View.INVISIBLE);
            myViewHolder.playBtn.setImageResource(android.R.drawable.ic_menu_gallery);

            if (statusObjectsArrayList.get(position).getBitmapFile() != null) {
                Bitmap myBitmap = BitmapFactory.decodeFile(statusObjectsArrayList.get(position).getBitmapFile().getAbsolutePath());
                if (myBitmap != null)
                    myViewHolder.imageView.setImageBitmap(myBitmap);
            }


        }


    }

    @Override
    public int getItemCount() {
        //return how many items are in the list
        return statusObjectsArrayList.size();
    }

    public View.OnClickListener mediaItemClickListener(final File sourceFile, final int position) {


        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Starts as the video suffix and only a ".jpg" name switches it, so any other file
                // is played and shared as video.
                String fileType = Const.MP4_FILE_TYPE;

                if (sourceFile.getName().endsWith(Const.MP4_FILE_TYPE))
                    fileType = Const.MP4_FILE_TYPE;
                else if (sourceFile.getName().endsWith(Const.JPG_FILE_TYPE))
                    fileType = Const.JPG_FILE_TYPE;

                switch (view.getId()) {


                    case R.id.delBtnSaved:

                        // Passes the position captured at bind time; the dialog reads the list at
                        // that index only when confirmed.
                        deleteConfirmDialog(sourceFile, context, position);

                        break;

                    case R.id.invisible_play_btn_saved_status:

                        playBtnFunctionalitySwipeVideoPlay(fileType, sourceFile);

                        break;

                    case R.id.shareBtnSaved:

                        if (fileType.equals(Const.JPG_FILE_TYPE))
                            UtilsFile.shareImageFileCache(sourceFile, context, Const.SAVED_STATUS_SCREEN);
                        else
                            UtilsFile.shareVideoFile(sourceFile, context, Const.SAVED_STATUS_SCREEN);
                        break;

                    // Any other view id only shows a toast.
                    default:
                        Utils.toast(context.getResources().getString(R.string.invalid_action), context);
                        break;
                }
            }
        };
    }



    /**
     * Stores the file in Const.fileToDisplay for the viewer to read, then adds the video or image
     * swipe fragment on top of the current screen and on the back stack, so back pops it; the
     * false argument marks the request as coming from the saved list. The video path also sets
     * Const.isFirstSwipeOpening and tags its fragment "VideoSwipeFragment".
     */
    void playBtnFunctionalitySwipeVideoPlay(String fileType, File fileToDisplay) {


        Const.fileToDisplay = fileToDisplay;

        if (fileType.equals(Const.MP4_FILE_TYPE)) {

            Const.isFirstSwipeOpening = true;

            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack("VideoSwipeFragment");

            Bundle args = new Bundle();
            args.putBoolean(Const.COMING_FROM_UN_SAVED_FRAGMENT, false);
            VideoSwipeFragment videoSwipeFragment = new VideoSwipeFragment();
            videoSwipeFragment.setArguments(args);

            fragmentTransaction.add(R.id.frameLayout, videoSwipeFragment,
                    "VideoSwipeFragment");
            fragmentTransaction.commit();

        } else if (fileType.equals(Const.JPG_FILE_TYPE)) {

            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack("tag of fragment");

            Bundle args = new Bundle();
            args.putBoolean(Const.COMING_FROM_UN_SAVED_FRAGMENT, false);
            SwipeImageChangeFragment swipeImageChangeFragment = new SwipeImageChangeFragment();
            swipeImageChangeFragment.setArguments(args);


            fragmentTransaction.add(R.id.frameLayout, swipeImageChangeFragment);
            fragmentTransaction.commit();


        }

    }


    private void deleteConfirmDialog(final File sourcePath, final Context context, final int position) {
        Utils.fireBaseCustomAction("delete_Single_file_dialog", context);
        new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.delete_file)).
                setMessage(context.getResources().getString(R.string.sure_you_want_to_del)).
                setNegativeButton(context.getResources().getString(R.string.cancel), null).
                setPositiveButton(context.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The thumbnail and list entries go only if deleting the media file
                        // reports success; the captured position must still point at the same
                        // item.
                        if (UtilsFile.deleteSingleFile(statusObjectsArrayList.get(position).getImageFile(), context)) {

                            UtilsFile.deleteSingleFile(statusObjectsArrayList.get(position).getBitmapFile(), context);
                            statusObjectsArrayList.remove(position);
                            // Rebinds every row, so rows after the removed one get listeners with
                            // their new, shifted positions.
                            notifyDataSetChanged();
                            // Removes by File equality from both shared lists, since the file may
                            // be in either; a list without it is left unchanged.
                            Const.savedfileArrayListImageSwipe.remove(sourcePath);
                            Const.savedfileArrayListVideoSwipe.remove(sourcePath);
                        }

                        Utils.fireBaseCustomAction("deleted_Single_file_done", context);

                    }
                }).show();
    }


    /**
     * Holds the row's views, looked up once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, year, displayValue;
        public ImageView imageView, shareBtn, delBtn, playBtn, imageVuPlay, invisible_play_btn;


        public MyViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageViewSaved);
            shareBtn = view.findViewById(R.id.shareBtnSaved);
            delBtn = view.findViewById(R.id.delBtnSaved);
            playBtn = view.findViewById(R.id.playBtnSaved);
            imageVuPlay = view.findViewById(R.id.imageVuPlaySaved);
            invisible_play_btn = view.findViewById(R.id.invisible_play_btn_saved_status);


        }
    }

}
