/*
 * Shows catering menu items grouped into sections in a two-column grid and loads more pages as the
 * user scrolls. onCreate reads the category, menu and search filters from the arguments, and
 * onActivityCreated loads the stored user and requests page 1 through ApiController. Responses
 * arrive as EventBus events while the fragment is resumed. A page-1 response replaces menuItemList
 * and rebuilds the sectioned adapter, and a later page adds items to the existing sections, found
 * through sectionTagList. The scroll listener, isLoading and isLoadMore together allow one page
 * request at a time and stop paging once a page comes back empty.
 */
package com.brasanor.corporatecaterers.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.MenuItem;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.response.ItemsListResponse;
import com.brasanor.corporatecaterers.sectionedrecyclerview.CategorySection;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that handles the menu item list screen.
 */
public class MenuItemsListFragment extends BaseFragment {

    public static final String TAG = MenuItemsListFragment.class.getSimpleName();

    private ProgressBar pbLoader = null;
    private RecyclerView rvMenuItems = null;
    private ProgressBar pbLoaderMore = null;

    private LinearLayoutManager mLayoutManager = null;
    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;

    private UserInfo mUserInfo = null;

    public SectionedRecyclerViewAdapter sectionAdapter = null;
    /**
     * True only between a scroll-triggered page request and its response or error; it blocks
     * further scroll requests and tells the error handler whether to roll pageNo back.
     */
    private boolean isLoading = false;

    /**
     * Menu groups from the last page-1 response, in display order; index j here pairs with index j
     * in sectionTagList, which is how later pages find the section for a group.
     */
    private List<MenuItem> menuItemList = new ArrayList<>();

    /**
     * Tags returned by sectionAdapter.addSection, one per menuItemList entry and in the same
     * order; both lists are rebuilt together in initializeAdapterView.
     */
    private List<String> sectionTagList = new ArrayList<>();

    /**
     * These filter defaults apply when the arguments lack a key, and they are passed unchanged to
     * every items request.
     */
    private String categoryId = "All";
    private String menuId = "All";
    private String searchText = "null";
    /**
     * One-based page sent with each request; it is raised before a scroll-triggered request and
     * lowered again if that request fails.
     */
    private int pageNo = 1;
    /**
     * Cleared once a response carries an empty menu list, after which scrolling requests no more
     * pages.
     */
    private boolean isLoadMore = true;


    /**
     * To new instance of fragment
     * @param category_id
     * @param menu_id
     * @param search_text
     */
    public static MenuItemsListFragment newInstance(String category_id, String menu_id, String search_text) {
        MenuItemsListFragment fragment = new MenuItemsListFragment();
        Bundle args = new Bundle();
        args.putString(Constants.CATEGORY_ID, category_id);
        args.putString(Constants.MENU_ID, menu_id);
        args.putString(Constants.SEARCH_TEXT, search_text);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * To create the fragment and read its arguments
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // containsKey is true even for a key stored with a null value, so a null passed to
            // newInstance replaces the "All" default with null.
            if (bundle.containsKey(Constants.CATEGORY_ID)) {
                categoryId = bundle.getString(Constants.CATEGORY_ID);
            }

            if (bundle.containsKey(Constants.MENU_ID)) {
                menuId = bundle.getString(Constants.MENU_ID);
            }

            if (bundle.containsKey(Constants.SEARCH_TEXT)) {
                searchText = bundle.getString(Constants.SEARCH_TEXT);
            }
        }

    }

    /**
     * To create view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_menu_items, container, false);
    }


    /**
     * To find all views by id
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);

        try{
            pbLoader = (ProgressBar) view.findViewById(R.id.pbLoader);
            rvMenuItems = (RecyclerView) view.findViewById(R.id.rvMenuItems);
            pbLoaderMore = (ProgressBar) view.findViewById(R.id.pbLoaderMore);
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called once the host activity is created
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Both the controller and the user must be set before callGetItemsListAPI, which sends
            // nothing while either is null.
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());

            callGetItemsListAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To resume the fragment
     */
    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered only while resumed. A page that came while paused is kept
        // sticky and delivered here. onPause always runs before onStop and onDestroy, so those
        // later unregister calls find it already removed.
        EventBus.getDefault().register(this);
    }

    /**
     * To pause the fragment
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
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


    /**
     * To listen to all click listeners
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibLeft:
                closeFragment();
                break;

        }
    }

    @Subscribe(sticky = true)
    public void onEvent(ItemsListResponse itemsListResponse) {
        // Removes the event that was just delivered, so the next register in onResume does not
        // hand it over again.
        EventBus.getDefault().removeStickyEvent(itemsListResponse);
        isLoading = false;
        pbLoader.setVisibility(View.GONE);
        pbLoaderMore.setVisibility(View.GONE);

        if (itemsListResponse != null) {
            if (itemsListResponse.getMenuItems() != null) {
                // A page above 1 matches each returned group by menu id against the groups from
                // page 1 and appends its items to that group's section; a returned group with no
                // match is not shown.
                if(pageNo > 1) {
                    for (int i = 0; i<itemsListResponse.getMenuItems().size(); i++) {
                        long menuId = itemsListResponse.getMenuItems().get(i).getMenuId();
                        for (int j = 0; j<menuItemList.size(); j++) {
                            if(menuItemList.get(j).getMenuId() == menuId) {
                                // Index j is valid in sectionTagList because both lists were
                                // filled in the same loop order in initializeAdapterView.
                                String sectionTag = sectionTagList.get(j);

                                CategorySection categorySection = (CategorySection) sectionAdapter.getSection(sectionTag);
                                categorySection.addItems(itemsListResponse.getMenuItems().get(i).getItems());

                                sectionAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // Page 1 replaces the whole list, so a repeated page-1 response does not
                    // duplicate groups.
                    menuItemList.clear();
                    menuItemList.addAll(itemsListResponse.getMenuItems());
                }

                // An empty page ends paging: if page 3 returns no groups, isLoadMore becomes false
                // and the scroll listener stops asking.
                if(itemsListResponse.getMenuItems().isEmpty()) {
                    isLoadMore = false;
                }

                // Later pages never add groups to menuItemList, so this toast reflects the page-1
                // result.
                if(menuItemList.isEmpty()) {
                    Toast.makeText(getLocalContext(), getString(R.string.nothing_match), Toast.LENGTH_SHORT).show();
                } else {
                    // Built only for page 1. Later pages add to the sections built then.
                    if(pageNo == 1) {
                        initializeAdapterView();
                    }
                }
            }
        }
    }


    /**
     * Receives any String posted on the default bus while the fragment is resumed and treats it as
     * an error message.
     */
    @Subscribe
    public void onEvent(String error) {
        // A later page that failed is asked for again on the next scroll.
        if (isLoading) {
            pageNo -= 1;
        }
        isLoading = false;
        pbLoader.setVisibility(View.GONE);
        pbLoaderMore.setVisibility(View.GONE);
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }


    /**
     * Getter and Setter for ItemList
     */
    public List<MenuItem> getMenuItemList() {
        // Returns the live list rather than a copy, so changes made by a caller appear in the next
        // rebuild.
        return menuItemList;
    }

    public void setMenuItemList(List<MenuItem> menuItemList) {
        // Replacing the list does not rebuild the sections or sectionTagList, so the index pairing
        // that later pages rely on returns only after the next page-1 response.
        this.menuItemList = menuItemList;
    }

    /**
     * To initialize adapter view and bind the
     * views of grid view.
     */
    private void initializeAdapterView() {
        isLoading = false;

        // A new adapter and tag list are made on each rebuild, so the old sections are dropped
        // rather than merged.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        sectionTagList.clear();


        // The group is final so the click listener can capture it; the clicked position is used as
        // an index into that group's items.
        for (final MenuItem menuItem : menuItemList) {

            CategorySection categorySection = new CategorySection(getLocalContext(), sectionAdapter,
                    menuItem.getMenuName(), menuItem.getMenuDescription(), menuItem.getItems());
            categorySection.setOnCategoryItemSelectionListener(new CategorySection.OnCategoryItemSelectionListener() {
                @Override
                public void onCategoryItemSelected(View view, int position, String categoryTitle) {

                    // Opens the detail screen for the tapped item, passing its id and type, and
                    // adds that screen to the back stack.
                    replaceWithStackFragment(PackageDetailFragment.newInstance(menuItem.getItems().get(position).getItemId(), menuItem.getItems().get(position).getItemType()), PackageDetailFragment.TAG);
                }
            });

            String sectionTag = sectionAdapter.addSection(categorySection);
            sectionTagList.add(sectionTag);
        }

        final GridLayoutManager glm = new GridLayoutManager(getContext(),  2) ;

        // Section headers span the full width, items take one column
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch(sectionAdapter.getSectionItemViewType(position)) {
                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                        return 2;
                    default:
                        return 1;
                }
            }
        });


        rvMenuItems.setLayoutManager(glm);
        rvMenuItems.setAdapter(sectionAdapter);
        

        rvMenuItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int visibleItemCount = glm.getChildCount();
                int totalItemCount = glm.getItemCount();
                int firstVisibleItem = glm.findFirstVisibleItemPosition();


                // True when the last loaded row is on screen: 6 visible children starting at
                // position 14 out of 20 items gives 20 >= 20, so the next page is requested.
                if (((visibleItemCount + firstVisibleItem) >= totalItemCount)) {
                    // onScrolled fires many times per gesture, so isLoading lets only one request
                    // through; pageNo is raised before the call so the request carries the new
                    // page.
                    if (!isLoading && isLoadMore) {
                        isLoading = true;
                        pbLoaderMore.setVisibility(View.VISIBLE);
                        pageNo += 1;
                        callGetItemsListAPI();
                    }
                }
            }
        });
    }

    private void callGetItemsListAPI() {
        if (mApiController != null && mUserInfo != null) {
            // Drops any leftover sticky response, so an older result is not taken as the answer to
            // this request.
            EventBus.getDefault().removeStickyEvent(ItemsListResponse.class);
            // Returns nothing; the fragment reacts only through its onEvent handlers.
            mApiController.getItemsListProcess(mUserInfo.getFranchiseId(), pageNo, categoryId, menuId, searchText);
        }
    }


    /**
     * Show alert dialog on failure response
     */
    private void showErrorDialog(String error) {
        // When the fragment is not visible the error is dropped and no dialog is shown.
        if (!isVisible()) return;

        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(error);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);

        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {
            @Override
            public void onAlertButtonClick() {

            }
        });
    }


}
