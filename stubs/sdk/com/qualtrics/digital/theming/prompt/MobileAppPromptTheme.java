// Stand-in for the Qualtrics Digital SDK (not served by Maven Central): the look of the app-rating prompt.
package com.qualtrics.digital.theming.prompt;

import com.qualtrics.digital.theming.fonts.FontTheme;

public final class MobileAppPromptTheme {
    public final int backgroundColor;
    public final int headlineColor;
    public final FontTheme headlineFont;
    public final int descriptionColor;
    public final FontTheme descriptionFont;
    public final int closeButtonColor;
    public final int closeButtonBackgroundColor;
    public final ButtonTheme yesButton;
    public final ButtonTheme noButton;

    public MobileAppPromptTheme(int backgroundColor, int headlineColor, FontTheme headlineFont, int descriptionColor,
                                FontTheme descriptionFont, int closeButtonColor, int closeButtonBackgroundColor,
                                ButtonTheme yesButton, ButtonTheme noButton) {
        this.backgroundColor = backgroundColor;
        this.headlineColor = headlineColor;
        this.headlineFont = headlineFont;
        this.descriptionColor = descriptionColor;
        this.descriptionFont = descriptionFont;
        this.closeButtonColor = closeButtonColor;
        this.closeButtonBackgroundColor = closeButtonBackgroundColor;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }
}
