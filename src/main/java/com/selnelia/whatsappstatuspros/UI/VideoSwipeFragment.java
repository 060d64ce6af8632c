/*
 * Hosts a ViewPager of video pages over one of two shared file lists in Const, chosen by the
 * COMING_FROM_UN_SAVED_FRAGMENT argument, and opens at the index of Const.fileToDisplay.
 * onCreateView reads that argument early, because the save button's visibility, the start index
 * and the adapter all depend on it. The back, share, save and make-status actions act on the file
 * at the pager's current item. Child VideoPlayFragment pages read the public viewPager field and
 * the static isVideoPlaying flag to pick their file and start playback.
 */
package com.selnelia.whatsappstatuspros.UI;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnelia.whatsappstatuspros.Model.Const;
import com.selnelia.whatsappstatuspros.Model.VideoSwipePlayPagerAdapter;
import com.selnelia.whatsappstatuspros.R;
import com.selnelia.whatsappstatuspros.UtilsDirectory.Utils;
import com.selnelia.whatsappstatuspros.UtilsDirectory.UtilsFile;

import java.io.File;

public class VideoSwipeFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so this host and every page share one flag. A page starts a prepared video only
     * while the flag is false, and this fragment resets it in onPause, onStop and onDestroy.
     */
    public static Boolean isVideoPlaying = false;
    ImageView saveBtnSwipe;
    File currentFile;
    ImageView backArrow;
    LinearLayout shareStatusLayout,saveStatusLayout,
            makeStatusLayout;
    /**
     * Public because child pages read its current item to choose which file to play.
     */
    public ViewPager viewPager;
    VideoSwipePlayPagerAdapter adapter;
    int indexOfDisplayingVideo;
    Context context;

    /**
     * Never assigned here, so the null check in onDestroy skips the callback removal.
     */
    Handler handler;


    /**
     * Must be set before hideOrShowSaveBtn, getIndexofDisplayingVideo and
     * setAdapterForSpecificVideoList run, since all three branch on it.
     */
    Boolean isComingFromUnSavedFragment = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_video_swipe, container, false);
        // Views are bound first so that hideOrShowSaveBtn can hide saveStatusLayout.
        btnListener(view);
        testingDel=5;
        isComingFromUnSavedFragment = isComingFromUnSavedFragment();
        hideOrShowSaveBtn();
        showAds(view);
        // The index comes from Const.fileToDisplay; the lookup does not read the currentFile
        // argument.
        indexOfDisplayingVideo = getIndexofDisplayingVideo(currentFile);
        // context must be set before the adapter is built, because the adapter receives it.
        context = container.getContext();
        adapter = setAdapterForSpecificVideoList();
        tabAndViewPagerfunctionality(adapter,view);
        return view;
    }

    public int testingDel = 0;


    void tabAndViewPagerfunctionality(VideoSwipePlayPagerAdapter adapter, View view){
        viewPager= view.findViewById(R.id.pagerVideoSwipePlay);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side alive, so the neighbouring VideoPlayFragment views exist
        // before a swipe reaches them.
        viewPager.setOffscreenPageLimit(1);
        // Example: with five videos and the tapped file at position 2, the pager opens on page 2.
        viewPager.setCurrentItem(indexOfDisplayingVideo);
    }



    public int getCount() {
        return 10;
    }

    @Override
    public void onPause() {
        // Clearing the shared flag lets whichever page becomes visible next start its video.
        isVideoPlaying = false;
        super.onPause();
        onDestroy();
    }

    @Override
    public void onStop() {
        isVideoPlaying = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        isVideoPlaying = false;
        if (handler!=null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    private Boolean isComingFromUnSavedFragment() {
        // Requires an arguments Bundle. A missing key reads as false, which selects the saved
        // list.
        return getArguments().getBoolean(Const.COMING_FROM_UN_SAVED_FRAGMENT);
    }

    private int getIndexofDisplayingVideo(File file){
       // indexOf matches with File.equals, which compares abstract pathnames, so fileToDisplay
       // must have the same path as the list entry.
       return isComingFromUnSavedFragment ?
               Const.unSavedfileArrayListVideoSwipe.indexOf(Const.fileToDisplay) :
               Const.savedfileArrayListVideoSwipe.indexOf(Const.fileToDisplay);
    }

    private VideoSwipePlayPagerAdapter setAdapterForSpecificVideoList() {
       // The boolean passed to the adapter follows the source list: true with the unsaved list and
       // false with the saved one.
       return isComingFromUnSavedFragment ?
               new VideoSwipePlayPagerAdapter(
                       getChildFragmentManager(),
                       context,
                       Const.unSavedfileArrayListVideoSwipe,
                       true
               ) :
               new VideoSwipePlayPagerAdapter(
                       getChildFragmentManager(),
                       context,
                       Const.savedfileArrayListVideoSwipe,
                       false
               );
    }


    //buttons
    void btnListener(View view) {
        saveBtnSwipe = view.findViewById(R.id.imgBtnSave_video_play);
        backArrow = view.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(this);
        shareStatusLayout=view.findViewById(R.id.share_status_layout_video_play);
        shareStatusLayout.setOnClickListener(this);
        saveStatusLayout=view.findViewById(R.id.saveBtnLayout_video_play);
        saveStatusLayout.setOnClickListener(this);
        makeStatusLayout=view.findViewById(R.id.make_status_layout_video_play);
        makeStatusLayout.setOnClickListener(this);
    }

    private void showAds(View view){
    }

    void hideOrShowSaveBtn() {

        // For the saved list the save action is made invisible and unclickable. INVISIBLE still
        // keeps its space in the layout.
        if (!isComingFromUnSavedFragment) {
            saveStatusLayout.setClickable(false);
            saveStatusLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {

        // Resolved on every click before the switch, so it reflects the page shown after any
        // swipe. The back-arrow path resolves it too.
        File currentFile = getCurrentFileThatIsShowingAfterSwipe();

        switch (v.getId()){

            case R.id.back_arrow:
                getActivity().onBackPressed();
                break;

            case R.id.share_status_layout_video_play:
                UtilsFile.shareVideoFile(currentFile, context, Const.SWIPE_VIDEO_ACTIVITY);
                break;

            case R.id.saveBtnLayout_video_play:
                UtilsFile.SingleCopyFileCall(currentFile, context, Const.SWIPE_VIDEO_ACTIVITY);
                break;

            case R.id.make_status_layout_video_play:
                UtilsFile.shareVideoViaWhatsApp(currentFile, context);
                break;

            default:
                // Any other view that uses this listener lands here and shows the invalid-action
                // toast.
                Utils.toast(getResources().getString(R.string.invalid_action), getActivity().getApplicationContext());
        }

    }

    private File getCurrentFileThatIsShowingAfterSwipe() {
        // Example: after a swipe to page 4, the actions use element 4 of the same list the adapter
        // was built from.
        return isComingFromUnSavedFragment ?
                Const.unSavedfileArrayListVideoSwipe.get(viewPager.getCurrentItem()) :
                Const.savedfileArrayListVideoSwipe.get(viewPager.getCurrentItem());
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes other items so only the swipe menu is shown.
        menu.clear();
        inflater.inflate(R.menu.swipe_fragment_menu,menu);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.menu_rateus_fragment_swipe:
                // The rate-us item calls redirectToPro with 0, and the result still falls through
                // to the superclass.
                Utils.redirectToPro(getActivity(),0);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
