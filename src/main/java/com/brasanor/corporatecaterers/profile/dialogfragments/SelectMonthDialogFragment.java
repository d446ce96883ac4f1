/*
 * Shows a translucent dialog with no title bar that lists month strings in a vertical RecyclerView
 * and reports the tapped one. The list, a context and the listener are supplied through setters
 * before the dialog is shown. onViewCreated finds the RecyclerView, and onActivityCreated, which
 * runs afterwards, builds the layout manager and the MonthAdapter from the stored fields. A tap
 * hands the string at that position to the listener and dismisses the dialog.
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
import com.brasanor.corporatecaterers.profile.adapters.MonthAdapter;

import java.util.List;

/**
 * Dialog that lets the user pick a month from the given list.
 */
public class SelectMonthDialogFragment extends BaseDialogFragment {
    public static final String TAG = SelectMonthDialogFragment.class.getSimpleName();

    private OnMonthSelectionListener onMonthSelectionListener = null;
    private RecyclerView rvMonths = null;
    private Context localContext = null;

    private LinearLayoutManager mLayoutManager = null;
    private MonthAdapter mAdapter = null;
    private List<String> monthList = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_month, container);
        setDialogBackground(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvMonths = (RecyclerView) view.findViewById(R.id.rvMonths);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come after onViewCreated, since rvMonths is only assigned there.
        initializeAdapterView();
    }

    private void initializeAdapterView() {
        // Uses the context given to setLocalContext rather than the fragment's own, so it must be
        // set before showing.
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvMonths.setLayoutManager(mLayoutManager);
        // The adapter and the click handler both read the list passed to setMonthList.
        mAdapter = new MonthAdapter(getLocalContext(), getMonthList());
        rvMonths.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes monthList directly, so the string reported is the one at
                // the tapped row of the list the adapter was built from.
                String  month=monthList.get(position);
                // Without a listener the tap has no effect and the dialog remains open.
                if(onMonthSelectionListener!=null){
                    onMonthSelectionListener.onMonthSelected(month);
                    dismiss();
                }
            }
        });
    }

    /**
     * Returns the month list; the adapter is fed from it.
     */
    public List<String> getMonthList() {
        return monthList;
    }


    /**
     * Must be called before the dialog's activity is created, because the adapter is built from
     * this list at that point.
     */
    public void setMonthList(List<String> monthList) {
        this.monthList = monthList;
    }

    public Context getLocalContext() {
        return localContext;
    }

    public void setLocalContext(Context localContext) {
        this.localContext = localContext;
    }

    public OnMonthSelectionListener getOnMonthSelectionListener() {
        return onMonthSelectionListener;
    }

    public void setOnMonthSelectionListener(OnMonthSelectionListener onMonthSelectionListener) {
        this.onMonthSelectionListener = onMonthSelectionListener;
    }

    /**
     * Receives the month string exactly as stored in the list.
     */
    public interface OnMonthSelectionListener {
        void onMonthSelected(String month);
    }
}
