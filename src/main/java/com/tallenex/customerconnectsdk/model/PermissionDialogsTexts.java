package com.tallenex.customerconnectsdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Texts for the permission dialogs: a title, the disclosure text with its OK button, the rationale
 * OK and Cancel buttons, and the foreground and background texts. There are no setters, so these
 * are filled only from JSON. Any key missing from the JSON leaves its field null.
 */
public class PermissionDialogsTexts {
    @SerializedName("dialogTitle")
    private String dialogTitle;
    @SerializedName("disclosureDialogText")
    private String disclosureDialogText;
    @SerializedName("buttonDisclosureOk")
    private String buttonDisclosureOk;
    @SerializedName("rationaleButtonOk")
    private String rationaleButtonOk;
    @SerializedName("rationaleButtonCancel")
    private String rationaleButtonCancel;
    @SerializedName("foregroundDialogText")
    private String foregroundDialogText;
    @SerializedName("backgroundDialogText")
    private String backgroundDialogText;

    public String getBackgroundDialogText() {
        return backgroundDialogText;
    }

    public String getButtonDisclosureOk() {
        return buttonDisclosureOk;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getDisclosureDialogText() {
        return disclosureDialogText;
    }

    public String getForegroundDialogText() {
        return foregroundDialogText;
    }

    public String getRationaleButtonCancel() {
        return rationaleButtonCancel;
    }

    public String getRationaleButtonOk() {
        return rationaleButtonOk;
    }

    @Override
    public String toString() {
        return "PermissionDialogsTexts{" +
                "dialogTitle='" + dialogTitle + '\'' +
                ", disclosureDialogText='" + disclosureDialogText + '\'' +
                ", buttonDisclosureOk='" + buttonDisclosureOk + '\'' +
                ", rationaleButtonOk='" + rationaleButtonOk + '\'' +
                ", rationaleButtonCancel='" + rationaleButtonCancel + '\'' +
                ", foregroundDialogText='" + foregroundDialogText + '\'' +
                ", backgroundDialogText='" + backgroundDialogText + '\'' +
                '}';
    }
}
