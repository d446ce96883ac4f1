/*
 * Shows a dialog with a vertical list of year strings and reports the tapped year to a
 * caller-supplied listener. The caller must set the year list, context and listener before the
 * dialog's activity is created, because initializeAdapterView reads all three at that point. A tap
 * looks up the year at the tapped position, passes it to the listener and then dismisses the
 * dialog. With no listener set, taps are ignored and the dialog stays open.
 */
package com.brasanor.corporatecaterers.profile.dialogfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.dialogfragments.BaseDialogFragment;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.profile.adapters.YearAdapter;

import java.util.List;

public class SelectYearDialogFragment extends BaseDialogFragment {
    public static final String TAG = SelectYearDialogFragment.class.getSimpleName();

    /**
     * MEMBERS
     */
    private OnYearSelectionListener onYearSelectionListener = null;
    /**
     * Bound in onViewCreated and used in initializeAdapterView, so it is non-null only once the
     * view exists.
     */
    private RecyclerView rvYears = null;
    private Context localContext = null;
    private LinearLayoutManager mLayoutManager = null;
    private YearAdapter mAdapter = null;
    private List<String> yearList = null;
    // ---------------------------------------------------------------------------------------------------
    // LIFECYCLE METHODS
    // ---------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar and uses a translucent theme so only the inflated layout is visible.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_year, container);
        setDialogBackground(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvYears = (RecyclerView) view.findViewById(R.id.rvYears);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated has already run by now, so rvYears is bound before the adapter is attached
        // to it.
        initializeAdapterView();
    }

    private void initializeAdapterView() {
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvYears.setLayoutManager(mLayoutManager);
        mAdapter = new YearAdapter(getLocalContext(), getYearList());
        rvYears.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes yearList directly, so rows must follow the list's order;
                // for example, with ["2017", "2018"], tapping row 1 sends "2018".
                String year = yearList.get(position);
                // Dismissal happens only after a listener has received the year, so without a
                // listener a tap leaves the dialog open.
                if (onYearSelectionListener != null) {
                    onYearSelectionListener.onYearSelected(year);
                    dismiss();
                }
            }
        });
    }


    // ---------------------------------------------------------------------------------------------------
    // SETTER AND GETTER METHODS
    // ---------------------------------------------------------------------------------------------------

    public List<String> getYearList() {
        return yearList;
    }

    public void setYearList(List<String> yearList) {
        // Must be set before onActivityCreated, when the adapter is built from this list; a null
        // list reaches the adapter as null.
        this.yearList = yearList;
    }

    public Context getLocalContext() {
        return localContext;
    }

    public void setLocalContext(Context localContext) {
        // Used for the layout manager and adapter, so it must be set before the dialog's activity
        // is created.
        this.localContext = localContext;
    }

    public OnYearSelectionListener getOnYearSelectionListener() {
        return onYearSelectionListener;
    }

    public void setOnYearSelectionListener(OnYearSelectionListener onYearSelectionListener) {
        this.onYearSelectionListener = onYearSelectionListener;
    }

    // ---------------------------------------------------------------------------------------------------
    // INNER INTERFACE
    // ---------------------------------------------------------------------------------------------------

    public interface OnYearSelectionListener {
        /**
         * Receives the chosen entry exactly as it appears in the year list.
         */
        void onYearSelected(String year);
    }
}
