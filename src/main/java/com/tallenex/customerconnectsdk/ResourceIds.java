package com.tallenex.customerconnectsdk;

import com.zentano.cma.R;

/**
 * The SDK's resources, looked up by name in the host app's R (the resources are packaged with the
 * app in src/main/res).
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class string {
        public static final int drive_test_notification_body = R.string.drive_test_notification_body;
        public static final int drive_test_notification_body_free_space = R.string.drive_test_notification_body_free_space;
        public static final int notification_drive_test_body = R.string.notification_drive_test_body;
        public static final int location_permission_dialog_title = R.string.location_permission_dialog_title;
        public static final int location_permission_disclosure_dialog_text = R.string.location_permission_disclosure_dialog_text;
        public static final int location_permission_foreground_dialog_text = R.string.location_permission_foreground_dialog_text;
        public static final int location_permission_background_dialog_text = R.string.location_permission_background_dialog_text;
        public static final int location_permission_button_disclosure_ok = R.string.location_permission_button_disclosure_ok;
        public static final int location_permission_rationale_button_ok = R.string.location_permission_rationale_button_ok;
        public static final int location_permission_rationale_button_cancel = R.string.location_permission_rationale_button_cancel;
        public static final int tallenex_gs_app_id = R.string.tallenex_gs_app_id;
        public static final int tallenex_gs_p_id = R.string.tallenex_gs_p_id;
    }

    public static final class drawable {
        public static final int ic_notification = R.drawable.ic_notification;
    }

    public static final class array {
        public static final int tallenex_excluded_permissions = R.array.tallenex_excluded_permissions;
        public static final int tallenex_log_files_extensions = R.array.tallenex_log_files_extensions;
    }

    public static final class integer {
        public static final int tallenex_log_level = R.integer.tallenex_log_level;
    }
}
