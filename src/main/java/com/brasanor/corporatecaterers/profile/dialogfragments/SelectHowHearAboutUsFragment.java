/*
 * Shows a translucent dialog with no title bar that lists the ways a user may have heard about the
 * service. The entries sit in a vertical RecyclerView, and both the stored value and the text of
 * the tapped entry are reported. Setters supply the list, a context and the listener before the
 * dialog is shown. onViewCreated finds the RecyclerView, and onActivityCreated, which runs later,
 * creates the layout manager and adapter from those fields. A tap reads the entry at that position
 * from howDidYouHearAboutUsList, passes its value and text to the listener and dismisses the
 * dialog.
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
import com.brasanor.corporatecaterers.model.HowDidYouHearAboutUs;
import com.brasanor.corporatecaterers.profile.adapters.HowHearAboutUsAdapter;

import java.util.List;

public class SelectHowHearAboutUsFragment extends BaseDialogFragment{
    public static final String TAG = SelectHowHearAboutUsFragment.class.getSimpleName();

    private OnHowHearAboutUsSelectionListener onHowHearAboutUsSelectionListener = null;
    private RecyclerView rvHowHearAboutUs = null;
    private Context localContext = null;

    private LinearLayoutManager mLayoutManager = null;
    private HowHearAboutUsAdapter mAdapter = null;
    private List<HowDidYouHearAboutUs> howDidYouHearAboutUsList = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_how_hear_about_us, container);
        setDialogBackground(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvHowHearAboutUs = (RecyclerView) view.findViewById(R.id.rvHowHearAboutUs);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on onViewCreated having already assigned rvHowHearAboutUs.
        initializeAdapterView();
    }

    private void initializeAdapterView() {
        // The context comes from setLocalContext, so it must be set before the dialog is shown.
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvHowHearAboutUs.setLayoutManager(mLayoutManager);
        // Adapter and click handler share the same list, so row positions line up with list
        // indexes.
        mAdapter = new HowHearAboutUsAdapter(getLocalContext(), getHowDidYouHearAboutUsList());
        rvHowHearAboutUs.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                HowDidYouHearAboutUs howDidYouHearAboutUs = howDidYouHearAboutUsList.get(position);
                // With no listener, the tap is ignored and the dialog stays open.
                if (onHowHearAboutUsSelectionListener != null) {
                    // The value goes first and the display text second, matching the interface
                    // order.
                    onHowHearAboutUsSelectionListener.onHowHearAboutUsSelected(howDidYouHearAboutUs.getValue( ),howDidYouHearAboutUs.getText());
                    dismiss();
                }
            }
        });
    }

    public List<HowDidYouHearAboutUs> getHowDidYouHearAboutUsList() {
        return howDidYouHearAboutUsList;
    }

    public void setHowDidYouHearAboutUsList(List<HowDidYouHearAboutUs> howDidYouHearAboutUsList) {
        this.howDidYouHearAboutUsList = howDidYouHearAboutUsList;
    }

    public Context getLocalContext() {
        return localContext;
    }

    public void setLocalContext(Context localContext) {
        this.localContext = localContext;
    }

    public OnHowHearAboutUsSelectionListener getOnHowHearAboutUsSelectionListener() {
        return onHowHearAboutUsSelectionListener;
    }

    public void setOnHowHearAboutUsSelectionListener(OnHowHearAboutUsSelectionListener onHowHearAboutUsSelectionListener) {
        this.onHowHearAboutUsSelectionListener = onHowHearAboutUsSelectionListener;
    }

    /**
     * The first argument is the entry's value, the second its display text.
     */
    public interface OnHowHearAboutUsSelectionListener {
        void onHowHearAboutUsSelected(String value, String hearFrom);
    }
}
