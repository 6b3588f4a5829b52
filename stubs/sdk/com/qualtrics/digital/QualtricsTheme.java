// Stand-in for the Qualtrics Digital SDK (not served by Maven Central): the creative theme the app hands in.
package com.qualtrics.digital;

import com.qualtrics.digital.theming.prompt.MobileAppPromptTheme;

public final class QualtricsTheme {
    public final MobileAppPromptTheme mobileAppPromptTheme;

    private QualtricsTheme(MobileAppPromptTheme mobileAppPromptTheme) {
        this.mobileAppPromptTheme = mobileAppPromptTheme;
    }

    public static final class Builder {
        private MobileAppPromptTheme promptTheme;

        public Builder setMobileAppPromptTheme(MobileAppPromptTheme theme) {
            promptTheme = theme;
            return this;
        }

        public QualtricsTheme build() {
            return new QualtricsTheme(promptTheme);
        }
    }
}
