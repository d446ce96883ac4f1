/*
 * Lists the recipes that can replace one package item and records the user's choice in the shared
 * add-to-cart request. On creation it appends a SwappedRecipe entry to the AddItemToCartRequest
 * held in LocalStore, with the original recipe id and a swapped id of 0, and remembers that
 * entry's index. The swappable recipes are then requested for the user's franchise and arrive as a
 * sticky RecipesResponse on EventBus; error Strings are shown in a dialog. Picking a row fills in
 * the swapped id, sets the static selectedItemName and isSwaped, and closes the screen, and
 * PackageItemsFragment reads those fields when it resumes.
 */
package com.brasanor.corporatecaterers.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.home.adapters.PackageItemSwapAdapter;
import com.brasanor.corporatecaterers.model.Recipe;
import com.brasanor.corporatecaterers.model.SwappedRecipe;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.response.RecipesResponse;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This fragment shows the recipes with which an item of the package can be
 * swapped.
 */

public class PackageSwappableItemsFragment extends BaseFragment {

    public static final String TAG = PackageSwappableItemsFragment.class.getSimpleName();

    /**
     * Static, so the previous screen can read the pick without holding a reference to this
     * fragment. The swap is reported through these fields, not through a callback.
     */
    public static String selectedItemName = "";
    public static boolean isSwaped = false;
    private ImageButton ibLeft = null;
    private ProgressBar pbLoader = null;
    private RecyclerView rvPackagesItems = null;

    private LinearLayoutManager mLayoutManager = null;
    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    private UserInfo mUserInfo = null;

    private PackageItemSwapAdapter mAdapter = null;

    private List <Recipe> recipeList = new ArrayList <>();
    private Map <Long, Long> swapedItemsIds = new HashMap <>();

    /**
     * Id of the package item being replaced; it stays 0 if the argument is missing, and it is sent
     * with the request and stored as the entry's original id.
     */
    private long recipeId = 0l;
    /**
     * Index of the SwappedRecipe entry this screen added to the stored request; onSwapClick writes
     * the chosen id into that entry.
     */
    private int swappedItemPosition = 0;

    /**
     * use this method to create instance of this fragment.
     *
     * @param recipeId - specify the recipe id for which swappable items will fetch.
     *
     * @return PackageSwappableItemsFragment with provided arugments
     */

    public static PackageSwappableItemsFragment newInstance(long recipeId) {

        PackageSwappableItemsFragment fragment = new PackageSwappableItemsFragment();
        Bundle args = new Bundle();
        args.putLong(Constants.RECIPE_ID, recipeId);
        fragment.setArguments(args);
        return fragment;
    }


    public PackageSwappableItemsFragment() {
        // Required empty public constructor
    }


    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {

            if (bundle.containsKey(Constants.RECIPE_ID)) {
                recipeId = bundle.getLong(Constants.RECIPE_ID);

            }

        }
    }


    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_package_item_swap, container, false);
    }


    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);
        try {
            toolBar = getToolBar(view);
            setTitle(getString(R.string.package_items));
            ibLeft = addLefBtnView(R.drawable.top_back_arrow);
            ibLeft.setOnClickListener(this);

            pbLoader = (ProgressBar) view.findViewById(R.id.pbLoader);
            rvPackagesItems = (RecyclerView) view.findViewById(R.id.rvPackagesItem);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {

            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
            // Runs on each activity creation, so each opening adds one entry; if the user goes
            // back without picking, that entry keeps a swapped id of 0.
            initializeSwappedRecipesList();

            initializeAdapterView();

            // Cleared before fetching so that a result from an earlier swap is not reported for
            // this one.
            isSwaped = false;
            callGetSwapableRecipesApi();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override public void onResume() {
        super.onResume();
        // Registered only while resumed, so the recipes response and error strings are handled
        // only while this screen is in front; recipes that came while paused are kept sticky.
        EventBus.getDefault().register(this);

    }


    @Override public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    @Override public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override public void onClick(View v) {

        switch (v.getId()) {

        case R.id.ibLeft:

            closeFragment();
            break;

        default:
            break;
        }

    }


    @Subscribe(sticky = true) public void onEvent(RecipesResponse recipesResponse) {
        // Removed at once so the same list is not delivered and appended again on the next
        // register.
        EventBus.getDefault().removeStickyEvent(recipesResponse);

        pbLoader.setVisibility(View.INVISIBLE);
        Loaders.cancelProgressDialog();
        if (recipesResponse == null) {

            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));

        } else {

            // Rows are appended to the list the adapter wraps, so notifyDataSetChanged shows them.
            recipeList.addAll(recipesResponse.getRecipes());
            mAdapter.notifyDataSetChanged();
        }

    }


    @Subscribe public void onEvent(String error) {
        pbLoader.setVisibility(View.INVISIBLE);
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }


    private void initializeAdapterView() {

        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvPackagesItems.setLayoutManager(mLayoutManager);

        mAdapter = new PackageItemSwapAdapter(getLocalContext(), recipeList);

        rvPackagesItems.setAdapter(mAdapter);

        mAdapter.setmOnPackageItemSwapClickListener(new PackageItemSwapAdapter.OnPackageItemSwapClickListener() {

            @Override public void onSwapClick(View v, int position) {

                if (mLocalStore != null && mLocalStore.getAddItemToCartRequest() != null
                        && mLocalStore.getAddItemToCartRequest().getSwapedRecipes() != null) {

                    // Fills the entry added on creation. For example, if the request already held
                    // two swapped entries, swappedItemPosition is 2 and the entry at index 2 gets
                    // the picked recipe's id.
                    mLocalStore.getAddItemToCartRequest().getSwapedRecipes().get(swappedItemPosition)
                            .setSwapedRecipeId(recipeList.get(position).getRecipeId());

                    selectedItemName = recipeList.get(position).getName();

                    // Set only after the id and name are stored, so PackageItemsFragment never
                    // sees the flag without a name to show.
                    isSwaped = true;

                    closeFragment();

                } else {

                    Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
                }

            }
        });

    }


    /**
     * adds a swapped recipe entry for the current recipe; its swapped id is
     * set once the user picks a replacement
     */
    private void initializeSwappedRecipesList() {

        if (mLocalStore != null && mLocalStore.getAddItemToCartRequest() != null
                && mLocalStore.getAddItemToCartRequest().getSwapedRecipes() != null) {

            // The index is taken as the size before adding, so the add at that index appends the
            // new entry at the end and swappedItemPosition points to it.
            swappedItemPosition = mLocalStore.getAddItemToCartRequest().getSwapedRecipes().size();

            SwappedRecipe swappedRecipe = new SwappedRecipe();
            swappedRecipe.setOrignalRecipeId(recipeId);
            swappedRecipe.setSwapedRecipeId(0l);

            mLocalStore.getAddItemToCartRequest().getSwapedRecipes().add(swappedItemPosition, swappedRecipe);

        } else {

            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }


    private void callGetSwapableRecipesApi() {

        if (mApiController != null && mUserInfo != null) {

            // Any older sticky response is removed first, so the list shown belongs to this recipe
            // id and not to an earlier fetch.
            EventBus.getDefault().removeStickyEvent(RecipesResponse.class);
            mApiController.getSwapableRecipesProcess(mUserInfo.getFranchiseId(), recipeId);
        }

    }


    private void showErrorDialog(String error) {

        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(error);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);

        // The listener adds no action of its own when the button is pressed.
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {

            @Override public void onAlertButtonClick() {

            }
        });
    }

}
