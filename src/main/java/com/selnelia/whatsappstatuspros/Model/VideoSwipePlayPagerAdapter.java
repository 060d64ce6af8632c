/*
 * Supplies one VideoPlayFragment per file to a ViewPager, and the page count equals the size of
 * the file list. Each page gets only its index under "key" and the unsaved flag under "key2", not
 * the File itself. getItem builds a new fragment every time the pager asks for a page.
 */
package com.selnelia.whatsappstatuspros.Model;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selnelia.whatsappstatuspros.UI.VideoPlayFragment;

import java.io.File;
import java.util.List;

//Used for swipe video functionality
public class VideoSwipePlayPagerAdapter extends FragmentStatePagerAdapter {
    Context context;
    int mNoOfTabs;
    public List<File> files;
    /**
     * This is a boxed Boolean, so a null value would throw when putBoolean unboxes it in getItem.
     */
    Boolean isComingFromUnSaved;

    public VideoSwipePlayPagerAdapter(FragmentManager fm, Context context, List<File> files, Boolean isComingFromUnSaved) {
        super(fm);
        this.context = context;
        this.files = files;
        this.isComingFromUnSaved = isComingFromUnSaved;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        bundle.putInt("key", position);
        bundle.putBoolean("key2",isComingFromUnSaved);
        VideoPlayFragment fragment = new VideoPlayFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getCount() {
        return files.size();
    }
}
