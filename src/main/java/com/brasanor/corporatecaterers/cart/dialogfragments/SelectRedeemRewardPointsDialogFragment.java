package com.brasanor.corporatecaterers.cart.dialogfragments;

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
import com.brasanor.corporatecaterers.model.RewardPointDropdownValue;

import java.util.List;

/**
 * This class extends {@link BaseDialogFragment} and displays list of Reward Points.
 * <p>
 * User has to only select the Reward Points.
 * </p>
 */
public class SelectRedeemRewardPointsDialogFragment extends BaseDialogFragment {

    /**
     * Tag for the current class.
     */
    public static final String TAG = SelectRedeemRewardPointsDialogFragment.class.getSimpleName();

    /**
     * Holds the listener for this class.
     */
    private OnRedeemRewardPointSelectionListener onRedeemRewardPointSelectionListener = null;

    /**
     * The recyclerview.
     */
    private RecyclerView rvRedeemRewardPoints = null;

    /**
     * Holds the localContext of the class from where this class called.
     */
    private Context localContext = null;

    /**
     * {@link LinearLayoutManager} object.
     */
    private LinearLayoutManager mLayoutManager = null;

    /**
     * {@link RedeemRewardPointsAdapter} object.
     */
    private RedeemRewardPointsAdapter mAdapter = null;

    /**
     * Holds the list of Reward Points.
     */
    private List<RewardPointDropdownValue> rewardPointDropdownValueList;

    public List<RewardPointDropdownValue> getRewardPointDropdownValueList() {
        return rewardPointDropdownValueList;
    }

    /**
     * Must be set before onActivityCreated. Without a list the dialog closes at once.
     */
    public void setRewardPointDropdownValueList(List<RewardPointDropdownValue> rewardPointDropdownValueList) {
        this.rewardPointDropdownValueList = rewardPointDropdownValueList;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Sets the style for the current dialog.
     * </p>
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.dialog_select_redeem_rewards_points, container);

        setDialogBackground(view);

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvRedeemRewardPoints = (RecyclerView) view.findViewById(R.id.rvRedeemRewardPoints);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Recreated by the system, the dialog has lost the list and the listener set by its
        // caller, so it closes; the user opens it again.
        if (getRewardPointDropdownValueList() == null) {
            dismiss();
            return;
        }
        initializeAdapterView();
    }

    /**
     * Initializes the adapter view.
     * This function gets called when the activity is created.
     */
    private void initializeAdapterView() {
        // localContext is null unless setLocalContext was called before the dialog was shown.
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvRedeemRewardPoints.setLayoutManager(mLayoutManager);

        // The adapter gets the same list instance, so the rows and click lookups read one list
        // unless the setter replaces it later.
        mAdapter = new RedeemRewardPointsAdapter(getLocalContext(), getRewardPointDropdownValueList());
        rvRedeemRewardPoints.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onRedeemRewardPointSelectionListener != null) {
                    // Reports getValue(), not the getText() shown in the row. The list is re-read
                    // on each click, and a null element or a position of -1 throws here even
                    // though the adapter tolerates null elements.
                    onRedeemRewardPointSelectionListener.onRedeemRewardPointSelected(getRewardPointDropdownValueList().get(position).getValue());
                    // Dismisses only when a listener is set. Otherwise the tap is ignored and the
                    // dialog stays open.
                    SelectRedeemRewardPointsDialogFragment.this.dismiss();
                }
            }
        });
    }

    /**
     * Defines a simple callback interface to get notified when a reward point has been selected.
     */
    public interface OnRedeemRewardPointSelectionListener {
        /**
         * Method to be called when a Reward Point is selected.
         *
         * @param redeemRewardPoint The selected Reward Point.
         */
        void onRedeemRewardPointSelected(final String redeemRewardPoint);
    }

    public Context getLocalContext() {
        return localContext;
    }

    /**
     * Must be set before the dialog is shown. initializeAdapterView passes it to both the layout
     * manager and the adapter.
     */
    public void setLocalContext(Context localContext) {
        this.localContext = localContext;
    }

    public OnRedeemRewardPointSelectionListener getOnRedeemRewardPointSelectionListener() {
        return onRedeemRewardPointSelectionListener;
    }

    /**
     * Sets the listener for this class.
     *
     * @param onRedeemRewardPointSelectionListener callback of Reward Points.
     */
    public void setOnRedeemRewardPointSelectionListener(OnRedeemRewardPointSelectionListener onRedeemRewardPointSelectionListener) {
        this.onRedeemRewardPointSelectionListener = onRedeemRewardPointSelectionListener;
    }
}
