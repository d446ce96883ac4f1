package com.brasanor.corporatecaterers.cart.dialogfragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.util.Validation;

/**
 * This class is an adapter class for {@link com.brasanor.corporatecaterers.cart.dialogfragments.SelectGratuityUnitDialogFragment}.
 * <p>
 * {@link RecyclerView.Adapter} to populate a list of Gratuity Unit.
 * </p>
 */
public class GratuityUnitAdapter extends RecyclerView.Adapter<GratuityUnitAdapter.ViewHolder> {

    /**
     * Holds the TAG for current class.
     */
    private static final String TAG = GratuityUnitAdapter.class.getCanonicalName();

    /**
     * Holds the onItemClickListener of this class.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Holds the context of the class from where this class called.
     */
    private Context mContext = null;

    /**
     * Holds the list of Gratuity Unit.
     */
    private String gratuityUnitList[];

    /**
     * Parameterized Constructor.
     * <p>
     * A reference of context and list of Gratuity Unit.
     * </p>
     *
     * @param pContext Reference of the context from where this class called.
     * @param pGratuityUnitList Holds the list of Gratuity Unit.
     */
    public GratuityUnitAdapter(final Context pContext, final String[] pGratuityUnitList) {
        mContext = pContext;
        // The array is kept by reference, not copied. Later changes to the caller's array show up
        // only when rows are bound again. A null array fails in getItemCount.
        gratuityUnitList = pGratuityUnitList;
    }

    /**
     * This class implements the {@link View.OnClickListener}, which will listens to all the click events
     * of the child view of the RecyclerView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Holds the textView of Gratuity Unit.
         */
        public TextView tvGratuityUnit;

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
            tvGratuityUnit = (TextView) v.findViewById(R.id.tvGratuityUnit);
            // The whole row is the click target, and this holder is its listener, so a tap
            // anywhere on the row reports that row's position.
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
                // getAdapterPosition() can return RecyclerView.NO_POSITION (-1) while the item is
                // being removed or a layout is pending. The value is passed on unchecked.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's layout params apply.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gratuity_unit, parent, false);
        final ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final String unit = gratuityUnitList[position];

        // A null or empty entry skips setText, so a recycled holder keeps whatever text it showed
        // for its previous row.
        if (unit != null && !Validation.isEmptyOrNull(unit)) {
            holder.tvGratuityUnit.setText(unit);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        // The row count is the array length, so every index from 0 to length-1 is bound.
        return gratuityUnitList.length;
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
