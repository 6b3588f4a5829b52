package com.tallenex.customerconnectsdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Colors for the permission dialogs. There are no setters, so values arrive only through JSON
 * under these keys and stay null when a key is absent. They are kept as strings and never parsed
 * here.
 */
public class PermissionDialogsColors {
    @SerializedName("dialogTitleColor")
    private String dialogTitleColor;
    @SerializedName("dialogTextColor")
    private String dialogTextColor;
    @SerializedName("dialogBackgroundColor")
    private String dialogBackgroundColor;
    @SerializedName("dialogButtonsColor")
    private String dialogButtonsColor;

    public String getDialogBackgroundColor() {
        return dialogBackgroundColor;
    }

    public String getDialogButtonsColor() {
        return dialogButtonsColor;
    }

    public String getDialogTextColor() {
        return dialogTextColor;
    }

    public String getDialogTitleColor() {
        return dialogTitleColor;
    }

    @Override
    public String toString() {
        return "PermissonDialogsColors{" +
                "dialogTitleColor='" + dialogTitleColor + '\'' +
                ", dialogTextColor='" + dialogTextColor + '\'' +
                ", dialogBackgroundColor='" + dialogBackgroundColor + '\'' +
                ", dialogButtonsColor='" + dialogButtonsColor + '\'' +
                '}';
    }
}
