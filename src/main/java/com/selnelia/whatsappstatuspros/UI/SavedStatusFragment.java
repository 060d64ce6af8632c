/*
 * Lists saved statuses in a vertical RecyclerView, with the files fetched and the list built by
 * FragmentUtils. startFunctionsCall passes the saved-status and thumbnail locations, the current
 * lists, the recycler view and HOURS48_OLD_FILES to fetchFilesAndMakeListNew, then keeps the
 * status list it returns. The list is rebuilt on creation, from the Refresh menu item, after
 * delete-all is confirmed, and when the page becomes visible while the static Const flags report
 * changed, not-yet-applied data. That last path flips the flags so the rebuild happens once per
 * change.
 */
package com.selnelia.whatsappstatuspros.UI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class SavedStatusFragment extends Fragment {

    /**
     * fileArrayList and thumbnailArrayList are never assigned in this class, so they reach
     * fetchFilesAndMakeListNew as null.
     */
    ArrayList<File> fileArrayList;
    ArrayList<StatusObject> statusObjectsArrayList;
    ArrayList<File> thumbnailArrayList;

    private UnSavedStatusAdapter mAdapter;

    private RecyclerView recyclerView;
    File files;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_saved_status, container, false);

        // The recycler view must be set up before startFunctionsCall, because its reference is
        // passed into the fetch.
        recyclerVuListenerAndOther(view);
        startFunctionsCall();

        return view;
    }

    void recyclerVuListenerAndOther(View view){

        recyclerView = view.findViewById(R.id.recycler_view_saved);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

    }

    /**
     * Public so that code outside the fragment can force a rebuild from disk.
     */
    public void refreshFragment() {
        startFunctionsCall();
    }

    private void startFunctionsCall(){

        FragmentUtils fragmentUtils = new FragmentUtils();

        // The returned list replaces the field, and delete-all later works on this list.
        statusObjectsArrayList = fragmentUtils.fetchFilesAndMakeListNew(
                Const.WHATSAPP_SAVED_STATUSES_LOCATION,
                Const.WHATSAPP_SAVED_THUMBNAILS_LOCATION,
                fileArrayList,statusObjectsArrayList, thumbnailArrayList,
                getActivity(),
                recyclerView,
                Const.SAVED_STATUS_FRAGMENT,
                Const.HOURS48_OLD_FILES
        );

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // For example, visible with savedDataChanged true and isChangedDataUpdated false triggers
        // a refresh and flips both flags, so a second visibility change does nothing until the
        // flags are set again.
        if (isVisibleToUser && Const.savedDataChanged && !Const.isChangedDataUpdated){
            refreshFragment();

            Const.savedDataChanged = false;
            Const.isChangedDataUpdated = true;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared so that items from other fragments are dropped before this
        // fragment's menu is inflated.
        menu.clear();
        //inflate the menu,this adds items to the action bar if present.
        inflater.inflate(R.menu.menu_saved_status,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id=item.getItemId();
        switch (id){

            case R.id.menu_del_all_saved:
                // Passes the list from the last refresh, so only files known at that point are
                // deleted.
                deleteConfirmDialog(getResources().getString(R.string.delete),
                        getResources().getString(R.string.do_you_want_to_delete_all_saved),
                        getActivity(),statusObjectsArrayList,
                        Const.SAVED_STATUS_FRAGMENT
                );
                break;
            case R.id.menu_refresh_saved:
                Utils.fireBaseCustomAction("refresh_saved_status_fragment",getActivity());
                refreshFragment();
                Utils.toast(getResources().getString(R.string.refreshed),getActivity());
                break;
            case R.id.menu_info_saved:
                Utils.infoDialogSavedFragment(
                        getResources().getString(R.string.saved) + " Status",
                        getResources().getString(R.string.only_last_two_days_file_visible)
                        +"\n"
                        +getResources().getString(R.string.to_view_all)
                        +" \""+Const.SAVED_STATUS_DIRECTORY_NAME+"\" directory",
                        getActivity()
                );
                break;

        }

        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    //dialog builder
    public void deleteConfirmDialog(String title, String message, final Context context, final ArrayList<StatusObject> fileArrayList, final String screenName){
        // The analytics event is logged when the dialog opens, before the user chooses.
        Utils.fireBaseCustomAction("delete_all_Dialog",context);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Deleting comes before refreshing, so the rebuilt list reflects what is
                        // left on disk; the cancel button just dismisses the dialog.
                        UtilsFile.deleteAllFiles(fileArrayList ,context);
                        refreshFragment();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.cancel), null).show();
    }

}
