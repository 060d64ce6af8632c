/*
 * Supplies the page fragment for each tab position, building a new one on each call: position 0
 * gets an unsaved-status fragment and every other position a saved-status fragment. The page count
 * is the tab count given to the constructor, unchecked.
 */
package com.selnelia.whatsappstatuspros.Model;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selnelia.whatsappstatuspros.UI.SavedStatusFragment;
import com.selnelia.whatsappstatuspros.UI.UnsavedStatusFragment;

//Used for the "Status" and "Saved" tabs of SlidingTabFragment, in the tabs' order
public class SlidingTabPagerAdapter extends FragmentStatePagerAdapter {
    int mNoOfTabs;

    public SlidingTabPagerAdapter(FragmentManager fm, int mNoOfTabs) {
        super(fm);
        this.mNoOfTabs = mNoOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Only 0 is tested, so any position above 1 would also get a saved-status page.
        if (position == 0)
            return new UnsavedStatusFragment();
        return new SavedStatusFragment();
    }

    @Override
    public int getCount() {
        return mNoOfTabs;
    }
}
