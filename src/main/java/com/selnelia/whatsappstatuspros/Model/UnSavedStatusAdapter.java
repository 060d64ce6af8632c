/*
 * Binds a list of StatusObject entries to rows that show a thumbnail with download, share and
 * hidden play controls. On each bind, each control gets a listener built by
 * mediaItemClickListener. The listener captures the row's source file and position and picks its
 * action from the clicked view's id: copy the file, share it as an image or a video, or open a
 * full-screen swipe fragment.
 * Opening the swipe view first writes the chosen file into the static Const.fileToDisplay, and
 * SwipeImageChangeFragment uses that value to pick its starting page. The context is replaced on
 * every holder creation and is later cast to FragmentActivity to run fragment transactions.
 */
package com.selnelia.whatsappstatuspros.Model;

import android.content.Context;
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

public class UnSavedStatusAdapter extends RecyclerView.Adapter<UnSavedStatusAdapter.MyViewHolder> {
    /**
     * The constructor stores the caller's list directly, so positions index into that same list
     * and getItemCount returns its size.
     */
    ArrayList<StatusObject> statusObjectsArrayList;
    /**
     * This is overwritten with the parent's context in onCreateViewHolder. It must be a
     * FragmentActivity when play is tapped, because playBtnFunctionalityForSwipeVideoPlay casts
     * it.
     */
    public Context context;

    public UnSavedStatusAdapter(ArrayList<StatusObject> statusObjectsArrayList, Context context) {
        this.context = context;
        this.statusObjectsArrayList = statusObjectsArrayList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, displayValue;
        public ImageView imageView,downloadBtn,shareBtn,playBtn,imageVuPlay,inVisiblePlayBtn;

        public MyViewHolder(View view) {
            super(view);
            imageView=view.findViewById(R.id.imageView);
            downloadBtn=view.findViewById(R.id.downloadBtn);
            shareBtn=view.findViewById(R.id.shareBtn);
            playBtn=view.findViewById(R.id.playBtn);
            imageVuPlay=view.findViewById(R.id.imageVuPlay);
            // Only this hidden view is wired to open the swipe fragment; playBtn only has its icon
            // swapped per file type.
            inVisiblePlayBtn=view.findViewById(R.id.invisible_play_btn_unsaved_status);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.unsaved_status_list_row, parent, false);
        // The row itself takes no clicks; only the three child views get listeners in
        // onBindViewHolder.
        itemView.setClickable(false);
        // This context replaces the one passed to the constructor, so later toasts and
        // transactions use the RecyclerView's context.
        context=parent.getContext();

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final File sourceFile=statusObjectsArrayList.get(position).getImageFile();

        // All three views get separate listener instances from the same factory, and each one acts
        // according to the id of the view that was clicked. The position is captured at bind time
        // and is not re-read when the click happens.
        holder.downloadBtn.setOnClickListener(mediaItemClickListener(sourceFile,position));
        holder.shareBtn.setOnClickListener(mediaItemClickListener(sourceFile,position));
        holder.inVisiblePlayBtn.setOnClickListener(mediaItemClickListener(sourceFile,position));

        Bitmap bmp;
        //showing bitmap and also showing  video indicator(play icon if video is selected)
        if (sourceFile.getName().endsWith(Const.MP4_FILE_TYPE)){

            // The image is cleared first so that a recycled holder does not keep the previous
            // row's picture when this row's thumbnail is missing or fails to decode.
            holder.imageView.setImageDrawable(null);
            //If MP4 file is shown then showing playBtn for opening VideoSwipeFragment
            holder.imageVuPlay.setVisibility(View.VISIBLE);
            holder.playBtn.setImageResource(android.R.drawable.ic_media_play);
            // The thumbnail file may be null, and decodeFile returns null for an unreadable file;
            // in both cases the cleared image stays empty.
            if (statusObjectsArrayList.get(position).getBitmapFile()!=null){
                 bmp=BitmapFactory.decodeFile(statusObjectsArrayList.get(position).getBitmapFile().getAbsolutePath());
                 if (bmp!=null){
                     holder.imageView.setImageBitmap(bmp);
                 }
            }
        }else if (sourceFile.getName().endsWith(Const.JPG_FILE_TYPE)){

            //If Jpg file is shown then showing another icon for opening SwipeImageChangeFragment.but here using same playBtn with different image source

            holder.imageView.setImageDrawable(null);
            holder.imageVuPlay.setVisibility(View.INVISIBLE);
            // The same playBtn view shows a gallery icon for images instead of the play icon, and
            // the video overlay is hidden.
            holder.playBtn.setImageResource(android.R.drawable.ic_menu_gallery);

            if (statusObjectsArrayList.get(position).getBitmapFile()!=null){
                bmp=BitmapFactory.decodeFile(statusObjectsArrayList.get(position).getBitmapFile().getAbsolutePath());
                if (bmp!=null){
                    holder.imageView.setImageBitmap(bmp);
                }

            }


        }

    }


    @Override
    public int getItemCount() {
        return statusObjectsArrayList.size();
    }

    /**
     * The returned listener handles download, share and play, choosing between them by the clicked
     * view's id.
     */
    public View.OnClickListener mediaItemClickListener(final File sourceFile, final int position){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type defaults to MP4, so a file such as "name.png" is treated as a video:
                // sharing goes to shareVideoFile, and play takes the video branch.
                String type = Const.MP4_FILE_TYPE;

                if (sourceFile.getName().endsWith(Const.MP4_FILE_TYPE)){
                    type = Const.MP4_FILE_TYPE;
                }else if(sourceFile.getName().endsWith(Const.JPG_FILE_TYPE)){
                    type = Const.JPG_FILE_TYPE;
                }


                switch (v.getId()) {
                    case R.id.downloadBtn:
                        // copy this file to another location
                        UtilsFile.SingleCopyFileCall(sourceFile,context,Const.UN_SAVED_STATUS_SCREEN);
                        break;
                    case R.id.shareBtn:
                        // share this file
                        if (type.equals(Const.JPG_FILE_TYPE)){
                            UtilsFile.shareImageFileCache(sourceFile,context,Const.UN_SAVED_STATUS_SCREEN);
                        }else {
                            UtilsFile.shareVideoFile(sourceFile,context,Const.UN_SAVED_STATUS_SCREEN);
                        }
                        break;

                    case R.id.invisible_play_btn_unsaved_status:

                        playBtnFunctionalityForSwipeVideoPlay(type, sourceFile,position);
                        break;

                    default:
                        // This branch is reached only if the listener is attached to a view whose
                        // id is none of the three above.
                        Utils.toast(context.getResources().getString(R.string.invalid_action),context);
                }
            }
        };
    }
    /**
     * Sets the shared file before either branch runs, so the opened fragment can find the tapped
     * item in its static list.
     */
    void playBtnFunctionalityForSwipeVideoPlay(String type, File fileToDisplay, int position){

        Const.fileToDisplay = fileToDisplay;

        if (type.equals(Const.MP4_FILE_TYPE)){
            // This flag is set only on the video path.
            Const.isFirstSwipeOpening = true;

            // The cast throws ClassCastException if the context is not a FragmentActivity.
            FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
            // Adding to the back stack lets Back pop the swipe fragment and return to the list.
            transaction.addToBackStack("VideoSwipeFragment");

            Bundle args = new Bundle();
            // The swipe fragment reads this flag to pick the unsaved file list and to show its
            // save button.
            args.putBoolean(Const.COMING_FROM_UN_SAVED_FRAGMENT, true);
            VideoSwipeFragment videoSwipeFragment = new VideoSwipeFragment();
            videoSwipeFragment.setArguments(args);

            // The fragment is added rather than replaced, so the list fragment stays underneath it
            // in R.id.frameLayout.
            transaction.add(R.id.frameLayout, videoSwipeFragment, "VideoSwipeFragment");
            transaction.commit();

        } else if (type.equals(Const.JPG_FILE_TYPE)){
            FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("tag of fragment");

            Bundle args = new Bundle();
            args.putBoolean(Const.COMING_FROM_UN_SAVED_FRAGMENT, true);
            SwipeImageChangeFragment swipeImageChangeFragment = new SwipeImageChangeFragment();
            swipeImageChangeFragment.setArguments(args);

            // The image fragment is added without a tag and under a different back-stack name from
            // the video fragment.
            transaction.add(R.id.frameLayout, swipeImageChangeFragment);
            transaction.commit();

        }

    }
}
