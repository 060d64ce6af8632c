/*
 * Shows one page of a swipeable video viewer. It reads its index and its source list from its
 * arguments, holds a VideoView, and plays the file at the parent VideoSwipeFragment's current
 * ViewPager item on a loop. Playback is set up in two places: playFirstVideo on onResume, which
 * acts only while Const.isFirstSwipeOpening is true, and setUserVisibleHint when the page becomes
 * visible. The static VideoSwipeFragment.isVideoPlaying flag is shared by all pages, so a prepared
 * video starts only when no other is marked as playing. A page clears the flag when it stops
 * playback in setUserVisibleHint(false) or onStop.
 */
package com.selnelia.whatsappstatuspros.UI;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.selnelia.whatsappstatuspros.Model.Const;
import com.selnelia.whatsappstatuspros.R;

import java.io.File;
import java.util.ArrayList;

public class VideoPlayFragment extends Fragment {

    VideoView videoView;
    /**
     * Read from the key argument. The file that actually plays comes from the parent pager's
     * current item, not from this index.
     */
    int indexNumber;
    VideoSwipeFragment videoSwipeFragment;
    Context context;
    /**
     * Read from the key2 argument; it picks either the unsaved or the saved video list held in
     * Const.
     */
    Boolean isComingFromUnsaved;
    ArrayList<File> files;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the container's context, so container must be non-null when this view is created.
        context = container.getContext();
        indexNumber = getArguments().getInt("key");
        isComingFromUnsaved = getArguments().getBoolean("key2");

        // Holds the same list object as Const, which is the list the swipe fragment's adapter was
        // built from.
        if (isComingFromUnsaved)
            files = Const.unSavedfileArrayListVideoSwipe;
        else
            files = Const.savedfileArrayListVideoSwipe;

        View view = inflater.inflate(R.layout.fragment_video_play, container, false);



        // Kept in a field because both playback paths and onStop check it and drive it.
        videoView = view.findViewById(R.id.videoView);
        return view;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        // The parent must be looked up first, because playFirstVideo reads its viewPager to choose
        // the file.
        findVideoSwipeFragment();
        playFirstVideo();
        super.onResume();
    }

     void findVideoSwipeFragment(){
        // The swipe fragment whose child manager holds this page.
        videoSwipeFragment = (VideoSwipeFragment) getParentFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stays empty when the list or the pager is missing, and the VideoView is then given this
        // empty path.
        String path = "";
        if (isVisibleToUser) {
            // Fails with a NullPointerException if the hint arrives before onResume has set
            // videoSwipeFragment.
            if (files != null && videoSwipeFragment.viewPager != null) {
                // Example: with the pager on item 3 this plays files.get(3), whichever page this
                // fragment is.
                int currentItem = videoSwipeFragment.viewPager.getCurrentItem();
                File currentFile = files.get(currentItem);
                path = currentFile.getAbsolutePath();
            }

            if (videoView != null) {
                videoView.setVideoPath(path);
                final MediaController mediaController = new MediaController(getActivity());
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Looping keeps the video repeating for as long as it is not stopped.
                        mp.setLooping(true);
                        // Checks the shared flag so that only one prepared page starts. The page
                        // that starts sets the flag to true, which blocks the others.
                        if (videoView != null && !VideoSwipeFragment.isVideoPlaying) {
                            videoView.start();
                            VideoSwipeFragment.isVideoPlaying = true;
                        }
                    }
                });
            }

        }else if (!isVisibleToUser) {
            // Only a video that is actually playing is stopped, and only then is the shared flag
            // reset so the next visible page can start.
            if (videoView != null && videoView.isPlaying()) {
                videoView.stopPlayback();
                VideoSwipeFragment.isVideoPlaying = false;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }




    @Override
    public void onStop() {
        // Clears the shared flag when the page leaves the screen while it is playing.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
            VideoSwipeFragment.isVideoPlaying = false;
        }
        onDestroy();
        super.onStop();
    }

    private void playFirstVideo() {
        String path = "";
        // Only resumes that happen while this flag is true play here. It is cleared at the end, so
        // later pages rely on setUserVisibleHint.
        if (Const.isFirstSwipeOpening) {
            // Unlike setUserVisibleHint, this path also checks videoSwipeFragment itself for null.
            if (files != null && videoSwipeFragment!=null && videoSwipeFragment.viewPager != null ) {

                int currentItem=videoSwipeFragment.viewPager.getCurrentItem();
                File currentFile = files.get(currentItem);
                path = currentFile.getAbsolutePath();
            }

            if (videoView != null) {
                videoView.setVideoPath(path);
                final MediaController mediaController = new MediaController(getActivity());
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                        if (videoView != null && !VideoSwipeFragment.isVideoPlaying) {
                            videoView.start();
                            VideoSwipeFragment.isVideoPlaying = true;
                        }
                    }
                });
            }
            // Cleared even when no file was found, so this path runs once until the flag is set
            // true again.
            Const.isFirstSwipeOpening = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
