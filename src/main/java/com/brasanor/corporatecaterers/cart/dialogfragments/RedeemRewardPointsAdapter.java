package com.brasanor.corporatecaterers.cart.dialogfragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.RewardPointDropdownValue;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

/**
 * This class is an adapter class for {@link com.brasanor.corporatecaterers.cart.dialogfragments.SelectRedeemRewardPointsDialogFragment}.
 * <p>
 * {@link RecyclerView.Adapter} to populate a list of Reward Points.
 * </p>
 */
public class RedeemRewardPointsAdapter extends RecyclerView.Adapter<RedeemRewardPointsAdapter.ViewHolder> {

    /**
     * Holds the TAG for current class.
     */
    private static final String TAG = RedeemRewardPointsAdapter.class.getCanonicalName();

    /**
     * Holds the onItemClickListener of this class.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Holds the context of the class from where this class called.
     */
    private Context mContext = null;

    /**
     * Holds the list of Reward Points.
     */
    private List<RewardPointDropdownValue> rewardPointDropdownValueList;

    /**
     * Parameterized Constructor.
     * <p>
     * A reference of context and list of Reward Points.
     * </p>
     *
     * @param pContext Reference of the context from where this class called.
     * @param pRewardPointDropdownValueList Holds the list of Reward Points.
     */
    public RedeemRewardPointsAdapter(final Context pContext, final List<RewardPointDropdownValue> pRewardPointDropdownValueList) {
        mContext = pContext;
        // The list is kept by reference. Changes to it must be followed by a notify call before
        // the next bind, or the next index lookup can go out of range.
        rewardPointDropdownValueList = pRewardPointDropdownValueList;
    }

    /**
     * This class implements the {@link View.OnClickListener}, which will listens to all the click events
     * of the child view of the RecyclerView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Holds the textView of Reward Points.
         */
        public TextView tvRedeemRewardPoint;

        /**
         * Parameterized Constructor.
         * <p>
         * Initializes the UI for this class.
         * </p>
         *
         * @param v A reference of {@link View}.
         */
        public ViewHolder(final View v) {
            super(v);
            tvRedeemRewardPoint = (TextView) v.findViewById(R.id.tvRedeemRewardPoint);
            v.setOnClickListener(this);
        }

        /**
         * {@inheritDoc}
         * <p>
         * Gets triggered when any of the view is clicked.
         * </p>
         */
        @Override
        public void onClick(final View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition() can return RecyclerView.NO_POSITION (-1) during removal or
                // a pending layout. The listener receives it as is.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. parent only supplies
        // layout params.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redeem_reward_point, parent, false);
        final ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Throws IndexOutOfBoundsException if the list shrank without a matching notify.
        final RewardPointDropdownValue rewardPointDropdownValue = rewardPointDropdownValueList.get(position);

        // A null element or empty text leaves the recycled TextView unchanged, so it may still
        // show an earlier row's text.
        if (rewardPointDropdownValue != null && !Validation.isEmptyOrNull(rewardPointDropdownValue.getText())) {
            holder.tvRedeemRewardPoint.setText(rewardPointDropdownValue.getText());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        // A null list throws here. The dialog passes whatever setRewardPointDropdownValueList
        // received.
        return rewardPointDropdownValueList.size();
    }

    /**
     * Sets the onItemClickListener for this class.
     *
     * @param pOnItemClickListener the onItemClickListener.
     */
    public void setOnItemClickListener(final OnItemClickListener pOnItemClickListener) {
        mOnItemClickListener = pOnItemClickListener;
    }
}
