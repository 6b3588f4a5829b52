// Stand-in for the Qualtrics Digital SDK (not served by Maven Central): colours and font of a prompt button.
package com.qualtrics.digital.theming.prompt;

import com.qualtrics.digital.theming.fonts.FontTheme;

public final class ButtonTheme {
    public final int textColor;
    public final FontTheme font;
    public final int backgroundColor;
    public final int borderColor;
    public final int cornerRadius;

    public ButtonTheme(int textColor, FontTheme font, int backgroundColor, int borderColor, int cornerRadius) {
        this.textColor = textColor;
        this.font = font;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.cornerRadius = cornerRadius;
    }
}
