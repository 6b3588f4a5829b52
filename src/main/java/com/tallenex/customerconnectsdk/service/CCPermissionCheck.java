/*
 * Walks a fixed, ordered list of runtime permissions one entry at a time, asking the user for each
 * missing one and moving on only after a dialog button or a permission result reports back. The
 * constructor fills the parallel permission and request-code lists, skipping names in the
 * excluded-permissions resource. checkForPermissions then handles the entry at index, recursing
 * straight on for granted entries and returning to wait otherwise. onRequestPermissionsResult and
 * the dialog click listeners advance index and call checkForPermissions again, sharing the
 * activity it last stored. When index passes the end, the done callback fires once;
 * getNotGrantedPermissions and getAllPermissions report on the list without changing it.
 */
package com.tallenex.customerconnectsdk.service;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.zentano.cma.R;
import com.tallenex.customerconnectsdk.model.PermissionDialogsColors;
import com.tallenex.customerconnectsdk.model.PermissionDialogsTexts;
import com.tallenex.customerconnectsdk.sharedpref.PermissionPrefs;
import com.tallenex.customerconnectsdk.util.CCDeviceUtils;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;
import com.tallenex.customerconnectsdk.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CCPermissionCheck {
    public static final String BATTERY_OPTIMISATION = "IGNORE_BATTERY_OPTIMISATION";
    /**
     * Pseudo-permission name added to the reported lists on Lollipop and later; it is not a
     * manifest permission and is not requested anywhere in this class.
     */
    public static final String USAGE_ACCESS = "USAGE_ACCESS";
    private static final String LOGTAG = "CCPermissionCheck";
    /**
     * Request codes identify entries: isGrantedPermission, the dialog helpers and the result
     * handler all branch on them, so each list entry carries a distinct code.
     */
    private static final int READ_PHONE_STATE_PERMISSION_REQUEST_CODE = 1;
    private static final int PROCESS_OUTGOING_CALLS_PERMISSION_REQUEST_CODE = 2;
    public static final int FOREGROUND_LOCATION_PERMISSION_REQUEST_CODE = 3;
    public static final int BACKGROUND_LOCATION_PERMISSION_REQUEST_CODE = 4;
    public static final int POST_NOTIFICATION_PERMISSION_REQUEST_CODE = 5;

    /**
     * Parallel lists, where entry i is permissions.get(i) paired with requestCodes.get(i);
     * addPermissionToCheck is the only place that writes them, and it always writes both together.
     */
    private final ArrayList<String> permissions = new ArrayList<>(); //NOSONAR
    private final ArrayList<Integer> requestCodes = new ArrayList<>(); //NOSONAR
    /**
     * Position of the current entry. It grows by 1 per handled entry, or by 2 when the background
     * dialog shown from the foreground entry is declined; any value at or past the list size means
     * the walk is finished.
     */
    final AtomicInteger index = new AtomicInteger(0);

    /**
     * When false, checkForPermissions skips the first-run disclosure dialog; it is set through
     * setDialogsTextsAndStyles.
     */
    private boolean showDisclosureDialog = true;


    /**
     * Both models stay null until setDialogsTextsAndStyles parses them; null texts mean string
     * resources are used, and null colors mean dialogs keep their default styling.
     */
    private PermissionDialogsColors permissionDialogsColors;
    private PermissionDialogsTexts permissionDialogsTexts;
    /**
     * Last activity passed to checkForPermissions; the click listeners read this field rather than
     * the dialog's activity, and they do nothing while it is null.
     */
    Activity activity;


    /**
     * When set, isGrantedPermission hands its requests to this callback instead of ActivityCompat;
     * the dialog listeners and requestBackgroundLocationPermission still call ActivityCompat
     * directly.
     */
    private CCRequestPermissionCallback requestPermissionCallback;
    /**
     * Called once when the walk reaches the end, then cleared so that later calls to
     * checkForPermissions do not call it again.
     */
    private CCPermissionCheckDone ccPermissionCheckDone;

    /**
     * Builds the list immediately, so the context must be able to read the excluded-permissions
     * array resource.
     */
    public CCPermissionCheck(Context context) {
        setupPermissionCheck(context);
    }


    /**
     * Returns true only when the entry needs no action now, which lets checkForPermissions advance
     * at once; false means a dialog or a system request is pending, and the walk resumes from that
     * callback.
     */
    private boolean isGrantedPermission(Activity activity, String permission, int requestCode) {
        if (requestCode == PROCESS_OUTGOING_CALLS_PERMISSION_REQUEST_CODE && !PermissionUtils.hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            // PROCESS_OUTGOING_CALLS is treated as granted while READ_PHONE_STATE is not granted
            return true;
        }

        String[] permissionToRequest = new String[]{permission};
        // The foreground location entry asks for an SDK-dependent set: fine plus coarse on S and
        // later, fine only on R, fine plus background on Q, and fine only before Q.
        if (requestCode == FOREGROUND_LOCATION_PERMISSION_REQUEST_CODE) {
            if (CheckSdkVersion.isAtLeastS()) {
                permissionToRequest = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            } else if (CheckSdkVersion.isAtLeastR()) {
                permissionToRequest = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            } else if (CheckSdkVersion.isAtLeastQ()) {
                permissionToRequest = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
            } else {
                permissionToRequest = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            }
        }

        // Grant status is checked only on the entry's own permission, so for the foreground entry
        // ACCESS_FINE_LOCATION alone decides, whatever extra permissions are requested.
        if (!PermissionUtils.hasPermission(activity, permission)) {

            // Rationale dialogs take precedence over a direct request; from then on their buttons,
            // not this method, continue the walk.
            if (showForegroundLocationDialogWithRationale(activity, requestCode, foregroundDialogPositiveButtonClickListener, foregroundDialogNegativeButtonClickListener)) {
                return false;
            }

            // The background rationale dialog reuses the foreground negative listener, so
            // declining it advances index by one, past the background entry.
            if (showBackgroundLocationDialogWithRationale(activity, requestCode, backgroundDialogPositiveButtonClickListener, foregroundDialogNegativeButtonClickListener)) {
                return false;
            }

            // Either way, the result is expected to arrive in onRequestPermissionsResult with this
            // request code.
            if (requestPermissionCallback != null) {
                requestPermissionCallback.requestPermissions(permissionToRequest, requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, permissionToRequest, requestCode);
            }
            return false;
        }
        return true;
    }

    /**
     * Offers background location after a foreground location result on R and later, once fine
     * location is granted. Returns false when these conditions fail, so the caller advances
     * instead. The R check also guards getBackgroundPermissionOptionLabel, which exists only from
     * that API level.
     */
    private boolean showBackgroundLocationDialog(Activity activity, int requestCode, DialogInterface.OnClickListener positiveButtonClickListener, DialogInterface.OnClickListener negativeButtonClickListener) {
        if (CheckSdkVersion.isAtLeastR() && requestCode == FOREGROUND_LOCATION_PERMISSION_REQUEST_CODE) {
            if (PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                String title = activity.getString(R.string.location_permission_dialog_title);
                String message = activity.getString(R.string.location_permission_background_dialog_text);
                String positiveButtonText = activity.getString(R.string.location_permission_button_disclosure_ok);
                String negativeButtonText = activity.getString(R.string.location_permission_rationale_button_cancel);

                if (permissionDialogsTexts != null) {
                    title = permissionDialogsTexts.getDialogTitle();
                    message = permissionDialogsTexts.getBackgroundDialogText();
                    positiveButtonText = permissionDialogsTexts.getButtonDisclosureOk();
                    negativeButtonText = permissionDialogsTexts.getRationaleButtonCancel();
                }

                // The message is a format string whose placeholder receives the system's label for
                // the background option; String.format ignores the extra argument if the text has
                // no placeholder.
                String backgroundPermissionOptionLabel = activity.getPackageManager().getBackgroundPermissionOptionLabel().toString();
                message = String.format(message, backgroundPermissionOptionLabel);

                showDialog(activity, title, message, positiveButtonText, negativeButtonText, positiveButtonClickListener, negativeButtonClickListener);
                return true;
            }
        }
        return false;
    }

    /**
     * Same dialog as showBackgroundLocationDialog, but for the background entry itself, and only
     * when the system says a rationale should be shown; otherwise isGrantedPermission falls
     * through to a direct request.
     */
    private boolean showBackgroundLocationDialogWithRationale(Activity activity, int requestCode, DialogInterface.OnClickListener positiveButtonClickListener, DialogInterface.OnClickListener negativeButtonClickListener) {
        if (CheckSdkVersion.isAtLeastR() && requestCode == BACKGROUND_LOCATION_PERMISSION_REQUEST_CODE) {
            if (PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    String title = activity.getString(R.string.location_permission_dialog_title);
                    String message = activity.getString(R.string.location_permission_background_dialog_text);
                    String positiveButtonText = activity.getString(R.string.location_permission_button_disclosure_ok);
                    String negativeButtonText = activity.getString(R.string.location_permission_rationale_button_cancel);

                    if (permissionDialogsTexts != null) {
                        title = permissionDialogsTexts.getDialogTitle();
                        message = permissionDialogsTexts.getBackgroundDialogText();
                        positiveButtonText = permissionDialogsTexts.getButtonDisclosureOk();
                        negativeButtonText = permissionDialogsTexts.getRationaleButtonCancel();
                    }

                    String backgroundPermissionOptionLabel = activity.getPackageManager().getBackgroundPermissionOptionLabel().toString();
                    message = String.format(message, backgroundPermissionOptionLabel);

                    showDialog(activity, title, message, positiveButtonText, negativeButtonText, positiveButtonClickListener, negativeButtonClickListener);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds and shows a non-cancelable dialog, so the walk can continue only through a button;
     * each button is added only when its listener is non-null. With custom colors, every
     * configured color string goes through Color.parseColor.
     */
    private void showDialog(Activity activity, String title, String message, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener positiveButtonClickListener, DialogInterface.OnClickListener negativeButtonClickListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        if (permissionDialogsColors != null) {
            // The configured title color is applied as a span over the whole title, because the
            // builder accepts only the title text.
            int colorYellow = Color.parseColor(permissionDialogsColors.getDialogTitleColor());
            SpannableStringBuilder text = new SpannableStringBuilder(title);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorYellow);
            text.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            alertDialogBuilder.setTitle(text);
        } else {
            alertDialogBuilder.setTitle(title);
        }

        alertDialogBuilder.setMessage(message)
                .setCancelable(false);

        if (positiveButtonClickListener != null) {
            alertDialogBuilder.setPositiveButton(positiveButtonText, positiveButtonClickListener);
        }

        if (negativeButtonClickListener != null) {
            alertDialogBuilder.setNegativeButton(negativeButtonText, negativeButtonClickListener);
        }

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

        // Message, button and background colors are set after show(), once the dialog's views
        // exist.
        if (permissionDialogsColors != null) {
            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
            if (messageText != null) {
                messageText.setTextColor(Color.parseColor(permissionDialogsColors.getDialogTextColor()));
            }

            Button button_c = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            button_c.setTextColor(Color.parseColor(permissionDialogsColors.getDialogButtonsColor()));
            Button button_ok = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            button_ok.setTextColor(Color.parseColor(permissionDialogsColors.getDialogButtonsColor()));

            if (alert.getWindow() != null) {
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(permissionDialogsColors.getDialogBackgroundColor())));
            }
        }
    }

    /**
     * Shows the one-off disclosure while the first-time flag in PermissionPrefs is still set. Only
     * its positive button clears the flag, and it passes no negative listener, so no cancel button
     * appears.
     */
    private boolean showDisclosureDialogAtStart(Activity activity, DialogInterface.OnClickListener positiveButtonClickListener) {
        if (PermissionPrefs.getInstance(activity).getFirstTimeEnterApp()) {
            String title = activity.getString(R.string.location_permission_dialog_title);
            String message = activity.getString(R.string.location_permission_disclosure_dialog_text);
            String positiveButtonText = activity.getString(R.string.location_permission_button_disclosure_ok);
            if (permissionDialogsTexts != null) {
                title = permissionDialogsTexts.getDialogTitle();
                message = permissionDialogsTexts.getDisclosureDialogText();
                positiveButtonText = permissionDialogsTexts.getButtonDisclosureOk();
            }


            showDialog(activity, title, message, positiveButtonText, "", positiveButtonClickListener, null);
            return true;
        }
        return false;
    }

    /**
     * On R and later, when the system asks for a rationale for fine location, this shows an
     * explanation before any request; its positive button makes the request and its negative
     * button skips the entry.
     */
    private boolean showForegroundLocationDialogWithRationale(Activity activity, int requestCode, DialogInterface.OnClickListener positiveButtonClickListener, DialogInterface.OnClickListener negativeButtonClickListener) {
        if (CheckSdkVersion.isAtLeastR() && requestCode == FOREGROUND_LOCATION_PERMISSION_REQUEST_CODE) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                String title = activity.getString(R.string.location_permission_dialog_title);
                String message = activity.getString(R.string.location_permission_foreground_dialog_text);
                String positiveButtonText = activity.getString(R.string.location_permission_rationale_button_ok);
                String negativeButtonText = activity.getString(R.string.location_permission_rationale_button_cancel);
                if (permissionDialogsTexts != null) {
                    title = permissionDialogsTexts.getDialogTitle();
                    message = permissionDialogsTexts.getForegroundDialogText();
                    positiveButtonText = permissionDialogsTexts.getRationaleButtonOk();
                    negativeButtonText = permissionDialogsTexts.getRationaleButtonCancel();
                }
                showDialog(activity, title, message, positiveButtonText, negativeButtonText, positiveButtonClickListener, negativeButtonClickListener);
                return true;
            }
        }
        return false;
    }

    /**
     * Appends one entry. Duplicates are not filtered, and the order of calls is the order the walk
     * follows.
     */
    public void addPermissionToCheck(Context context, String permission, int requestCode) {
        permissions.add(permission);
        requestCodes.add(requestCode);
        CCLog.d(context, LOGTAG, permission + " added to the ask list");
    }


    /**
     * Synchronized, and re-entered recursively for each granted entry; for example, with all four
     * entries already granted it recurses four times, then finds index 4 at the list size and
     * reports done.
     */
    public synchronized void checkForPermissions(Activity activity) {
        CCLog.d(activity, LOGTAG, "checkForPermissions called");
        this.activity = activity;
        // The disclosure dialog blocks the walk; its button clears the first-time flag and calls
        // back into this method.
        if (showDisclosureDialog && showDisclosureDialogAtStart(activity, disclosureDialogPositiveButtonClickListener)) {
            CCLog.d(activity, LOGTAG, "show Disclosure Dialog");
            return;
        }

        // index is read once, so the bounds check and both list reads use the same position.
        int indexValue = index.get();

        // An empty list also lands here, so the done callback fires on the first call unless the
        // disclosure dialog is showing.
        if (indexValue >= permissions.size()) //check for no more permission to ask a user
        {
            if (ccPermissionCheckDone != null) {
                ccPermissionCheckDone.permissionCheckDone();
                ccPermissionCheckDone = null;
            }
            CCLog.d(activity, LOGTAG, "Looping permissions list reach the end");
            return;
        }

        String permission = permissions.get(indexValue);
        int requestCode = requestCodes.get(indexValue);

        boolean isGranted = isGrantedPermission(activity, permission, requestCode);
        CCLog.d(activity, LOGTAG, "Permission: " + permission + " at Index: " + indexValue + " with request code: " + requestCode + " is granted: " + isGranted);
        // When the entry is not granted, nothing advances here; the walk waits for
        // onRequestPermissionsResult or a dialog listener to move index.
        if (isGranted) {
            CCLog.d(activity, LOGTAG, "Check for the next permission form list");
            index.addAndGet(1);
            checkForPermissions(activity);
        }
    }


    /**
     * Returns a new list, so callers can change it without affecting the walk.
     */
    public List<String> getAllPermissions() {
        ArrayList<String> fullList = new ArrayList<>(permissions);
        if (CheckSdkVersion.isAtLeastLolliPop()) {
            fullList.add(USAGE_ACCESS);
        }
        return fullList;
    }

    /**
     * Joins every missing entry with '|' after stripping the 'android.permission.' prefix, then
     * appends USAGE_ACCESS if usage access is disabled. For example, missing READ_PHONE_STATE and
     * ACCESS_FINE_LOCATION give 'READ_PHONE_STATE|ACCESS_FINE_LOCATION'. Returns null rather than
     * an empty string when nothing is missing.
     */
    public String getNotGrantedPermissions(Context context) {
        StringBuilder notGranted = new StringBuilder();

        for (String item : permissions) {
            if (!PermissionUtils.hasPermission(context, item)) {
                // The separator is added only once the builder already holds an item, so the
                // result never starts or ends with '|'.
                if (!"".equals(notGranted.toString())) {
                    notGranted.append("|");
                }
                notGranted.append(item.replace("android.permission.", ""));
            }
        }

        if (CCDeviceUtils.checkUsageAccessDisabled(context) && CheckSdkVersion.isAtLeastLolliPop()) {
            if (!"".equals(notGranted.toString())) {
                notGranted.append("|");
            }
            notGranted.append(USAGE_ACCESS);
        }


        String notGrantedResult = notGranted.toString();

        if (notGrantedResult.equals("")) {
            return null;
        } else {
            return notGrantedResult;
        }
    }

    /**
     * Results with a request code not in the list are ignored, except the background location
     * request that the background dialog can start. The grant results are not read, so
     * the walk advances whether the permission was granted or denied.
     */
    public synchronized void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        CCLog.i(activity, LOGTAG, "onRequestPermissionsResult requestCode: " + requestCode + "permissions: " + Arrays.toString(permissions) + " grantedResults: " + Arrays.toString(grantResults));
        // The background code is accepted even when no list entry carries it, because
        // requestBackgroundLocationPermission uses it after the background dialog.
        if (requestCodes.contains(requestCode) || requestCode == BACKGROUND_LOCATION_PERMISSION_REQUEST_CODE) {
            // A foreground result on R and later, with fine location granted, opens the background
            // dialog and leaves index where it is; every other accepted result advances index by
            // one.
            if (showBackgroundLocationDialog(activity, requestCode, backgroundDialogPositiveButtonClickListener, backgroundDialogNegativeButtonClickListener)) {
                return;
            }
            index.addAndGet(1);
            checkForPermissions(activity);
        }
    }

    /**
     * Requests with the background code, so its result advances index by one onto the background
     * entry, which is then checked again. The requested set is background alone on R and later,
     * background plus fine on Q, and fine only before Q.
     */
    void requestBackgroundLocationPermission(Activity activity) {
        String[] backgroundRequestPermissions;
        if (CheckSdkVersion.isAtLeastR()) {
            backgroundRequestPermissions = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        } else if (CheckSdkVersion.isAtLeastQ()) {
            backgroundRequestPermissions = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            backgroundRequestPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }
        ActivityCompat.requestPermissions(activity, backgroundRequestPermissions, BACKGROUND_LOCATION_PERMISSION_REQUEST_CODE);
    }

    /**
     * Must be set before the walk ends, because the callback is only looked at when index passes
     * the end.
     */
    public void setCcPermissionCheckDone(CCPermissionCheckDone ccPermissionCheckDone) {
        this.ccPermissionCheckDone = ccPermissionCheckDone;
    }

    /**
     * Clears the first-time flag before rechecking, so the disclosure is not shown again, and then
     * starts the walk.
     */
    private final DialogInterface.OnClickListener disclosureDialogPositiveButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (activity != null) {
                PermissionPrefs.getInstance(activity).setFirstTimeEnterApp(false);
                checkForPermissions(activity);
            }
        }
    };

    /**
     * Requests fine location (with coarse location on S and later) with the foreground code, so the result lands in
     * onRequestPermissionsResult and can lead to the background dialog.
     */
    private final DialogInterface.OnClickListener foregroundDialogPositiveButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (activity != null) {
                String[] foregroundRequestPermissions = CheckSdkVersion.isAtLeastS()
                        ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}
                        : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(activity, foregroundRequestPermissions, FOREGROUND_LOCATION_PERMISSION_REQUEST_CODE);
            }
        }
    };

    /**
     * Skips the current entry; both the foreground and background rationale dialogs use this
     * listener.
     */
    private final DialogInterface.OnClickListener foregroundDialogNegativeButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (activity != null) {
                index.addAndGet(1);
                checkForPermissions(activity);
            }
        }
    };


    /**
     * Declining the background dialog skips both the foreground entry, where index still sits, and
     * the background entry after it; for example, index 2 becomes 4, past the end of a four-entry
     * list.
     */
    private final DialogInterface.OnClickListener backgroundDialogNegativeButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (activity != null) {
                index.addAndGet(2);
                checkForPermissions(activity);
            }
        }
    };


    /**
     * Starts the background request; its result comes back through onRequestPermissionsResult.
     */
    private final DialogInterface.OnClickListener backgroundDialogPositiveButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (activity != null) {
                requestBackgroundLocationPermission(activity);
            }
        }
    };


    /**
     * Parses the texts and colors from JSON into their models; a null or JSON-null element leaves
     * that model null, so the built-in strings or default styling are used.
     */
    public void setDialogsTextsAndStyles(boolean showDisclosureDialog, JsonElement permissionDialogsTextsString, JsonElement permissionDialogsColorsString) {
        this.showDisclosureDialog = showDisclosureDialog;
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        permissionDialogsTexts = gson.fromJson(permissionDialogsTextsString, PermissionDialogsTexts.class);
        permissionDialogsColors = gson.fromJson(permissionDialogsColorsString, PermissionDialogsColors.class);
    }

    public void setRequestPermissionCallback(CCRequestPermissionCallback requestPermissionCallback) {
        this.requestPermissionCallback = requestPermissionCallback;
    }

    /**
     * Public and additive, so a second call appends the same entries again. Entries go in the
     * order phone state, outgoing calls, fine location, background location, each skipped if named
     * in the excluded array; background directly after fine is what lets the skip-by-two land past
     * both.
     */
    public void setupPermissionCheck(Context context) {

        List<String> excludedPermissions = Arrays.asList(context.getResources().getStringArray(R.array.tallenex_excluded_permissions));
        CCLog.i(context, LOGTAG, "excludedPermissions: " + excludedPermissions);

        if (!excludedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
            addPermissionToCheck(context,
                    Manifest.permission.READ_PHONE_STATE,
                    READ_PHONE_STATE_PERMISSION_REQUEST_CODE);
        }

        if (!excludedPermissions.contains(Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            addPermissionToCheck(context,
                    Manifest.permission.PROCESS_OUTGOING_CALLS,
                    PROCESS_OUTGOING_CALLS_PERMISSION_REQUEST_CODE);
        }

        if (!excludedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            addPermissionToCheck(context,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    FOREGROUND_LOCATION_PERMISSION_REQUEST_CODE);
        }

        // Background location is a separate runtime permission only from Q onward, so earlier
        // versions get no entry for it.
        if (!excludedPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                && CheckSdkVersion.isAtLeastQ()) {
            addPermissionToCheck(context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    BACKGROUND_LOCATION_PERMISSION_REQUEST_CODE);
        }

    }
}
