/*
 * Exercises each Profile tab screen from a real sign-in: contact, billing, locations, payment
 * cards, password, reward points and settings, then field rules, validation and replies that
 * arrive while the app is away. Each test stores the signed-in MainActivity in main, and the
 * helpers that open rows, pick from dialogs and read fields all work through it, so open or signIn
 * must run before them. Navigation follows one path: profileTab selects the tab, row waits for
 * ProfileFragment before tapping a row, and waitForScreen returns the new fragment whose view the
 * test fills. Pickers are dialog fragments holding a RecyclerView whose row is chosen by its text.
 */
package com.brasanor.corporatecaterers;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brasanor.corporatecaterers.dialogfragments.YesNoDialogFragment;
import com.brasanor.corporatecaterers.home.fragments.MenuItemsFragment;
import com.brasanor.corporatecaterers.main.MainActivity;
import com.brasanor.corporatecaterers.model.response.NotificationSettingsResponse;
import com.brasanor.corporatecaterers.profile.dialogfragments.*;
import com.brasanor.corporatecaterers.profile.fragments.*;
import com.brasanor.corporatecaterers.registration.RegistrationActivity;
import com.brasanor.corporatecaterers.util.Constants;

import java.util.Calendar;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.brasanor.corporatecaterers.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the Profile tab, run from sign-in against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The MainActivity of the latest sign-in; the password test replaces it after an automatic
     * sign-in so the helpers follow the new activity.
     */
    private MainActivity main;
    /**
     * Counted by onEvent only while this test object is registered on the default EventBus.
     */
    private int settingsReplies;

    /**
     * Host.server() supplies the seeded accounts and the page URLs the settings test checks.
     */
    @Rule
    public final TestRule server = Host.server();

    @Test
    public void contactInfoLoadsEditsWithPickersAndSaves() {
        View form = open(JANE, JANE_PASSWORD, R.id.llContactInfo, ProfileContactInfoFragment.class);
        // Fields fill only when the profile reply lands, so the first check waits and the rest
        // read at once.
        assertTrue(Host.pumpUntil(() -> text(form, R.id.etFirstName).equals("Jane")));
        assertEquals("(217) 555-0142", text(form, R.id.etPrimaryPhone));
        assertEquals("Search engine", text(form, R.id.tvHowHear));

        type(form, R.id.etFirstName, "Janet");
        // Bare digits are reformatted as they are typed into the bracketed area-code form.
        type(form, R.id.etSecondaryPhone, "2175550199");
        assertEquals("(217) 555-0199", text(form, R.id.etSecondaryPhone));
        choose(form, R.id.tvState, SelectStateDialogFragment.class, R.id.rvStates, "MO");
        choose(form, R.id.tvHowHear, SelectHowHearAboutUsFragment.class, R.id.rvHowHearAboutUs, "Social media");
        // After the save the app returns to ProfileFragment, which row() waits for before
        // reopening the form.
        tap(form, R.id.tvUpdateContactInfo);
        waitForToast("Updated successfully");

        // Reopening fetches again, so the new values show the server stored them.
        View again = row(R.id.llContactInfo, ProfileContactInfoFragment.class);
        assertTrue(Host.pumpUntil(() -> text(again, R.id.etFirstName).equals("Janet")));
        assertEquals("MO", text(again, R.id.tvState));
        assertEquals("Social media", text(again, R.id.tvHowHear));
        assertEquals("(217) 555-0199", text(again, R.id.etSecondaryPhone));
    }

    @Test
    public void billingInfoCopiesContactAndSaves() {
        View form = open(JANE, JANE_PASSWORD, R.id.llBillingInfo, ProfileBillingtInfoFragment.class);
        assertTrue(Host.pumpUntil(() -> text(form, R.id.etName).equals("Accounts Payable")));
        assertEquals("ap@example.com", text(form, R.id.etEmail));

        // Ticking the box copies name, email and primary phone from the contact info over the
        // billing values.
        tick(form, R.id.cbSameAsContactInfo);
        assertEquals("Jane Miller", text(form, R.id.etName));
        assertEquals("jane@example.com", text(form, R.id.etEmail));
        assertEquals("(217) 555-0142", text(form, R.id.etPrimaryPhone));
        tap(form, R.id.tvUpdateBillingInfo);
        waitForToast("Updated successfully!");

        View again = row(R.id.llBillingInfo, ProfileBillingtInfoFragment.class);
        assertTrue(Host.pumpUntil(() -> text(again, R.id.etName).equals("Jane Miller")));
        assertEquals("jane@example.com", text(again, R.id.etEmail));
    }

    @Test
    public void locationsAreSearchedAddedEditedAndDeleted() {
        View list = open(JANE, JANE_PASSWORD, R.id.llLocation, ProfileLocationInfoFragment.class);
        RecyclerView rows = list.findViewById(R.id.rvLocations);
        assertTrue(Host.pumpUntil(() -> Host.texts(rows).contains("Head office")));
        assertTrue(Host.texts(rows).contains("500 Market Street\nSpringfield, IL 62701"));

        // ibRight opens the search field on the locations list.
        tap(list, R.id.ibRight);
        search(list, "nowhere");
        // A search with no match shows the no-locations message and leaves only the Add New
        // Location row.
        assertTrue(Host.pumpUntil(() -> text(list, R.id.tvMessage).equals("No locations found")));
        assertEquals(Collections.singletonList("Add New Location"), Host.texts(rows));
        search(list, "market");
        assertTrue(Host.pumpUntil(() -> Host.texts(rows).contains("Head office")));
        // A matching search clears the message back to empty.
        assertEquals("", text(list, R.id.tvMessage));

        click(rowWith(rows, "Add New Location"));
        View form = waitForScreen(main, AddEditLocationInfoFragment.class).getView();
        // fill takes id and text pairs; the state is chosen afterwards from its picker.
        fill(form, R.id.etLocationName, "Warehouse", R.id.etContactName, "Bob Stone", R.id.etPhone, "2175550111",
                R.id.etAddress, "9 Dock Road", R.id.etSuiteNo, "Bay 2", R.id.etCity, "Peoria", R.id.etZipCode, "61602");
        choose(form, R.id.tvState, SelectStateDialogFragment.class, R.id.rvStates, "IN");
        tap(form, R.id.tvSaveLocation);
        waitForToast("Added successfully");
        RecyclerView rows2 = list(ProfileLocationInfoFragment.class, R.id.rvLocations);
        // Each location is listed with its street line, then city, state and zip on a second line.
        assertTrue(Host.pumpUntil(() -> Host.texts(rows2).contains("9 Dock Road\nPeoria, IN 61602")));

        click(rowWith(rows2, "Warehouse"));
        View edit = waitForScreen(main, AddEditLocationInfoFragment.class).getView();
        // The edit form shows the stored ten-digit phone in its formatted form, and the optional
        // suite is kept.
        assertEquals("(217) 555-0111", text(edit, R.id.etPhone));
        assertEquals("Bay 2", text(edit, R.id.etSuiteNo));
        type(edit, R.id.etLocationName, "Depot");
        tap(edit, R.id.tvSaveLocation);
        waitForToast("Updated successfully");
        RecyclerView rows3 = list(ProfileLocationInfoFragment.class, R.id.rvLocations);
        assertTrue(Host.pumpUntil(() -> Host.texts(rows3).contains("Depot")));
        // Saving under a new name replaces the row's name rather than adding a second location.
        assertFalse(Host.texts(rows3).contains("Warehouse"));

        // The delete button sits inside the row, and the yes/no dialog must be confirmed before
        // the row goes.
        click(rowWith(rows3, "Depot").findViewById(R.id.ibDelete));
        View question = waitForDialog(main, YesNoDialogFragment.class);
        assertEquals("Would you like to delete this item?", text(question, R.id.tvMessage));
        tap(question, R.id.tvYes);
        assertTrue(Host.pumpUntil(() -> !Host.texts(rows3).contains("Depot")));
        assertTrue(Host.texts(rows3).contains("Head office"));
    }

    @Test
    public void cardsAreAddedWithPickersEditedUnmaskedAndDeleted() {
        View list = open(JANE, JANE_PASSWORD, R.id.llPaymentInfo, ProfilePaymentInfoFragment.class);
        RecyclerView rows = list.findViewById(R.id.rvPayments);
        assertTrue(Host.pumpUntil(() -> Host.texts(rows).equals(Collections.singletonList("Visa (Jane Miller)"))));

        tap(list, R.id.tvRight);
        View form = waitForScreen(main, AddEditPaymentInfoFragment.class).getView();
        choose(form, R.id.tvCardType, SelectCardTypeDialogFragment.class, R.id.rvCardTypes, "MasterCard");
        fill(form, R.id.etFirstName, "Ann", R.id.etLastName, "Lee", R.id.etCardNumber, "5500000000000004");
        choose(form, R.id.tvMonth, SelectMonthDialogFragment.class, R.id.rvMonths, "March");
        // Two years past the current year keeps the expiry in the future.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2);
        choose(form, R.id.tvYear, SelectYearDialogFragment.class, R.id.rvYears, year);
        assertEquals("MasterCard", text(form, R.id.tvCardType));
        tap(form, R.id.tvUpdateCreditCard);
        waitForToast("Added successfully");
        RecyclerView rows2 = list(ProfilePaymentInfoFragment.class, R.id.rvPayments);
        // Cards are listed as the card type followed by the holder's first and last name in
        // brackets.
        assertTrue(Host.pumpUntil(() -> Host.texts(rows2).contains("MasterCard (Ann Lee)")));

        click(rowWith(rows2, "MasterCard (Ann Lee)"));
        View edit = waitForScreen(main, AddEditPaymentInfoFragment.class).getView();
        EditText number = edit.findViewById(R.id.etCardNumber);
        // In edit mode the number shows as three groups of X and the last four digits.
        assertEquals("XXXX XXXX XXXX 0004", number.getText().toString());
        assertEquals("March", text(edit, R.id.tvMonth));
        assertEquals(year, text(edit, R.id.tvYear));
        // Focusing the field swaps the mask for the full stored number.
        assertTrue(number.requestFocus());
        assertEquals("5500000000000004", number.getText().toString());
        type(edit, R.id.etLastName, "Grant");
        tap(edit, R.id.tvUpdateCreditCard);
        waitForToast("Updated successfully");
        RecyclerView rows3 = list(ProfilePaymentInfoFragment.class, R.id.rvPayments);
        assertTrue(Host.pumpUntil(() -> Host.texts(rows3).contains("MasterCard (Ann Grant)")));

        // Deleting the first card leaves only the new one; rows3 stays valid because the list
        // refreshes in place.
        click(rowWith(rows3, "Visa (Jane Miller)").findViewById(R.id.ibDelete));
        click(waitForDialog(main, YesNoDialogFragment.class).findViewById(R.id.tvYes));
        assertTrue(Host.pumpUntil(() -> Host.texts(rows3).equals(Collections.singletonList("MasterCard (Ann Grant)"))));
    }

    @Test
    public void changedPasswordServesRememberedAndTypedSignIn() {
        RegistrationActivity registration = openRegistration();
        toSignIn(registration);
        // true remembers the sign-in, so a later start of RegistrationActivity signs in by itself.
        submitSignIn(registration, JANE, JANE_PASSWORD, true);
        main = next(registration, MainActivity.class);
        View form = profileRow(R.id.llChangePassword, ChangePasswordFragment.class);

        // The change ends with an alert, then a return to ProfileFragment.
        changePassword(form, JANE_PASSWORD, "fresh22");
        assertEquals("Your password has been changed.", alertMessage(main));
        waitForScreen(main, ProfileFragment.class);

        // Remembered: a new start signs in by itself with the stored (new) password.
        main = next(openRegistration(), MainActivity.class);
        waitForScreen(main, MenuItemsFragment.class);
        // Typed, after leaving from the Profile tab's Logout row: the new password signs in.
        profileTab();
        click(main, R.id.llLogout);
        // Logout starts RegistrationActivity; next waits for that start and returns the new
        // activity.
        registration = next(main, RegistrationActivity.class);
        toSignIn(registration);
        submitSignIn(registration, JANE, "fresh22", false);
        next(registration, MainActivity.class);
    }

    @Test
    public void customerNotEnrolledAcceptsTermsEnrolsAndSeesBalance() {
        View points = open(SAM, SAM_PASSWORD, R.id.llRewardPoints, ProfileRewardPointFragment.class);
        // The SAM account is not enrolled: Enroll shows and the balance block is hidden.
        assertTrue(Host.pumpUntil(() -> points.findViewById(R.id.tvEnroll).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, points.findViewById(R.id.llBalance).getVisibility());

        tap(points, R.id.tvEnroll);
        View terms = waitForDialog(main, RewardPointsTermsAndConditionDialogFragment.class);
        // Before the terms box is ticked, Continue runs no click listener, so performClick returns
        // false and nothing opens.
        assertFalse(terms.findViewById(R.id.tvContinue).performClick());
        tick(terms, R.id.cbAgreedToTerms);
        tap(terms, R.id.tvContinue);
        View form = waitForScreen(main, RewardsFragment.class).getView();
        choose(form, R.id.tvRedeemType, SelectRedeemTypeDialogFragment.class, R.id.rvRedeemTypes, "Gift card by mail");
        // The box copies the contact name into the form's name field.
        tick(form, R.id.cbAddressAsContact);
        assertEquals("Sam Lee", text(form, R.id.etName));
        fill(form, R.id.etAddress, "77 Elm Street", R.id.etCity, "Springfield", R.id.etZipCode, "62702");
        tap(form, R.id.tvSubmit);
        // Submit without a state is refused with a toast, and the form stays open.
        assertEquals("Please select a state", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.tvState, SelectStateDialogFragment.class, R.id.rvStates, "IL");
        // The enrolment's reply comes while the app is away.
        away(() -> form.findViewById(R.id.tvSubmit).performClick());

        // A new enrolment starts with a balance of 0.
        View enrolled = waitForScreen(main, ProfileRewardPointFragment.class).getView();
        assertTrue(Host.pumpUntil(() -> enrolled.findViewById(R.id.llBalance).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, enrolled.findViewById(R.id.tvEnroll).getVisibility());
        assertEquals("0", text(enrolled, R.id.tvBalance));
    }

    @Test
    public void settingsSaveNotificationsAndOpenTermsAndAboutUs() {
        // Registering this test object lets onEvent count NotificationSettingsResponse replies.
        EventBus.getDefault().register(this);
        View settings = open(SAM, SAM_PASSWORD, R.id.llSettings, SettingsFragment.class);
        // Waiting for the settings load first makes the tick act on the loaded state; the check
        // after reopening then sees what was saved.
        assertTrue(Host.pumpUntil(() -> settingsReplies == 1));
        tick(settings, R.id.tbNotifications);

        String server = System.getProperty(Host.SERVER_URL_PROPERTY);
        tap(settings, R.id.tvTermsAndConditions);
        WebView page = waitForScreen(main, TermsAndConditionsFragment.class).getView().findViewById(R.id.wvPage);
        // Terms and about pages use the server URL, a page name and the id 1.
        assertEquals(server + "Terms/1", shadowOf(page).getLastLoadedUrl());
        main.onBackPressed();
        click(waitForScreen(main, SettingsFragment.class).getView().findViewById(R.id.tvAboutUs));
        page = waitForScreen(main, AboutUsFragment.class).getView().findViewById(R.id.wvPage);
        assertEquals(server + "AboutUs/1", shadowOf(page).getLastLoadedUrl());

        // Two backs leave the about page, then the settings screen, landing on ProfileFragment.
        main.onBackPressed();
        main.onBackPressed();
        ToggleButton reopened = row(R.id.llSettings, SettingsFragment.class).findViewById(R.id.tbNotifications);
        // The toggle reads checked after a fresh load, so the earlier tick was saved.
        assertTrue(Host.pumpUntil(reopened::isChecked));
    }

    /** Counts the settings replies that reach the screens. */
    @Subscribe
    public void onEvent(NotificationSettingsResponse reply) {
        settingsReplies++;
    }

    // ---- rules and error paths ----

    @Test
    public void phoneIsFormattedAsTypedAndDeletingASeparatorTakesTheDigitBeforeIt() {
        RecyclerView rows = (RecyclerView) open(SAM, SAM_PASSWORD, R.id.llLocation, ProfileLocationInfoFragment.class)
                .findViewById(R.id.rvLocations);
        assertTrue(Host.pumpUntil(() -> Host.texts(rows).contains("Add New Location")));
        click(rowWith(rows, "Add New Location"));
        EditText phone = waitForScreen(main, AddEditLocationInfoFragment.class).getView().findViewById(R.id.etPhone);
        // Appending one digit at a time runs the formatter on each change; four digits give the
        // bracketed area code and one digit after it.
        for (char digit : "2175".toCharArray()) {
            phone.append(String.valueOf(digit));
        }
        assertEquals("(217) 5", phone.getText().toString());
        phone.append("5501429");
        assertEquals("(217) 555-0142", phone.getText().toString());
        // Index 9 holds the dash; deleting it also drops the digit before it, so the nine digits
        // left regroup as three, three and three.
        phone.getText().delete(9, 10);
        assertEquals("(217) 550-142", phone.getText().toString());
        // Deleting the opening bracket is undone by the formatter, so the text is unchanged.
        phone.getText().delete(0, 1);
        assertEquals("(217) 550-142", phone.getText().toString());
    }

    @Test
    public void cardNumberIsCappedAtSixteenDigitsAndTheMaskedNumberIsNeverSent() {
        View edit = editJanesVisa();
        // Only the last four digits of the stored card show in the masked field.
        assertEquals("XXXX XXXX XXXX 1111", text(edit, R.id.etCardNumber));
        type(edit, R.id.etFirstName, "Janet");
        // Saving without touching the number succeeds, so the masked text is not sent as the card
        // number.
        tap(edit, R.id.tvUpdateCreditCard);
        waitForToast("Updated successfully");

        tap(waitForScreen(main, ProfilePaymentInfoFragment.class).getView(), R.id.tvRight);
        View form = waitForScreen(main, AddEditPaymentInfoFragment.class).getView();
        EditText number = form.findViewById(R.id.etCardNumber);
        assertTrue(number.requestFocus());
        // Twenty digits set at once are cut to the first sixteen.
        number.setText("41111111111111119999");
        assertEquals("4111111111111111", number.getText().toString());
    }

    @Test
    public void requiredFieldsAreRefusedBeforeAnyRequest() {
        View contact = open(JANE, JANE_PASSWORD, R.id.llContactInfo, ProfileContactInfoFragment.class);
        assertTrue(Host.pumpUntil(() -> text(contact, R.id.etZipCode).equals("62701")));
        // A single space counts as empty; the error lands on the last name, not on the blank zip.
        fill(contact, R.id.etLastName, " ", R.id.etZipCode, "");
        assertRefused(contact, R.id.tvUpdateContactInfo, R.id.etLastName, ProfileContactInfoFragment.class);

        main.onBackPressed();
        View location = row(R.id.llLocation, ProfileLocationInfoFragment.class);
        RecyclerView rows = location.findViewById(R.id.rvLocations);
        assertTrue(Host.pumpUntil(() -> Host.texts(rows).contains("Add New Location")));
        click(rowWith(rows, "Add New Location"));
        View form = waitForScreen(main, AddEditLocationInfoFragment.class).getView();
        fill(form, R.id.etLocationName, "Annex", R.id.etContactName, "Bo", R.id.etPhone, "2175550100",
                R.id.etAddress, "1 Oak St", R.id.etCity, "Peoria", R.id.etZipCode, "61602");
        // Every location field but the suite is filled, so the suite field is the one refused.
        assertRefused(form, R.id.tvSaveLocation, R.id.etSuiteNo, AddEditLocationInfoFragment.class);

        // Two backs leave the location form and then the locations list.
        main.onBackPressed();
        main.onBackPressed();
        View card = row(R.id.llPaymentInfo, ProfilePaymentInfoFragment.class);
        tap(card, R.id.tvRight);
        form = waitForScreen(main, AddEditPaymentInfoFragment.class).getView();
        fill(form, R.id.etFirstName, "Ann", R.id.etLastName, "Lee", R.id.etCardNumber, "4111111111111111");
        // No card type is chosen, so its picker field carries the error.
        assertRefused(form, R.id.tvUpdateCreditCard, R.id.tvCardType, AddEditPaymentInfoFragment.class);
    }

    @Test
    public void aCardNumberTypedInEditModeStaysWhenTheFieldIsFocusedAgain() {
        View edit = editJanesVisa();
        EditText number = edit.findViewById(R.id.etCardNumber);
        assertTrue(number.requestFocus());
        // A number typed in edit mode replaces the mask; leaving and refocusing must keep it, not
        // restore the stored number.
        number.setText("5500000000000004");
        assertTrue(edit.findViewById(R.id.etFirstName).requestFocus());
        assertTrue(number.requestFocus());
        assertEquals("5500000000000004", number.getText().toString());
    }

    @Test
    public void repliesThatCameWhileTheAppWasAwayShowOnReturn() {
        // Each request below is sent from away(), so every reply arrives while the app is away and
        // must show once it returns.
        main = signIn(JANE, JANE_PASSWORD);
        profileTab();
        away(() -> main.findViewById(R.id.llContactInfo).performClick());
        View contact = waitForScreen(main, ProfileContactInfoFragment.class).getView();
        // The contact reply came while away, so the fields are filled on return with no wait.
        assertEquals("Jane", text(contact, R.id.etFirstName));
        type(contact, R.id.etFirstName, "Janet");
        away(() -> contact.findViewById(R.id.tvUpdateContactInfo).performClick());
        waitForToast("Updated successfully");

        waitForScreen(main, ProfileFragment.class);
        away(() -> main.findViewById(R.id.llBillingInfo).performClick());
        View billing = waitForScreen(main, ProfileBillingtInfoFragment.class).getView();
        assertEquals("Accounts Payable", text(billing, R.id.etName));
        away(() -> billing.findViewById(R.id.tvUpdateBillingInfo).performClick());
        waitForToast("Updated successfully!");

        RecyclerView rows = row(R.id.llPaymentInfo, ProfilePaymentInfoFragment.class).findViewById(R.id.rvPayments);
        assertTrue(Host.pumpUntil(() -> Host.texts(rows).contains("Visa (Jane Miller)")));
        click(rowWith(rows, "Visa (Jane Miller)"));
        View card = waitForScreen(main, AddEditPaymentInfoFragment.class).getView();
        away(() -> card.findViewById(R.id.tvUpdateCreditCard).performClick());
        waitForToast("Updated successfully");
        // After the card save the payment list shows again; one back then returns to
        // ProfileFragment.
        waitForScreen(main, ProfilePaymentInfoFragment.class);

        main.onBackPressed();
        RecyclerView places = row(R.id.llLocation, ProfileLocationInfoFragment.class).findViewById(R.id.rvLocations);
        assertTrue(Host.pumpUntil(() -> Host.texts(places).contains("Head office")));
        click(rowWith(places, "Head office"));
        View place = waitForScreen(main, AddEditLocationInfoFragment.class).getView();
        away(() -> place.findViewById(R.id.tvSaveLocation).performClick());
        // Saving an unchanged location returns to the list.
        waitForScreen(main, ProfileLocationInfoFragment.class);

        main.onBackPressed();
        waitForScreen(main, ProfileFragment.class);
        away(() -> main.findViewById(R.id.llRewardPoints).performClick());
        // The JANE account's balance of 320 shows at once, from the reply received while away.
        assertEquals("320", text(waitForScreen(main, ProfileRewardPointFragment.class).getView(), R.id.tvBalance));

        main.onBackPressed();
        waitForScreen(main, ProfileFragment.class);
        away(() -> main.findViewById(R.id.llSettings).performClick());
        ToggleButton notifications = waitForScreen(main, SettingsFragment.class).getView().findViewById(R.id.tbNotifications);
        assertTrue(notifications.isChecked());
        away(notifications::performClick);
        // The latest dialog is no longer showing, so the save that finished away left nothing
        // open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        main.onBackPressed();
        View password = row(R.id.llChangePassword, ChangePasswordFragment.class);
        fill(password, R.id.etOldPassword, JANE_PASSWORD, R.id.etNewPassword, "fresh22", R.id.etConfirmPassword, "fresh22");
        away(() -> password.findViewById(R.id.tvSubmit).performClick());
        assertEquals("Your password has been changed.", alertMessage(main));
        waitForScreen(main, ProfileFragment.class);
    }

    // ---- helpers ----

    /** Taps the button: the field gets the required-field error, and the form stays and sends nothing. */
    private void assertRefused(View form, int buttonId, int fieldId, Class<? extends Fragment> screen) {
        tap(form, buttonId);
        // getError may be null; String.valueOf turns that into "null", so the check fails with a
        // readable message instead of an exception.
        assertEquals("This field is required", String.valueOf(((TextView) form.findViewById(fieldId)).getError()));
        Dialog progress = ShadowDialog.getLatestDialog();
        // Form checks open no progress dialog, so a showing one means a request went out.
        assertTrue("a request was sent", progress == null || !progress.isShowing());
        // The current screen is still the form's class, so the app did not move on.
        assertSame(screen, screen(main).getClass());
    }

    /** Signs Jane in and opens her Visa card from the payment list; returns the edit form. */
    private View editJanesVisa() {
        // The card row appears only after the list reply, hence the wait.
        View list = open(JANE, JANE_PASSWORD, R.id.llPaymentInfo, ProfilePaymentInfoFragment.class);
        RecyclerView rows = list.findViewById(R.id.rvPayments);
        assertTrue(Host.pumpUntil(() -> Host.texts(rows).contains("Visa (Jane Miller)")));
        click(rowWith(rows, "Visa (Jane Miller)"));
        return waitForScreen(main, AddEditPaymentInfoFragment.class).getView();
    }

    /** Signs in, opens the Profile tab and taps the row; returns the view of the screen it opens. */
    private View open(String email, String password, int rowId, Class<? extends Fragment> screen) {
        // main is set here, before any helper that reads it.
        main = signIn(email, password);
        return profileRow(rowId, screen);
    }

    private View profileRow(int rowId, Class<? extends Fragment> screen) {
        profileTab();
        return row(rowId, screen);
    }

    private void profileTab() {
        TabLayout tabs = main.findViewById(R.id.tlTabs);
        // The tab count is waited for before setTab, which switches tabs through MainActivity.
        assertTrue(Host.pumpUntil(() -> tabs.getTabCount() == Constants.TAB_COUNT));
        main.setTab(Constants.TAB_PROFILE);
        waitForScreen(main, ProfileFragment.class);
    }

    private View row(int rowId, Class<? extends Fragment> screen) {
        // Row ids are looked up on main, so the wait makes the Profile list the current screen
        // before the tap.
        waitForScreen(main, ProfileFragment.class);
        click(main, rowId);
        return waitForScreen(main, screen).getView();
    }

    private void changePassword(View form, String old, String fresh) {
        type(form, R.id.etOldPassword, old);
        type(form, R.id.etNewPassword, fresh);
        type(form, R.id.etConfirmPassword, fresh);
        tap(form, R.id.tvSubmit);
    }

    /** Opens the picker from the field and taps the row that shows the text. */
    private void choose(View form, int fieldId, Class<? extends DialogFragment> picker, int listId, String text) {
        tap(form, fieldId);
        RecyclerView list = waitForDialog(main, picker).findViewById(listId);
        // The picker's rows exist only after layout, so the wait comes before rowWith searches
        // them.
        assertTrue(Host.pumpUntil(() -> list.getChildCount() > 0));
        click(rowWith(list, text));
    }

    /** The shown row of the list that holds the text. */
    private static View rowWith(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure lists every shown text, so a missing row is easy to spot.
        throw new AssertionError(text + " not in " + Host.texts(list));
    }

    /** Types the query in the list's search field and presses Done. */
    private static void search(View list, String query) {
        EditText field = list.findViewById(R.id.etSearch);
        field.setText(query);
        // onEditorAction with IME_ACTION_DONE runs the field's editor action as a keyboard Done
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.pumpUntil(() -> true);
    }

    /** Taps the check box (it has no click listener of its own, so performClick reports false). */
    private static void tick(View root, int id) {
        root.findViewById(id).performClick();
        // Lets work posted by the change, such as copied field values, run before the caller
        // checks.
        Host.pumpUntil(() -> true);
    }

    private static void tap(View root, int id) {
        click(root.findViewById(id));
    }

    /** Types each text into the field with the id before it. */
    private static void fill(View form, Object... idsAndTexts) {
        // Ids and texts alternate; an odd count throws on the last id, and a value of the wrong
        // type throws ClassCastException.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            type(form, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
        }
    }

    private static void waitForToast(String text) {
        // Only the latest toast counts, so a later toast hides an earlier match.
        assertTrue("no toast " + text, Host.pumpUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    private RecyclerView list(Class<? extends Fragment> screen, int id) {
        // Waits for the screen to be current before the lookup, so a list can be found again after
        // a save returns to it.
        return waitForScreen(main, screen).getView().findViewById(id);
    }

    private static String text(View root, int id) {
        // The id must name a TextView or a subclass such as EditText.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
