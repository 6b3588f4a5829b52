package com.dradalin.chatsdk;

/**
 * Resource ids under the names the view bindings and views use; each maps to R.<type>.<name>
 * (ViewIds holds view ids, like R.id).
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class ViewIds {
        public static final int actionContainer = R.id.actionContainer;
        public static final int body = R.id.body;
        public static final int cancelButtonContainer = R.id.cancelButtonContainer;
        public static final int closeButton = R.id.closeButton;
        public static final int componentView = R.id.componentView;
        public static final int dateLabel = R.id.dateLabel;
        public static final int datePickerAssistiveText = R.id.datePickerAssistiveText;
        public static final int datePickerErrorText = R.id.datePickerErrorText;
        public static final int datePickerLabel = R.id.datePickerLabel;
        public static final int datePickerValue = R.id.datePickerValue;
        public static final int dateRowPickerIcon = R.id.dateRowPickerIcon;
        public static final int dateSpinner = R.id.dateSpinner;
        public static final int dateSpinnerAssistiveText = R.id.dateSpinnerAssistiveText;
        public static final int dateSpinnerErrorText = R.id.dateSpinnerErrorText;
        public static final int dateSpinnerIcon = R.id.dateSpinnerIcon;
        public static final int ewt_body = R.id.ewt_body;
        public static final int ewt_detail = R.id.ewt_detail;
        public static final int ewt_header = R.id.ewt_header;
        public static final int ewt_leave = R.id.ewt_leave;
        public static final int ewt_progress_bar = R.id.ewt_progress_bar;
        public static final int ewt_separator = R.id.ewt_separator;
        public static final int ewt_separator_top = R.id.ewt_separator_top;
        public static final int failureContainer = R.id.failureContainer;
        public static final int failureTextMessage = R.id.failureTextMessage;
        public static final int failureTitle = R.id.failureTitle;
        public static final int feedbackBannerIcon = R.id.feedbackBannerIcon;
        public static final int feedbackBannerTitle = R.id.feedbackBannerTitle;
        public static final int guideline = R.id.guideline;
        public static final int image = R.id.image;
        public static final int loadingSpinnerView = R.id.loadingSpinnerView;
        public static final int progressBar = R.id.progressBar;
        public static final int reloadButtonContainer = R.id.reloadButtonContainer;
        public static final int title = R.id.title;
        public static final int titleContainer = R.id.titleContainer;
        public static final int titleDivider = R.id.titleDivider;
    }

    public static final class dimen {
        public static final int asapp_divider_height = R.dimen.asapp_divider_height;
        public static final int asapp_image_loading_progress_size = R.dimen.asapp_image_loading_progress_size;
    }

    public static final class id {
        public static final int maskedText = R.id.maskedText;
        public static final int textInput = R.id.textInput;
        public static final int textInputAssistiveText = R.id.textInputAssistiveText;
        public static final int textInputContainer = R.id.textInputContainer;
        public static final int textInputErrorIcon = R.id.textInputErrorIcon;
        public static final int textInputErrorText = R.id.textInputErrorText;
        public static final int textInputLabel = R.id.textInputLabel;
        public static final int titleIconContainer = R.id.titleIconContainer;
        public static final int toolbar = R.id.toolbar;
        public static final int toolbarIcon = R.id.toolbarIcon;
        public static final int toolbarTitle = R.id.toolbarTitle;
    }

    public static final class layout {
        public static final int asapp_ewt_sheet = R.layout.asapp_ewt_sheet;
        public static final int asapp_feedback_banner = R.layout.asapp_feedback_banner;
        public static final int asapp_flow_dialog_fragment = R.layout.asapp_flow_dialog_fragment;
        public static final int asapp_full_screen = R.layout.asapp_full_screen;
        public static final int asapp_full_screen_loading = R.layout.asapp_full_screen_loading;
        public static final int asapp_input_date_picker_row = R.layout.asapp_input_date_picker_row;
        public static final int asapp_input_date_spinner = R.layout.asapp_input_date_spinner;
        public static final int asapp_list_item_chat_inline_form = R.layout.asapp_list_item_chat_inline_form;
        public static final int asapp_text_input = R.layout.asapp_text_input;
        public static final int asapp_toolbar = R.layout.asapp_toolbar;
    }

    public static final class string {
        public static final int asapp_accessibility_image = R.string.asapp_accessibility_image;
    }
}
