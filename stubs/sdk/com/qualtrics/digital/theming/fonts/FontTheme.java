// Stand-in for the Qualtrics Digital SDK (not served by Maven Central): a font resource and its size.
package com.qualtrics.digital.theming.fonts;

public final class FontTheme {
    public final int fontResource;
    public final int size;

    public FontTheme(int fontResource, int size) {
        this.fontResource = fontResource;
        this.size = size;
    }
}
