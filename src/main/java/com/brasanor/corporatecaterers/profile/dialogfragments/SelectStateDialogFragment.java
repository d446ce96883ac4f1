/*
 * Shows a translucent dialog with no title bar that lists states in a vertical RecyclerView and
 * reports the name and initials of the tapped one. Setters supply the list, a context and the
 * listener before the dialog is shown. onViewCreated finds the RecyclerView, and
 * onActivityCreated, which runs later, builds the layout manager and StateAdapter from the stored
 * fields. A tap takes the State at that position from stateList, passes its name and initials to
 * the listener and dismisses the dialog.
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
import com.brasanor.corporatecaterers.model.State;
import com.brasanor.corporatecaterers.profile.adapters.StateAdapter;

import java.util.List;

public class SelectStateDialogFragment extends BaseDialogFragment {
    public static final String TAG = SelectStateDialogFragment.class.getSimpleName();

    private OnStateSelectionListener onStateSelectionListener = null;
    private RecyclerView rvStates = null;
    private Context localContext = null;

    private LinearLayoutManager mLayoutManager = null;
    private StateAdapter mAdapter = null;
    private List<State> stateList = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_state, container);
        setDialogBackground(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvStates = (RecyclerView) view.findViewById(R.id.rvStates);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rvStates is assigned in onViewCreated, so this step must come after it.
        initializeAdapterView();
    }

    private void initializeAdapterView() {
        // The context is the one given to setLocalContext, so it must be set before the dialog is
        // shown.
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvStates.setLayoutManager(mLayoutManager);
        // Adapter and click handler use the same list, keeping row positions and list indexes
        // aligned.
        mAdapter = new StateAdapter(getLocalContext(), getStateList());
        rvStates.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                State state = stateList.get(position);
                // If no listener is set, the tap has no effect and the dialog stays open.
                if (onStateSelectionListener != null) {

                    // The full name is passed first and the initials second, matching the
                    // interface's parameter order.
                    onStateSelectionListener.onStateSelected(state.getName(),state.getInitials());
                    dismiss();
                }

            }
        });
    }

    public List<State> getStateList() {
        return stateList;
    }


    public void setStateList(List<State> stateList) {
        this.stateList = stateList;
    }

    public Context getLocalContext() {
        return localContext;
    }

    public void setLocalContext(Context localContext) {
        this.localContext = localContext;
    }

    public OnStateSelectionListener getOnStateSelectionListener() {
        return onStateSelectionListener;
    }

    public void setOnStateSelectionListener(OnStateSelectionListener onStateSelectionListener) {
        this.onStateSelectionListener = onStateSelectionListener;
    }

    /**
     * The first argument is the state's name, the second its initials.
     */
    public interface OnStateSelectionListener {
        void onStateSelected(String state, String abbrivation);
    }
}
