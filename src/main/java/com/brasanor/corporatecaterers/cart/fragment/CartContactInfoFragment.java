/*
 * Collects the contact details for the current cart order. Each time the screen resumes, its
 * fields are filled from the cart detail cached in LocalStore. The user edits them and picks the
 * state and the "how did you hear" source from dialogs. Tapping Next validates, snapshots the
 * values and sends an update request through ApiController. Replies arrive over the default
 * EventBus: a CartDetailResponse is cached and opens the billing screen, while a String is shown
 * as an error dialog. onResume uses mLocalStore and relies on onActivityCreated having set it
 * first.
 */
package com.brasanor.corporatecaterers.cart.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.ContactInfo;
import com.brasanor.corporatecaterers.model.State;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.CartUpdateOrderContactInfoRequest;
import com.brasanor.corporatecaterers.model.response.CartDetailResponse;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectHowHearAboutUsFragment;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectStateDialogFragment;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.UsPhoneNumberFormatter;
import com.brasanor.corporatecaterers.util.Validation;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CartContactInfoFragment extends BaseFragment {
	public final static String TAG = CartContactInfoFragment.class
			.getSimpleName();

	private ImageButton ibLeft = null;

	private TextView tvCart = null;
	private TextView tvContact = null;
	private EditText etName = null;
	private EditText etLastName = null;
	private EditText etEmail = null;
	private EditText etCompanyName = null;
	private EditText etPrimaryPhone = null;
	private EditText etSecondaryPhone = null;
	private EditText etAddress = null;
	private EditText etSuite = null;
	private TextView tvSuiteHeading = null;
	private EditText etCity = null;
	private TextView tvState = null;
	private EditText etZipCode = null;
	private TextView tvHowHear = null;
	private TextView tvNext = null;

	private ApiController mApiController = null;
	private LocalStore mLocalStore = null;
	private UserInfo mUserInfo = null;
	private CartDetailResponse mCartDetailResponse = null;
	private List<State> stateList = null;

	/**
	 * Snapshots of the trimmed field text, written by validate() and read by
	 * callUpdateCartContactInfoAPI(). They hold the values from the last Next tap, not the live
	 * text.
	 */
	private String name = "";
	private String email = "";
	private String companyName = "";
	private String primaryPhone = "";
	private String secondaryPhone = "";
	private String address = "";
	private String city = "";
	private String state = "";
	private String zip = "";
	private String howHear = "";
	/**
	 * Taken from the stored user info in onActivityCreated. It stays 0 if that step throws first.
	 */
	private long cartOrderId = 0;

	public static CartContactInfoFragment newInstance() {
		Bundle args = new Bundle();

		CartContactInfoFragment fragment = new CartContactInfoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cart_contact_info, container,
				false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		setLocalContext(view.getContext());
		super.onViewCreated(view, savedInstanceState);
		toolBar = getToolBar(view);
		setTitle(getString(R.string.my_cart));

		// The back arrow shares this fragment's onClick with the other clickable views.
		ibLeft = addLefBtnView(R.drawable.top_back_arrow);
		ibLeft.setOnClickListener(this);

		tvCart = (TextView) view.findViewById(R.id.tvCart);
		tvCart.setOnClickListener(this);

		tvContact = (TextView) view.findViewById(R.id.tvContact);
		// Highlights the Contact step label in the cart step row.
		tvContact.setTextColor(getResources().getColor(R.color.yellow));

		etName = (EditText) view.findViewById(R.id.etFirstName);
		etLastName = (EditText) view.findViewById(R.id.etLastName);
		etEmail = (EditText) view.findViewById(R.id.etEmail);
		etCompanyName = (EditText) view.findViewById(R.id.etCompanyName);

		etPrimaryPhone = (EditText) view.findViewById(R.id.etPrimaryPhone);
		// Each phone field gets its own formatter, attached as a text change listener and given
		// only a weak reference to its field.
		UsPhoneNumberFormatter primaryPhoneNumberFormatter = new UsPhoneNumberFormatter(
				new WeakReference<EditText>(etPrimaryPhone));
		etPrimaryPhone.addTextChangedListener(primaryPhoneNumberFormatter);
		etSecondaryPhone = (EditText) view.findViewById(R.id.etSecondaryPhone);
		UsPhoneNumberFormatter secondaryPhoneNumberFormatter = new UsPhoneNumberFormatter(
				new WeakReference<EditText>(etSecondaryPhone));
		etSecondaryPhone.addTextChangedListener(secondaryPhoneNumberFormatter);
		etAddress = (EditText) view.findViewById(R.id.etAddress);
		tvSuiteHeading=(TextView) view.findViewById(R.id.tvSuiteHeading);
		// The suite heading and field are hidden. updateUI still writes the suite number into
		// etSuite, but validate() never reads it and the request never carries it.
		tvSuiteHeading.setVisibility(View.GONE);
		etSuite=(EditText) view.findViewById(R.id.etSuite);
		etSuite.setVisibility(View.GONE);
		etCity = (EditText) view.findViewById(R.id.etCity);

		tvState = (TextView) view.findViewById(R.id.tvState);
		tvState.setOnClickListener(this);

		etZipCode = (EditText) view.findViewById(R.id.etZipCode);

		tvHowHear = (TextView) view.findViewById(R.id.tvHowHear);
		tvHowHear.setOnClickListener(this);

		tvNext = (TextView) view.findViewById(R.id.tvNext);
		tvNext.setOnClickListener(this);

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Any exception, such as missing stored user info, is printed and skips the remaining
		// assignments. That leaves cartOrderId at 0 or stateList null; a null stateList makes the
		// state picker show a toast instead.
		try {
			mApiController = ApiController.getInstance(getLocalContext());
			mLocalStore = LocalStore.getInstance();
			mUserInfo = mLocalStore.getUserInfo(getLocalContext());
			cartOrderId = mUserInfo.getOrderId();
			stateList = mLocalStore.getStateList();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Overwrites each shown field from the cached ContactInfo, so text typed but not yet sent is
	 * replaced whenever onResume runs. etLastName is never filled here. A missing response or
	 * missing contact info only shows a generic toast.
	 */
	private void updateUI() {
		if (mCartDetailResponse != null
				&& mCartDetailResponse.getContactInfo() != null) {
			ContactInfo contactInfo = mCartDetailResponse.getContactInfo();
			etName.setText(contactInfo.getName());
			etEmail.setText(contactInfo.getEmail());
			etCompanyName.setText(contactInfo.getCompanyName());
			etPrimaryPhone.setText(contactInfo.getPrimaryPhone());
			etSecondaryPhone.setText(contactInfo.getSecondaryPhone());
			etAddress.setText(contactInfo.getAddress());
			etSuite.setText(contactInfo.getSuiteNumber());
			etCity.setText(contactInfo.getCity());
			tvState.setText(contactInfo.getState());
			etZipCode.setText(contactInfo.getZip());
			tvHowHear.setText(contactInfo.getHowDidYouHearAboutUs());
		} else {
			Validation.showToastMsg(getLocalContext(),
					getString(R.string.something_went_wrong));
		}

	}

	/**
	 * Nothing is sent unless validate() returns true.
	 */
	private void UpdateContactInfoProcess() {

		if (validate()) {
			callUpdateCartContactInfoAPI();
		}
	}

	/**
	 * Copies every field into the snapshot strings first, then checks them in a fixed order and
	 * stops at the first empty one, so one tap flags at most one problem. For example, with name
	 * and email both empty, only the name field gets an error. Last name and secondary phone are
	 * never checked. State and referral source are TextViews filled by dialogs, so they get a
	 * toast instead of an inline error.
	 */
	private boolean validate() {
		boolean flag = true;
		name = etName.getText().toString().trim();
		email = etEmail.getText().toString().trim();
		companyName = etCompanyName.getText().toString().trim();
		primaryPhone = etPrimaryPhone.getText().toString().trim();
		secondaryPhone = etSecondaryPhone.getText().toString().trim();
		address = etAddress.getText().toString().trim();
		city = etCity.getText().toString().trim();
		state = tvState.getText().toString().trim();
		zip = etZipCode.getText().toString().trim();
		howHear = tvHowHear.getText().toString().trim();

		if (Validation.isNullOrEmptyString(name)) {
			etName.setError(getString(R.string.must_not_be_empty));
			flag = false;
		} else if (Validation.isNullOrEmptyString(email)) {
			etEmail.setError(getString(R.string.must_not_be_empty));
			flag = false;
		}

		else if (Validation.isNullOrEmptyString(companyName)) {
			etCompanyName.setError(getString(R.string.must_not_be_empty));
			flag = false;
		} else if (Validation.isNullOrEmptyString(primaryPhone)) {
			etPrimaryPhone.setError(getString(R.string.must_not_be_empty));
			flag = false;
		} else if (Validation.isNullOrEmptyString(address)) {
			etAddress.setError(getString(R.string.must_not_be_empty));
			flag = false;
		} else if (Validation.isNullOrEmptyString(city)) {
			etCity.setError(getString(R.string.must_not_be_empty));
			flag = false;
		} else if (Validation.isNullOrEmptyString(state)) {
			Validation.showToastMsg(getLocalContext(),
					getString(R.string.select_state));
			flag = false;
		} else if (Validation.isNullOrEmptyString(zip)) {
			etZipCode.setError(getString(R.string.must_not_be_empty));
			flag = false;
		} else if (Validation.isNullOrEmptyString(howHear)) {
			Validation.showToastMsg(getLocalContext(),
					getString(R.string.select_how_hear));
			flag = false;
		}

		return flag;

	}
	@Override
	public void onResume() {
		super.onResume();
		// Registration lasts from here until onPause. onStop and onDestroy also call unregister.
		EventBus.getDefault().register(this);
		// Reloads the cached cart detail so the fields show the latest stored response, including
		// one cached by onEvent.
		mCartDetailResponse = mLocalStore.getCartDetailResponse();
		updateUI();

	}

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The Cart step label and the back arrow both just close this fragment.
		case R.id.tvCart:
			closeFragment();
			break;
		case R.id.tvState: {

			showSelectStateDialog();
			break;
		}
		case R.id.tvNext: {
			UpdateContactInfoProcess();
			break;
		}
		case R.id.tvHowHear: {
			showHowHearAboutusDialog();
			break;
		}
		case R.id.ibLeft:
			closeFragment();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request from the snapshot strings set by validate() plus cartOrderId. It then
	 * shows a progress dialog that stays up until one of the onEvent handlers cancels it. If
	 * mApiController is null, nothing is sent and no dialog appears.
	 */
	private void callUpdateCartContactInfoAPI() {
		if (mApiController != null) {
			CartUpdateOrderContactInfoRequest contactInfoRequest = new CartUpdateOrderContactInfoRequest();
			contactInfoRequest.setOrderId(cartOrderId);
			contactInfoRequest.setName(name);
			contactInfoRequest.setEmail(email);
			contactInfoRequest.setCompanyName(companyName);
			contactInfoRequest.setPrimaryPhone(primaryPhone);
			contactInfoRequest.setSecondaryPhone(secondaryPhone);
			contactInfoRequest.setAddress(address);
			contactInfoRequest.setCity(city);
			contactInfoRequest.setState(state);
			contactInfoRequest.setZip(zip);
			contactInfoRequest.setHowDidYouHearAboutUs(howHear);
			Loaders.showProgressDialog(getLocalContext(),
					"Loading, please wait...");
			mApiController.UpdateOrderContactInfoProcess(contactInfoRequest);
		}
	}

	/**
	 * EventBus delivers every CartDetailResponse posted while this fragment is registered, not
	 * only the reply to its own request. The response is cached before moving on, so the billing
	 * screen and later resumes read the updated cart.
	 */
	@Subscribe
	public void onEvent(CartDetailResponse cartDetailResponse) {

		Loaders.cancelProgressDialog();
		if (null == cartDetailResponse) {
			Validation.showToastMsg(getLocalContext(),
					getString(R.string.something_went_wrong));
		} else {

			mCartDetailResponse = cartDetailResponse;
			mLocalStore.setCartDetailResponse(cartDetailResponse);
			// Pushes the billing step onto the back stack, so going back returns to this screen.
			replaceWithStackFragment(
					CartBillingInfoFragment.newInstance(), CartBillingInfoFragment.TAG);

		}
	}

	/**
	 * Any String posted on the bus while this fragment is registered is treated as an error
	 * message and shown as-is.
	 */
	@Subscribe
	public void onEvent(String error) {

		Loaders.cancelProgressDialog();
		showErrorDialog(error);

	}

	/**
	 * Uses the state list loaded in onActivityCreated. A null or empty list ends in a toast rather
	 * than an empty picker.
	 */
	private void showSelectStateDialog() {
		if ((stateList == null) || (stateList.isEmpty())) {
			Validation.showToastMsg(getLocalContext(),
					getString(R.string.something_went_wrong));
		} else {
			SelectStateDialogFragment fragment = new SelectStateDialogFragment();
			fragment.setLocalContext(getLocalContext());
			fragment.setStateList(stateList);
			fragment.show(getChildFragmentManager(),
					SelectStateDialogFragment.TAG);
			fragment.setOnStateSelectionListener(new SelectStateDialogFragment.OnStateSelectionListener() {

				@Override
				public void onStateSelected(String stateName,
						String stateInitial) {

					// Only the initial is shown, and that text is what validate() reads and the
					// request sends as the state.
					tvState.setText(stateInitial);

				}
			});
		}

	}
	/**
	 * The choices come from the cached cart response, so the picker depends on onResume having
	 * loaded one. The chosen option's display text is written to tvHowHear and sent with the
	 * request; the value argument is not used.
	 */
	private void showHowHearAboutusDialog() {
		if ((mCartDetailResponse == null)
				|| (mCartDetailResponse.getHowDidYouHearAboutUs().isEmpty())) {
			Validation.showToastMsg(getLocalContext(),
					getString(R.string.something_went_wrong));
		} else {
			SelectHowHearAboutUsFragment fragment = new SelectHowHearAboutUsFragment();
			fragment.setLocalContext(getLocalContext());
			fragment.setHowDidYouHearAboutUsList(mCartDetailResponse
					.getHowDidYouHearAboutUs());
			// The dialog is shown under SelectStateDialogFragment's tag.
			fragment.show(getChildFragmentManager(),
					SelectStateDialogFragment.TAG);
			fragment.setOnHowHearAboutUsSelectionListener(new SelectHowHearAboutUsFragment.OnHowHearAboutUsSelectionListener() {

				@Override
				public void onHowHearAboutUsSelected(String value, String text) {

					tvHowHear.setText(text);

				}
			});
		}
	}
	/**
	 * Shows the message with a single OK button. The button's callback performs no further action.
	 */
	private void showErrorDialog(String error) {

		AlertDialogFragment alertDialogFragment = AlertDialogFragment
				.newInstance();
		alertDialogFragment.setMessageText(error);
		alertDialogFragment.setButtonText(getString(R.string.ok));
		alertDialogFragment.show(getFragmentManager(),
				AlertDialogFragment.TAG);
		alertDialogFragment
				.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {

					@Override
					public void onAlertButtonClick() {

					}

				});

	}

}
