/*
 * Shows status images full screen in a pager. It is opened from a list with a Bundle flag,
 * COMING_FROM_UN_SAVED_FRAGMENT. The flag chooses which static Const list backs the CustomSwip
 * adapter: unSavedfileArrayListImageSwipe or savedfileArrayListImageSwipe. The starting page is
 * the index of Const.fileToDisplay in that list, so callers must fill the list and set
 * fileToDisplay before adding the fragment. Share, make-status and save act on the file at the
 * pager's current item, looked up in the same list at click time. Save is hidden and disabled
 * unless the flag is set.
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
import android.widget.RelativeLayout;

import com.selnelia.whatsappstatuspros.Controller.CustomSwip;
import com.selnelia.whatsappstatuspros.Model.Const;
import com.selnelia.whatsappstatuspros.R;
import com.selnelia.whatsappstatuspros.UtilsDirectory.Utils;
import com.selnelia.whatsappstatuspros.UtilsDirectory.UtilsFile;

import java.io.File;

/**
 * A simple {@link Fragment} subclass.
 */
public class SwipeImageChangeFragment extends  Fragment implements View.OnClickListener{
    ViewPager viewPager;

    ImageView shareBtnSwipe,makeStatusBtnSwipe,saveBtnSwipe, backArrow;
    LinearLayout shareStatusLayout, saveStatusLayout, makeStatusLayout,saveBtnLayout;

    /**
     * This is read from the arguments in onCreateView, before the save button state and the
     * adapter are chosen.
     */
    Boolean isComingFromUnSavedFragment = false;
    File file;
    String file_path;
    int indexOfDisplayingImage = 0;

    Context context;

    Handler handler;

    CustomSwip customSwip;

    public SwipeImageChangeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This is the container's context; the click actions and toasts use it.
        context = container.getContext();
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_swipe_image_change, container, false);

        instructionToast();
        showAds(view);

        // Views must be looked up before hideOrShowSaveBtn uses saveBtnSwipe and saveStatusLayout,
        // and before viewPagerConfig uses viewPager.
        btnListeners(view);
        isComingFromUnSavedFragment = isComingFromUnSavedFragment();
        
        hideOrShowSaveBtn(view);

        // The adapter and starting index are set here, so viewPagerConfig must run after this
        // line.
        customSwip = differentAndInitializeCallingFragment();

        viewPagerConfig();

        return view;
    }

    private Boolean isComingFromUnSavedFragment(){
        // Throws NullPointerException if the fragment was created without arguments.
        return getArguments().getBoolean(Const.COMING_FROM_UN_SAVED_FRAGMENT);
    }

    void btnListeners(View view){
        viewPager = view.findViewById(R.id.viewPager);

        shareBtnSwipe = view.findViewById(R.id.imgBtnShare);
        makeStatusBtnSwipe = view.findViewById(R.id.imgBtnMakeStatus);
        saveBtnSwipe = view.findViewById(R.id.imgBtnSave);

        backArrow = view.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(this);

        shareStatusLayout = view.findViewById(R.id.share_status_layout);
        shareStatusLayout.setOnClickListener(this);

        saveStatusLayout = view.findViewById(R.id.saveBtnLayout);
        saveStatusLayout.setOnClickListener(this);

        makeStatusLayout = view.findViewById(R.id.make_status_layout);
        makeStatusLayout.setOnClickListener(this);

        RelativeLayout bottomBtnLayoutSwipeImage = view.findViewById(R.id.bottom_btn_layout_swipe_image);
        // A click listener makes the bar clickable, so taps on its background are consumed instead
        // of reaching the views beneath; onClick ignores this id.
        bottomBtnLayoutSwipeImage.setOnClickListener(this);


    }


    void hideOrShowSaveBtn(View view){
        //If fragment is not unSaved fragment,then make save btn invisible and non clickable

        if (!isComingFromUnSavedFragment){
            saveBtnSwipe.setClickable(false);
            saveStatusLayout.setClickable(false);
            // This looks up the same R.id.saveBtnLayout view already stored in saveStatusLayout,
            // so hiding it hides the save action.
            saveBtnLayout = view.findViewById(R.id.saveBtnLayout);
            saveBtnLayout.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void onClick(View view) {

        int id = view.getId();

        // The file is resolved for every click, including back, from the list entry at the pager's
        // current position.
        File file = getCurrentFileThatShowingAfterSwipe();

        switch (id){
            case R.id.back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.make_status_layout:
                UtilsFile.shareImageViaWhatsApp(file,context);
                break;
            case R.id.saveBtnLayout:
                //this must be handled when this Activity/Fragment is interacting from unSaved Fragment
                if (isComingFromUnSavedFragment){
                    UtilsFile.SingleCopyFileCall(file, context, Const.SWIPE_IMAGE_ACTIVITY);
                }

                break;
            case R.id.share_status_layout:
                UtilsFile.shareImageFileCache(file,context, Const.SWIPE_IMAGE_ACTIVITY);
                break;

            case R.id.bottom_btn_layout_swipe_image:
                break;

            default:
                Utils.toast(getResources().getString(R.string.invalid_action),context);
        }


    }

    @Override
    public void onPause() {
        if (handler != null){
            handler.removeCallbacks(null);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (handler != null){
            // A null token removes every pending callback and message on this handler, including
            // the delayed runnable posted in showAds.
            handler.removeCallbacksAndMessages(null);
        }
        super.onStop();
        onDestroy();
    }

    private void instructionToast(){

        // Two toasts are shown in a row: first the zoom hint, then the swipe hint.
        Utils.toast(getResources().getString(R.string.double_tab_to_zoom),getActivity());
        Utils.toast(getResources().getString(R.string.swipe_left_right),getActivity());
    }

    private void showAds(View view){
        // The handler is created here, and onPause and onStop check it for null before using it.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 10000);
    }

    private CustomSwip differentAndInitializeCallingFragment(){
        CustomSwip customSwip;

        if (isComingFromUnSavedFragment){
            customSwip =new CustomSwip(getActivity(), Const.unSavedfileArrayListImageSwipe);
            // indexOf returns -1 if fileToDisplay is not in the list; ViewPager clamps a negative
            // item to the first page.
            indexOfDisplayingImage = Const.unSavedfileArrayListImageSwipe.indexOf(Const.fileToDisplay);
        }else {
            customSwip =new CustomSwip(getActivity(), Const.savedfileArrayListImageSwipe);
            indexOfDisplayingImage = Const.savedfileArrayListImageSwipe.indexOf(Const.fileToDisplay);
        }
        return customSwip;
    }

    private void viewPagerConfig(){
        // Keeps up to three pages on each side of the current one alive in memory.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(customSwip);
        viewPager.setCurrentItem(indexOfDisplayingImage);
    }

    private File getCurrentFileThatShowingAfterSwipe(){

        // Uses the same list the adapter was built from, so a page index maps to the file shown on
        // that page.
        return isComingFromUnSavedFragment
                ? Const.unSavedfileArrayListImageSwipe.get(viewPager.getCurrentItem())
                : Const.savedfileArrayListImageSwipe.get(viewPager.getCurrentItem());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        // The menu is cleared so this fragment's menu replaces any items added by the fragments
        // underneath.
        inflater.inflate(R.menu.swipe_fragment_menu,menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id){
            case R.id.menu_rateus_fragment_swipe:
                // Calls redirectToPro with 0; every item then falls through to the superclass
                // result.
                Utils.redirectToPro(getActivity(),0);


        }

        return super.onOptionsItemSelected(item);
    }


}
