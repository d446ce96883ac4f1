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
import com.brasanor.corporatecaterers.util.Constants;

/**
 * This class extends {@link BaseDialogFragment} and displays list of Gratuity Unit.
 * <p>
 * User has to only select the Gratuity Unit.
 * </p>
 */
public class SelectGratuityUnitDialogFragment extends BaseDialogFragment {

    /**
     * Tag for the current class.
     */
    public static final String TAG = SelectGratuityUnitDialogFragment.class.getSimpleName();

    /**
     * Holds the listener for this class.
     */
    private OnGratuityUnitSelectionListener onGratuityUnitSelectionListener = null;

    /**
     * The recyclerview.
     */
    private RecyclerView rvGratuityUnits = null;

    /**
     * Holds the localContext of the class from where this class called.
     */
    private Context localContext = null;

    /**
     * {@link LinearLayoutManager} object.
     */
    private LinearLayoutManager mLayoutManager = null;

    /**
     * {@link GratuityUnitAdapter} object.
     */
    private GratuityUnitAdapter mAdapter = null;

    /**
     * Holds the list of Gratuity Unit.
     */
    private String[] gratuityUnitList = Constants.LIST_GRATUITY_UNIT;

    /**
     * {@inheritDoc}
     * <p>
     * Sets the style for the current dialog.
     * </p>
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, plus a translucent theme so the layout draws its own frame.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // With no attachToRoot argument, the view is attached only when container is non-null.
        final View view = inflater.inflate(R.layout.dialog_select_gratuity_unit, container);

        setDialogBackground(view);

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before onActivityCreated, so the RecyclerView is available when the adapter is
        // built.
        rvGratuityUnits = (RecyclerView) view.findViewById(R.id.rvGratuityUnits);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is built here, so setGratuityUnitList and setLocalContext must be called
        // before this point to take effect.
        initializeAdapterView();
    }

    /**
     * Initializes the adapter view.
     * This function gets called when the activity is created.
     */
    private void initializeAdapterView() {
        // The layout manager and the adapter both take localContext, which is null unless
        // setLocalContext was called before showing.
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvGratuityUnits.setLayoutManager(mLayoutManager);

        mAdapter = new GratuityUnitAdapter(getLocalContext(), gratuityUnitList);
        rvGratuityUnits.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onGratuityUnitSelectionListener != null) {
                    // Looks up the fragment's current array. If setGratuityUnitList was called after
                    // the adapter was built, the clicked row and the returned unit can differ. A
                    // position of -1 throws ArrayIndexOutOfBoundsException.
                    onGratuityUnitSelectionListener.onGratuityUnitSelected(gratuityUnitList[position]);
                    // The dialog closes only when a listener is set. Without one, taps do nothing
                    // and it stays open.
                    SelectGratuityUnitDialogFragment.this.dismiss();
                }
            }
        });
    }

    /**
     * Defines a simple callback interface to get notified when a gratuity unit has been selected.
     */
    public interface OnGratuityUnitSelectionListener {
        /**
         * Method to be called when a Gratuity Unit is selected.
         *
         * @param gratuityUnit The selected Gratuity Unit.
         */
        void onGratuityUnitSelected(final String gratuityUnit);
    }

    /**
     * Returns the gratuity unit array, which defaults to Constants.LIST_GRATUITY_UNIT.
     */
    public String[] getGratuityUnitList() {
        return gratuityUnitList;
    }

    /**
     * Replaces the array used for rows only if called before onActivityCreated. Click lookups
     * always use the latest array.
     */
    public void setGratuityUnitList(String[] gratuityUnitList) {
        this.gratuityUnitList = gratuityUnitList;
    }

    public Context getLocalContext() {
        return localContext;
    }

    /**
     * Must be set before the dialog is shown, since initializeAdapterView reads it.
     */
    public void setLocalContext(Context localContext) {
        this.localContext = localContext;
    }

    public OnGratuityUnitSelectionListener getOnGratuityUnitSelectionListener() {
        return onGratuityUnitSelectionListener;
    }

    /**
     * Sets the listener for this class.
     *
     * @param onGratuityUnitSelectionListener callback of Gratuity Unit.
     */
    public void setOnGratuityUnitSelectionListener(OnGratuityUnitSelectionListener onGratuityUnitSelectionListener) {
        this.onGratuityUnitSelectionListener = onGratuityUnitSelectionListener;
    }
}
