/*
 * Shows menu-group tabs and hosts a child list fragment that it rebuilds with the current category
 * filter, menu-group filter and search text. On activity creation it asks ApiController for
 * categories and menu groups unless a response is already cached, and the result arrives as an
 * EventBus event while the fragment is registered between onResume and onPause. The response fills
 * the tab bar with "All" plus one tab per menu group and keeps the category list for the filter
 * dialog. Selecting a tab, saving the category filter, submitting a search or clearing the search
 * box each updates one of the three shared filter fields and then calls openAllMenuFragment. A
 * static flag on MyCartFragment asks for the Drinks tab to be preselected once.
 */
package com.brasanor.corporatecaterers.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.cart.fragment.MyCartFragment;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.home.dialogfragments.CategoryFilterDialogFragment;
import com.brasanor.corporatecaterers.model.Category;
import com.brasanor.corporatecaterers.model.MenuGroup;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.response.CategoryAndMenuGroupsResponse;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectStateDialogFragment;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MenuItemsFragment extends BaseFragment{

    //vars
    public static final String TAG = MenuItemsFragment.class.getSimpleName();

    //Controller
    private ApiController mApiController = null;

    //UI
    private ImageButton ibRight = null;
    private TabLayout tlMenuGroups = null;
    private EditText etSearch = null;
    private TextView txtLogout;

    // Local Store
    private LocalStore mLocalStore = null;

    //Class Objects
    private UserInfo mUserInfo = null;
    /**
     * Kept after the response event, so a later onActivityCreated can rebuild the tabs from it
     * without another request.
     */
    private CategoryAndMenuGroupsResponse mCategoryAndMenuGroupsResponse = null;

    //Vars
    private List<MenuGroup> menuGroupList = null;
    private List<Category> categoryList = null;
    /**
     * The literal string "null" is the value passed to the list fragment when no search is active,
     * and clearing the box restores it.
     */
    private String searchText = "null";
    /**
     * "All" means no category filter; otherwise this holds the comma-separated ids from the filter
     * dialog.
     */
    private String selectedCategoriesIds = "All";
    /**
     * "All" means the All tab; otherwise this holds one menu group id.
     */
    private String selectedMenuGroupIds = "All";
    /**
     * Tab index of the Drinks group, which is the group index plus one because "All" occupies tab
     * 0; it stays 0 if no group matches.
     */
    private int tabPosition = 0;

    private boolean isFragmentWasPaused = false;

    //Listener
    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            // When a tab is selected, switch to it
            changeTab(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only clearing the box reloads at once, resetting the search; non-empty text is not
            // applied until the keyboard's Done action.
            if (s.toString().isEmpty()) {
                searchText = "null";
                openAllMenuFragment();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * The arguments bundle is empty; all filter state lives in fields.
     */
    public static MenuItemsFragment newInstance() {
        Bundle args = new Bundle();
        MenuItemsFragment fragment = new MenuItemsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_items, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);
        try {

            toolBar = getToolBar(view);
            //Set the title
            setTitle(R.string.purchase_order);
            //Add the Right button
            ibRight = addRightBtnView(R.drawable.top_filter_icon);
            // The filter button does nothing in onClick until the response has supplied
            // categoryList.
            ibRight.setOnClickListener(this);

            txtLogout = addLogoutView(R.id.txtLogout);
            txtLogout.setOnClickListener(this);

            tlMenuGroups = view.findViewById(R.id.tlMenuGroups);
            tlMenuGroups.setOnTabSelectedListener(onTabSelectedListener);

            etSearch = view.findViewById(R.id.etSearch);
            etSearch.addTextChangedListener(textWatcher);
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only IME_ACTION_DONE applies the trimmed search text; returning false leaves
                    // the action unconsumed so default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        searchText = etSearch.getText().toString().trim();
                        openAllMenuFragment();
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            mApiController = ApiController.getInstance(getLocalContext());

            // Local Store
            mLocalStore = LocalStore.getInstance();

            // Get stored user info for getting franchise id
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());

            // First creation requests the data, and the reply arrives through onEvent; otherwise
            // the cached response rebuilds the tabs directly.
            if (mCategoryAndMenuGroupsResponse == null) {
                //Call for getting categories/menu groups list
                callGetCategoryAndMenuGroupsAPI();
            } else {
                //Populate tablayout tabs
                populateTabLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so responses posted while the fragment is
        // paused are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        isFragmentWasPaused = true;
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtLogout:
                logoutProcess(mLocalStore);
                break;

            case R.id.ibLeft:
                closeFragment();
                break;

            case R.id.ibRight:
                if (categoryList != null)
                    showCategoryFilterDialog();
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(CategoryAndMenuGroupsResponse categoryAndMenuGroupsResponse) {
        // The progress dialog is cancelled whether or not the payload is null.
        Loaders.cancelProgressDialog();
        if (categoryAndMenuGroupsResponse != null) {
            mCategoryAndMenuGroupsResponse = categoryAndMenuGroupsResponse;
            //Populate tablayout tabs
            populateTabLayout();
        }
    }

    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    /**
     * Tab 0 is "All", and tab n maps to menuGroupList index n-1; for example, with tabs All,
     * Starters and Drinks, position 2 reads menuGroupList.get(1) and uses its id. A null group
     * returns before reloading and leaves the filter at "All". The switch has only the default
     * branch, so every other position opens the list.
     */
    private void changeTab(int position) {
        selectedMenuGroupIds = "All";
        if (position > 0) {
            MenuGroup menuGroup = menuGroupList.get(position-1);
            if (menuGroup == null) {
                return;
            }
            selectedMenuGroupIds = String.valueOf(menuGroup.getMenuGroupId());
        }

        switch (position) {
            case 0:
            default:
                //Open Menu Items Fragment
                openAllMenuFragment();
                break;
        }
    }

    /**
     * This function will call to show the category
     * filter dialog
     */
    private void showCategoryFilterDialog() {
        // The context and list must be set before show(), because the dialog builds its adapter
        // from them in its own onActivityCreated.
        CategoryFilterDialogFragment fragment = new CategoryFilterDialogFragment();
        fragment.setLocalContext(getLocalContext());
        fragment.setCategoryList(categoryList);
        fragment.setOnCategorySelectionListener(new CategoryFilterDialogFragment.OnCategorySelectionListener() {
            @Override
            public void onCategoriesSelected(String categoriesIds) {
                // An empty id string from the dialog means nothing is selected, so the category
                // filter falls back to "All".
                if (categoriesIds.isEmpty()) {
                    selectedCategoriesIds = "All";
                } else {
                    selectedCategoriesIds = categoriesIds;
                }
                openAllMenuFragment();
            }
        });
        fragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);
    }

    /**
     * This function will call for getting category menu groups list
     */
    private void callGetCategoryAndMenuGroupsAPI() {
        // If either the controller or the stored user info is missing, no request is made and the
        // tabs stay empty.
        if (mApiController != null && mUserInfo != null) {
            mApiController.getCategoryAndMenuGroupsProcess(mUserInfo.getFranchiseId());
        }
    }

    /**
     * This function will call for populating tablayout tabs
     * with categories/menu groups
     */
    private void populateTabLayout() {
        // Both lists are taken from the response together; if either is null, only an error is
        // logged and no tabs are added.
        menuGroupList = mCategoryAndMenuGroupsResponse.getMenuGroups();
        categoryList = mCategoryAndMenuGroupsResponse.getCategories();

        if (menuGroupList != null && categoryList != null) {
            // Adding the first tab to an empty TabLayout selects it, which fires onTabSelected and
            // loads the unfiltered list.
            tlMenuGroups.addTab(tlMenuGroups.newTab().setText("All"));
            for (int i=0; i < menuGroupList.size(); i++) {
                tlMenuGroups.addTab(tlMenuGroups.newTab().setText(menuGroupList.get(i).getMenuGroupName()));
                // If several groups carry the Drinks name, the last match sets tabPosition.
                if (menuGroupList.get(i).getMenuGroupName().equals(Constants.MENU_GROUP_TAB_DRINKS)) {
                    tabPosition = i+1;
                }
            }

            // The static flag is cleared as it is read, so the Drinks preselect happens once per
            // request; posting defers the selection to run after the current UI work.
            if (MyCartFragment.isSelectDrinkWithFoodRequest) {
                MyCartFragment.isSelectDrinkWithFoodRequest = false;
                tlMenuGroups.post(new Runnable() {
                    @Override
                    public void run() {
                        // The explicit changeTab call loads the list even when select() fires no
                        // listener, as when tabPosition is 0 and that tab is already selected.
                        tlMenuGroups.getTabAt(tabPosition).select();
                        changeTab(tabPosition);
                    }
                });
            }
        } else {
            Log.e(TAG, getString(R.string.something_went_wrong));
        }
    }

    /**
     * This function will call for opening 'all' menu
     * items fragment
     */
    private void openAllMenuFragment() {
        // Every filter change replaces the child list with a new instance built from the three
        // current values.
        replaceMenuItemFragment(MenuItemsListFragment.newInstance(selectedCategoriesIds, selectedMenuGroupIds, searchText), MenuItemsListFragment.TAG);
    }

    /**
     * This function will call for show
     * dialog for error events
     */
    private void showErrorDialog(String error) {
        // The alert has a single OK button, and its click listener takes no further action.
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(error);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {
            @Override
            public void onAlertButtonClick() {
                //Nothing right now
            }
        });
    }
}
