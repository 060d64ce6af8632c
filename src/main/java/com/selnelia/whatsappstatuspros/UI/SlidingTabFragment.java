/*
 * Hosts two tabs, "Status" and "Saved", over a ViewPager whose pages come from
 * SlidingTabPagerAdapter, sized by the tab count. The tabs and the pager stay in sync both ways:
 * swiping pages updates the selected tab, and tapping a tab sets the pager's current item.
 * createRateDialog builds a rating dialog and logs each chosen rating as an analytics event.
 */
package com.selnelia.whatsappstatuspros.UI;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.selnelia.whatsappstatuspros.Model.SlidingTabPagerAdapter;
import com.selnelia.whatsappstatuspros.R;
import com.selnelia.whatsappstatuspros.UtilsDirectory.Utils;

/**
 * A simple {@link Fragment} subclass.
 */
public class SlidingTabFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
         View view = inflater.inflate(R.layout.fragment_sliding_tab, container, false);
        tabAndViewPagerfunctionality(view);

        return view;
    }


    void tabAndViewPagerfunctionality(View view){
        final TabLayout tabLayout = view.findViewById(R.id.tablayout);
        // Tabs are added in order, giving positions 0 and 1; these are passed straight to
        // setCurrentItem, so the adapter's page order must match.
        tabLayout.addTab(tabLayout.newTab().setText("Status"));
        tabLayout.addTab(tabLayout.newTab().setText("Saved"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = view.findViewById(R.id.pager);
        // The adapter is given this fragment's child FragmentManager, which holds the pages, and the
        // tab count, which is 2 at this point.
        final SlidingTabPagerAdapter adapter = new SlidingTabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(adapter);

        // TabLayoutOnPageChangeListener moves the tab indicator as pages change.
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tapping a tab selects the page with the same index.
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    void createRateDialog(final Context context){
        // threshold(4) is the value that onRatingSelected's thresholdCleared is reported against;
        // session(15) is also passed to the builder.
        new RatingDialog.Builder(context)
                .threshold(4)
                .session(15)
                .title(getResources().getString(R.string.we_are_small_team))
                .titleTextColor(R.color.black)
                .positiveButtonTextColor(R.color.colorAccent)
                .formTitle(getResources().getString(R.string.submit_feedback))
                .formHint(getResources().getString(R.string.tell_us_how))
                .formSubmitText(getResources().getString(R.string.submit))
                .formCancelText(getResources().getString(R.string.cancel))
                .ratingBarColor(R.color.colorAccent)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        Utils.toast(getResources().getString(R.string.thanks_for_feedback),context);
                    }
                })
                .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                    @Override
                    public void onRatingSelected(float rating, boolean thresholdCleared) {

                        // The dot in the rating is replaced so the event name has none: a rating
                        // of 4.5 gives "rateUs_4_5_Stars", and 4.0 gives "rateUs_4_0_Stars".
                        Utils.fireBaseCustomAction("rateUs" +"_"+ String.valueOf(rating).replace(".","_")+"_Stars",context);
                    }
                }).build().show();
    }


}
