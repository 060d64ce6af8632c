/*
 * Shows a vertical, divider-separated list of status files that have not been saved. FragmentUtils
 * builds the list from the statuses folder and the unsaved-thumbnails folder, with the
 * HOURS24_OLD_FILES setting. onCreateView sets up the RecyclerView before it calls
 * startFunctionsCall, because the helper is handed that RecyclerView along with the activity. The
 * same fetch runs again from refreshFragment or the refresh menu item, and the list it returns is
 * what the copy-all item copies.
 */
package com.selnelia.whatsappstatuspros.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.selnelia.whatsappstatuspros.Model.Const;
import com.selnelia.whatsappstatuspros.Model.StatusObject;
import com.selnelia.whatsappstatuspros.Model.UnSavedStatusAdapter;
import com.selnelia.whatsappstatuspros.R;
import com.selnelia.whatsappstatuspros.UtilsDirectory.DividerItemDecoration;
import com.selnelia.whatsappstatuspros.UtilsDirectory.FragmentUtils;
import com.selnelia.whatsappstatuspros.UtilsDirectory.Utils;
import com.selnelia.whatsappstatuspros.UtilsDirectory.UtilsFile;

import java.io.File;
import java.util.ArrayList;

public class UnsavedStatusFragment extends Fragment  {

    /**
     * All three lists are passed to fetchFilesAndMakeListNew on every fetch. fileArrayList and
     * thumbnailArrayList are never assigned here, so they go in as null; only
     * statusObjectsArrayList is replaced, by the helper's result.
     */
    ArrayList<File> fileArrayList;
    ArrayList<File> thumbnailArrayList;
    ArrayList<StatusObject> statusObjectsArrayList;
    private RecyclerView recyclerView;

    private UnSavedStatusAdapter mAdapter;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Lets this fragment add the unsaved-status menu through onCreateOptionsMenu.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_unsaved_status, container, false);
        // Must run before the fetch, since startFunctionsCall reads the recyclerView field set
        // here.
        recyclerVuListenerAndOther(view);
        startFunctionsCall();
        return view;
    }



    void recyclerVuListenerAndOther(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // The layout manager gets the application context, while the divider below is given the
        // activity itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // add a divider after each item for more clarity
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                                                        LinearLayoutManager.VERTICAL));
    }




    /**
     * Re-runs the same fetch; it relies on onCreateView having run first so that recyclerView is
     * set.
     */
    public void refreshFragment(){
        startFunctionsCall();
    }


    private void startFunctionsCall() {
        FragmentUtils fragmentUtils = new FragmentUtils();
        // The returned list replaces the field outright, so copy-all works on the result of the
        // latest fetch.
        statusObjectsArrayList = fragmentUtils.fetchFilesAndMakeListNew(
                Const.WHATSAPP_STATUSES_LOCATION, Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION,
                fileArrayList, statusObjectsArrayList, thumbnailArrayList,
                getActivity(),
                recyclerView,
                Const.UN_SAVED_STATUS_FRAGMENT,
                Const.HOURS24_OLD_FILES);
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any existing items before inflating, so only this fragment's unsaved-status menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.menu_un_saved_status,menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.menu_copy_all_unsaved:
                UtilsFile.copyAllFiles(statusObjectsArrayList, getActivity());
                break;
            case R.id.menu_refresh_unsaved:
                // Logs a custom analytics event named refresh_Unsaved_status_fragment before the
                // list is fetched again.
                Utils.fireBaseCustomAction("refresh_Unsaved_status_fragment",getActivity());
                refreshFragment();
                Utils.toast(getResources().getString(R.string.refreshed),getActivity());
                break;
        }

        // Both handled items still fall through to the superclass result instead of returning
        // true.
        return super.onOptionsItemSelected(item);
    }


}
