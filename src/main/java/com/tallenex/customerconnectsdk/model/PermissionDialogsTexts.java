package com.tallenex.customerconnectsdk.model;

import json.JsonField;

/**
 * Texts for the permission dialogs: a title, the disclosure text with its OK button, the rationale
 * OK and Cancel buttons, and the foreground and background texts. There are no setters, so these
 * are filled only from JSON. Any key missing from the JSON leaves its field null.
 */
public class PermissionDialogsTexts {
    @JsonField("dialogTitle")
    private String dialogTitle;
    @JsonField("disclosureDialogText")
    private String disclosureDialogText;
    @JsonField("buttonDisclosureOk")
    private String buttonDisclosureOk;
    @JsonField("rationaleButtonOk")
    private String rationaleButtonOk;
    @JsonField("rationaleButtonCancel")
    private String rationaleButtonCancel;
    @JsonField("foregroundDialogText")
    private String foregroundDialogText;
    @JsonField("backgroundDialogText")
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
