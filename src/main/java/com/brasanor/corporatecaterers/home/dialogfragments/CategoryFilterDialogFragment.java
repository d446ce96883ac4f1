/*
 * Shows a vertical list of categories with checkboxes and reports the chosen category ids to a
 * listener as one comma-separated string. The caller sets the context, the category list and the
 * listener before showing the dialog, because the adapter is built from the context and the list
 * once the activity is created. setCategoryList seeds checkedStateByPosition from each category's
 * isSelected flag. Item clicks overwrite that map by row position, and Save copies every entry
 * back onto the categories, joins the ids of the selected ones, notifies the listener and
 * dismisses. Close dismisses without writing anything back.
 */
package com.brasanor.corporatecaterers.home.dialogfragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.dialogfragments.BaseDialogFragment;
import com.brasanor.corporatecaterers.home.adapters.CategoryFilterAdapter;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.Category;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFilterDialogFragment extends BaseDialogFragment {

    public static final String TAG = CategoryFilterDialogFragment.class.getSimpleName();

    //Listener
    private OnCategorySelectionListener onCategorySelectionListener = null;

    //UIs
    private ImageButton ibClose = null;
    private RecyclerView rvCategories = null;
    private TextView tvSaveChanges = null;

    //Vars
    private Context localContext = null;

    //Adapter
    private LinearLayoutManager mLayoutManager = null;
    private CategoryFilterAdapter mAdapter = null;

    //Vars
    private List<Category> categoryList = new ArrayList<>();
    /**
     * Keys are positions in categoryList. Values are the checked state to apply
     * on save.
     */
    private Map<Integer, Boolean> checkedStateByPosition = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar, and the DialogSlideAnim style supplies
        // the window look and animation.
        setStyle(STYLE_NO_TITLE, R.style.DialogSlideAnim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_category_filter, container);
        // A fully transparent window background leaves only the inflated layout's own drawing
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            ibClose = (ImageButton) view.findViewById(R.id.ibClose);
            // Clicks from both buttons are routed through onClick below by view id.
            ibClose.setOnClickListener(this);

            rvCategories = (RecyclerView) view.findViewById(R.id.rvCategories);

            //Save Btn
            tvSaveChanges = (TextView) view.findViewById(R.id.tvSaveChanges);
            tvSaveChanges.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is built here, after onViewCreated has found rvCategories, so it reads
        // whatever context and list were set before show().
        initializeAdapterView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibClose:
                dismiss();
                break;

            case R.id.tvSaveChanges:
                // Applies the pending checkbox states and reports the selection; the dialog stays
                // open if no listener is set.
                getSelectedCategoriesIds();
                break;

            default:
                break;
        }
    }

    /**
     * This function will call for initializing the category filter adapter
     */
    private void initializeAdapterView() {
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvCategories.setLayoutManager(mLayoutManager);
        // The adapter receives the same list object as categoryList, so setSelected calls made on
        // save change the Category objects that the rows are bound to.
        mAdapter = new CategoryFilterAdapter(getLocalContext(), getCategoryList());
        rvCategories.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        //Set click listener
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //Remember the checked state for this position
                CheckBox cbCategory = view.findViewById(R.id.cbCategory);
                // Stores whatever the row's checkbox reports at click time, so a later click on
                // the same position replaces the earlier value.
                checkedStateByPosition.put(position, cbCategory.isChecked());
            }
        });
    }

    /**
     * This function will call for saving the selected category
     */
    private void getSelectedCategoriesIds() {
        if (categoryList != null && !categoryList.isEmpty()) {
            String selectedCategoriesIds = "";
            // Ids are joined in the HashMap's iteration order, which is not guaranteed to follow
            // list order; for example {0:true, 1:false, 2:true} with ids 5, 7 and 9 yields "5,9".
            for (Map.Entry<Integer, Boolean> entry : checkedStateByPosition.entrySet()) {
                //Update list
                categoryList.get(entry.getKey()).setSelected(entry.getValue());

                // categoryList holds the caller's Category objects, so the setSelected above also
                // changes the selection held by the caller's list.
                Category category = categoryList.get(entry.getKey());
                if (category.isSelected()) {
                    // The first selected id is written without a leading comma, and each later one
                    // is prefixed with ",".
                    if (selectedCategoriesIds.isEmpty()) {
                        selectedCategoriesIds = String.valueOf(category.getCategoryId());
                    } else {
                        selectedCategoriesIds = selectedCategoriesIds + "," + category.getCategoryId();
                    }
                }
            }

            //Report to listener
            if (onCategorySelectionListener != null) {
                // An empty string is sent when no category is selected.
                onCategorySelectionListener.onCategoriesSelected(selectedCategoriesIds);
                dismiss();
            }

        } else {
            // With no categories there is nothing to save, so only a toast is shown and the dialog
            // stays open.
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    //Getters/Setters
    public Context getLocalContext() {
        return localContext;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> pCategoryList) {
        // The given categories are appended, then the map is rebuilt so that every position starts
        // from that category's current selected flag.
        categoryList.addAll(pCategoryList);
        checkedStateByPosition.clear();
        for (int i = 0; i < categoryList.size(); i++) {
            checkedStateByPosition.put(i, categoryList.get(i).isSelected());
        }
    }

    public void setLocalContext(Context localContext) {
        this.localContext = localContext;
    }

    public OnCategorySelectionListener getOnCategorySelectionListener() {
        return onCategorySelectionListener;
    }

    public void setOnCategorySelectionListener(OnCategorySelectionListener onCategorySelectionListener) {
        this.onCategorySelectionListener = onCategorySelectionListener;
    }

    //Interface
    public interface OnCategorySelectionListener {
        void onCategoriesSelected(String categoriesIds);
    }
}
