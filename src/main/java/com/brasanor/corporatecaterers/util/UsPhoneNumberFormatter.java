/*
 * Keeps an EditText's text in the US phone pattern while the user types. beforeTextChanged notes
 * when a single non-digit is deleted and how many digits come before it. afterTextChanged then
 * strips every non-digit, drops the digit before that separator, caps the result at ten digits,
 * rebuilds the pattern with format and writes it back with the cursor at the end. The shared
 * isFormatting flag stops the watcher's own rewrite from being formatted again.
 */
package com.brasanor.corporatecaterers.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Formats a US phone number while it is typed: up to ten digits shown as (123) 456-7890. Deleting
 * a bracket, space or dash also deletes the digit before it.
 */
public class UsPhoneNumberFormatter implements TextWatcher {

    private static final int MAX_DIGITS = 10;

    private WeakReference<EditText> mWeakEditText = null;
    private boolean isFormatting = false;
    /**
     * Digits in front of a separator that is being deleted; -1 when no separator is deleted.
     */
    private int digitsBeforeDeletedSeparator = -1;

    public UsPhoneNumberFormatter(WeakReference<EditText> weakEditText) {
        mWeakEditText = weakEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        digitsBeforeDeletedSeparator = -1;
        // This matches one character removed with none inserted, outside a rewrite.
        if (!isFormatting && count == 1 && after == 0 && !Character.isDigit(s.charAt(start))) {
            digitsBeforeDeletedSeparator = s.subSequence(0, start).toString().replaceAll("\\D", "").length();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isFormatting) {
            return;
        }
        String digits = s.toString().replaceAll("\\D", "");
        if (digitsBeforeDeletedSeparator > 0) {
            // The digit in front of the deleted separator goes too. Deleting ')' from "(123) 4"
            // gives 3 digits before it, so "1234" becomes "12" + "4" = "124", shown as "(124". A
            // count of 0, as when '(' is deleted, removes nothing.
            digits = digits.substring(0, digitsBeforeDeletedSeparator - 1) + digits.substring(digitsBeforeDeletedSeparator);
        }
        if (digits.length() > MAX_DIGITS) {
            digits = digits.substring(0, MAX_DIGITS);
        }
        String formatted = format(digits);
        if (!formatted.equals(s.toString())) {
            // s.replace calls afterTextChanged again at once, and this flag makes that call
            // return.
            isFormatting = true;
            s.replace(0, s.length(), formatted);
            EditText editText = mWeakEditText.get();
            if (editText != null) {
                // If the reference has been cleared, the text is still replaced but the cursor is
                // not moved.
                editText.setSelection(editText.getText().length());
            }
            isFormatting = false;
        }
    }

    /**
     * For example "1234" gives "(123) 4" and "1234567890" gives "(123) 456-7890".
     */
    private String format(String digits) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 0) {
                builder.append('(');
            } else if (i == 3) {
                builder.append(") ");
            } else if (i == 6) {
                builder.append('-');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }
}
