/*
 * Shows a translucent dialog with no title bar that lists redeem type strings in a vertical
 * RecyclerView and reports the tapped one. The list, a context and the listener arrive through
 * setters before the dialog is shown. onViewCreated finds the RecyclerView, and onActivityCreated,
 * which runs afterwards, builds the layout manager and RedeemTypesAdapter from the stored fields.
 * A tap passes the string at that position to the listener and dismisses the dialog.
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
import com.brasanor.corporatecaterers.profile.adapters.RedeemTypesAdapter;

import java.util.List;

public class SelectRedeemTypeDialogFragment extends BaseDialogFragment {

    public static final String TAG = SelectRedeemTypeDialogFragment.class.getSimpleName();

    private OnRedeemTypeSelectionListener onRedeemTypeSelectionListener = null;
    private RecyclerView rvRedeemTypes = null;
    private Context localContext = null;

    private LinearLayoutManager mLayoutManager = null;
    private RedeemTypesAdapter mAdapter = null;
    /**
     * Unlike the other fields it has no explicit initializer, but as an object field it still
     * starts as null.
     */
    private List<String> redeemTypesList;

    public List<String> getRedeemTypesList() {
        return redeemTypesList;
    }

    /**
     * Must be set before the dialog's activity is created, since the adapter is built from it
     * then.
     */
    public void setRedeemTypesList(List<String> redeemTypesList) {
        this.redeemTypesList = redeemTypesList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_redeem_type, container);
        setDialogBackground(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvRedeemTypes = (RecyclerView) view.findViewById(R.id.rvRedeemTypes);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on rvRedeemTypes having been assigned in onViewCreated.
        initializeAdapterView();
    }

    private void initializeAdapterView() {
        // Uses the context passed to setLocalContext, which must be set before showing.
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvRedeemTypes.setLayoutManager(mLayoutManager);
        mAdapter = new RedeemTypesAdapter(getLocalContext(), getRedeemTypesList());
        rvRedeemTypes.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // With no listener set, the tap is ignored and the dialog stays open.
                if (onRedeemTypeSelectionListener != null) {
                    // Reads the list through the getter at tap time, so the string comes from
                    // whatever the field holds when the row is tapped.
                    onRedeemTypeSelectionListener.onRedeemTypeSelected(getRedeemTypesList().get(position));
                    dismiss();
                }
            }
        });
    }

    public Context getLocalContext() {
        return localContext;
    }

    public void setLocalContext(Context localContext) {
        this.localContext = localContext;
    }

    public OnRedeemTypeSelectionListener getOnRedeemTypeSelectionListener() {
        return onRedeemTypeSelectionListener;
    }

    public void setOnRedeemTypeSelectionListener(OnRedeemTypeSelectionListener onRedeemTypeSelectionListener) {
        this.onRedeemTypeSelectionListener = onRedeemTypeSelectionListener;
    }

    /**
     * Receives the chosen redeem type string.
     */
    public interface OnRedeemTypeSelectionListener {
        void onRedeemTypeSelected(String redeemType);
    }

}
