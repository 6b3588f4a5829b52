package com.tallenex.customerconnectsdk.model;

import json.JsonField;

/**
 * Colors for the permission dialogs. There are no setters, so values arrive only through JSON
 * under these keys and stay null when a key is absent. They are kept as strings and never parsed
 * here.
 */
public class PermissionDialogsColors {
    @JsonField("dialogTitleColor")
    private String dialogTitleColor;
    @JsonField("dialogTextColor")
    private String dialogTextColor;
    @JsonField("dialogBackgroundColor")
    private String dialogBackgroundColor;
    @JsonField("dialogButtonsColor")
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
