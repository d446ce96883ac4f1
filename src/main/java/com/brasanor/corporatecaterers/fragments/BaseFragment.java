package com.brasanor.corporatecaterers.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.main.MainActivity;
import com.brasanor.corporatecaterers.pushnotification.PushNotification;
import com.brasanor.corporatecaterers.registration.RegistrationActivity;
import com.brasanor.corporatecaterers.util.AppSP;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.LocalStore;

/**
 * Base class for the app's fragments: fragment transactions into the shared containers plus
 * toolbar helpers. The toolbar helpers need getToolBar(View) to have run first.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context localContext = null;
    protected Toolbar toolBar = null;
    private LinearLayout llCartTopBar;

    protected Context getLocalContext() {
        return localContext;
    }

    protected void setLocalContext(Context localContext) {
        this.localContext = localContext;
    }

    /**
     * The cast throws ClassCastException if the host is not a MainActivity, and it returns null
     * while the fragment is detached.
     */
    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * The given activity is only the Intent's context; the launch goes through this fragment's
     * startActivity, so the fragment must be attached.
     */
    protected void launchActivity(Activity activity, Class<?> className) {
        Intent mIntent = new Intent(activity, className);
        startActivity(mIntent);
    }

    /**
     * Replaces the current view with the target fragment.
     *
     * @param targetFragment the fragment to replace current.
     * @param tagName        the fragment name to be used in transaction.
     */
    protected void replaceFragment(Fragment targetFragment, String tagName) {
        // There is no back stack entry, so Back will not return to the replaced fragment. commit()
        // runs asynchronously and throws if the host state has already been saved.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, targetFragment, tagName)
                .commit();
    }

    /**
     * Replaces the menu item view with the target fragment.
     *
     * @param targetFragment the fragment to replace current.
     * @param tagName        the fragment name to be used in transaction.
     */
    protected void replaceMenuItemFragment(Fragment targetFragment, String tagName) {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_menu_item_container, targetFragment, tagName)
                .commit();
    }

    /**
     * Replaces the current view with the target fragment and allows
     * backward navigation.
     *
     * @param targetFragment the fragment to replace current.
     * @param tagName        the fragment name to be used in transaction.
     */
    protected void replaceWithStackFragment(Fragment targetFragment, String tagName) {
        FragmentTransaction trans = getFragmentManager()
                .beginTransaction();
        // The animations only apply to operations added after this call, so it must come before
        // replace(). The pair order is enter, exit, popEnter, popExit.
        trans.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out,
                R.anim.push_left_in,
                R.anim.push_left_out);
        trans.replace(R.id.fragment_container, targetFragment, tagName);
        // The tag doubles as the back stack entry name, so entries can be popped by that name.
        trans.addToBackStack(tagName);
        trans.commit();
    }

    /**
     * Add the target fragment.
     *
     * @param targetFragment the fragment to add.
     * @param tagName        the fragment name to be used in transaction.
     */
    protected void addFragment(Fragment targetFragment, String tagName) {
        // Unlike replace, add leaves the fragments already in the container in place, so views
        // stack on top of each other.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, targetFragment, tagName)
                .commit();
    }

    /**
     * Clears the fragment's stack from back store entry.
     */
    protected void clearBackStack() {
        // popBackStack() is asynchronous, so the count stays fixed during this loop and one pop is
        // queued per entry.
        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); ++i) {
            getFragmentManager().popBackStack();
        }
    }

    protected void closeFragment() {
        getFragmentManager().popBackStack();
    }

    /**
     * Does nothing by default. Subclasses that register this fragment as a listener override it.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Caches the toolbar for the setTitle and add*View helpers, which would otherwise hit a null
     * toolBar.
     */
    public Toolbar getToolBar(View view) {
        toolBar = (Toolbar) view.findViewById(R.id.tool_bar);
        return toolBar;
    }

    /**
     * This method used to set the title.
     *
     * @param strId string resource of the title.
     */
    public void setTitle(int strId) {
        // getString needs the fragment attached to a context.
        TextView tvTitle = (TextView) toolBar.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(strId));
    }

    /**
     * This method used to set the title.
     *
     * @param textStr text of the title.
     */
    public void setTitle(String textStr) {
        TextView tvTitle = (TextView) toolBar.findViewById(R.id.tvTitle);
        tvTitle.setText(textStr);
    }

    /**
     * This method used to add left button view on toolbar.
     *
     * @param drawableId of the left button.
     */
    public ImageButton addLefBtnView(int drawableId) {
        ImageButton ivLeft = (ImageButton) toolBar.findViewById(R.id.ibLeft);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(drawableId);
        return ivLeft;
    }

    /**
     * This method used to add right button view on toolbar.
     *
     * @param drawableId of the right button.
     */
    public ImageButton addRightBtnView(int drawableId) {
        ImageButton ivRight = (ImageButton) toolBar.findViewById(R.id.ibRight);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(drawableId);
        return ivRight;
    }

    /**
     * This method used to add right text view on toolbar.
     *
     * @param text of the right text view.
     */
    public TextView addRightTextView(String text) {
        TextView tvRight = (TextView) toolBar.findViewById(R.id.tvRight);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(text);
        return tvRight;
    }

    /**
     * This method used to show the logout view on toolbar.
     *
     * @param drawableId not used.
     */
    public TextView addLogoutView(int drawableId) {
        TextView tvLogout = (TextView) toolBar.findViewById(R.id.txtLogout);
        tvLogout.setVisibility(View.VISIBLE);
        return tvLogout;
    }

    /**
     * This function will call when user clicks on logout button
     */
    protected void logoutProcess(LocalStore mLocalStore) {
        // Runs only when a user is stored. It clears the stored user, the device token and the
        // remember flag, then opens registration and finishes this activity.
        if (mLocalStore != null) {
            if (mLocalStore.getUserInfo(getLocalContext()) != null) {
                mLocalStore.setUserInfo(getLocalContext(), null);
                AppSP.getInstance(getLocalContext()).savePreferences(PushNotification.TAG_DEVICE_TOKEN, "");
                AppSP.getInstance(getLocalContext()).savePreferences(Constants.ISREMEMBERED, false);
                launchActivity(getActivity(), RegistrationActivity.class);
                getActivity().finish();
            }
        }
    }
}
