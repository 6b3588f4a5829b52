/*
 * Provides Activity helpers that look up dialog fragments by tag in the support fragment manager,
 * show a confirmation bottom sheet at most once per tag, hide or show the soft keyboard, and show
 * an alert or a toast. The tag lookups underpin the confirmation, visibility and show-once checks.
 */
package com.dradalin.chatsdk.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.fragments.BottomSheetConfirmationDialogFragment

/**
 * Returns null both when nothing is registered under the tag and when the dialog under that tag is
 * a different DialogFragment type.
 */
fun AppCompatActivity.getConfirmationDialogFragmentForTag(
    tag: String
): BottomSheetConfirmationDialogFragment? {
    return getDialogFragmentForTag(tag) as? BottomSheetConfirmationDialogFragment
}

fun AppCompatActivity.getDialogFragmentForTag(
    tag: String
): DialogFragment? {
    // The safe cast turns a plain, non-dialog fragment with this tag into null rather than
    // throwing.
    return supportFragmentManager.findFragmentByTag(tag) as? DialogFragment
}

/**
 * Falls back to the content view's token when nothing has focus, and is null only when neither
 * view yields a token.
 */
fun Activity.getFocusWindowToken(): android.os.IBinder? =
    currentFocus?.windowToken ?: findViewById<View>(android.R.id.content)?.windowToken

fun Activity.hideKeyboard() {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // With no window token there is nothing to hide from, so the call quietly does nothing.
    val windowToken: IBinder = getFocusWindowToken() ?: return
    manager.hideSoftInputFromWindow(windowToken, 0)
}

fun AppCompatActivity.isDialogFragmentVisible(tag: String): Boolean {
    // False both when no dialog exists for the tag and when one exists but is not currently shown.
    return getDialogFragmentForTag(tag)?.isVisible ?: false
}

fun AppCompatActivity.showConfirmationBottomSheetDialog(
    data: BottomSheetConfirmationDialogFragment.Data,
    listener: BottomSheetConfirmationDialogFragment.Listener,
    tag: String
) {
    // Any dialog already registered under the tag, shown or not, blocks a new one, so repeated
    // calls produce a single sheet.
    if (getDialogFragmentForTag(tag) != null) {
        return
    }

    val dialog = BottomSheetConfirmationDialogFragment.newInstance(data).apply {
        this.listener = listener
    }
    dialog.show(supportFragmentManager, tag)
}

fun Activity.showKeyboard(viewToFocus: View? = currentFocus) {
    val manager = (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
    if (viewToFocus == null) {
        return
    }
    manager.showSoftInput(viewToFocus, 0)
}

/**
 * Returns the already shown dialog so the caller can dismiss it; the OK button only dismisses.
 */
fun Activity.showOopsAlert(message: String): AlertDialog =
    AlertDialog.Builder(this, R.style.ASAPPAlertDialog)
        .setTitle(getString(R.string.asapp_request_failure_title))
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        .show()

fun Activity.toast(
    text: String,
    duration: Int = Toast.LENGTH_LONG
) {
    Toast.makeText(this, text, duration).show()
}
