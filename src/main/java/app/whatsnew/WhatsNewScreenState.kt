/*
 * Holds the immutable text, image and button settings for one screen, with defaults that describe
 * a message with a single primary button. Equality, hashing and text form are written out by hand
 * over all seventeen constructor properties, so two instances built from equal arguments compare
 * equal and hash alike. A property added to the constructor must also be added to equals, hashCode
 * and toString. Otherwise, states that differ only in that property would compare equal.
 */
package app.whatsnew

/**
 * Built with no arguments, it shows the primary button with action home, no secondary button, no
 * image, null bullets and no animation.
 */
class WhatsNewScreenState(
    val header: String = "24/7 chat support is now available in My Account",
    val contentText: String = "You spoke, we listened. Stay tuned for future updates.",
    val primaryBtnText: String = "Okay",
    val secondaryBtnText: String = "",
    val dynamicImage: String = "",
    val introText: String = "",
    val outroText: String = "",
    val bulletsList: List<String>? = null,
    val isAnimation: Boolean = false,
    val isPrimaryBtn: Boolean = true,
    val isSecondaryBtn: Boolean = false,
    val primaryBtnAction: String = "home",
    val secondaryBtnAction: String = "",
    val isPrimaryBtnisPrimary: Boolean = true,
    val isSecondaryBtnisPrimary: Boolean = false,
    val buttonSize: Int = 0,
    val loopingAnimation: Boolean = false,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is-check also accepts subclasses as matching this type.
        if (other !is WhatsNewScreenState) return false
        // bulletsList is compared with ==, so two null lists are equal, and two lists are equal
        // when they hold equal strings in the same order.
        return header == other.header &&
            contentText == other.contentText &&
            primaryBtnText == other.primaryBtnText &&
            secondaryBtnText == other.secondaryBtnText &&
            dynamicImage == other.dynamicImage &&
            introText == other.introText &&
            outroText == other.outroText &&
            bulletsList == other.bulletsList &&
            isAnimation == other.isAnimation &&
            isPrimaryBtn == other.isPrimaryBtn &&
            isSecondaryBtn == other.isSecondaryBtn &&
            primaryBtnAction == other.primaryBtnAction &&
            secondaryBtnAction == other.secondaryBtnAction &&
            isPrimaryBtnisPrimary == other.isPrimaryBtnisPrimary &&
            isSecondaryBtnisPrimary == other.isSecondaryBtnisPrimary &&
            buttonSize == other.buttonSize &&
            loopingAnimation == other.loopingAnimation
    }

    override fun hashCode(): Int {
        // This is a 31-multiplier fold in the same property order as equals. If header hashes to h
        // and contentText to c, the result after the second step is 31*h + c. Int overflow wraps
        // silently.
        var result = header.hashCode()
        result = 31 * result + contentText.hashCode()
        result = 31 * result + primaryBtnText.hashCode()
        result = 31 * result + secondaryBtnText.hashCode()
        result = 31 * result + dynamicImage.hashCode()
        result = 31 * result + introText.hashCode()
        result = 31 * result + outroText.hashCode()
        // A null bulletsList contributes 0, in line with equals treating two nulls as equal.
        result = 31 * result + (bulletsList?.hashCode() ?: 0)
        // Boolean hashCode gives 1231 for true and 1237 for false, so each flag still shifts the
        // result.
        result = 31 * result + isAnimation.hashCode()
        result = 31 * result + isPrimaryBtn.hashCode()
        result = 31 * result + isSecondaryBtn.hashCode()
        result = 31 * result + primaryBtnAction.hashCode()
        result = 31 * result + secondaryBtnAction.hashCode()
        result = 31 * result + isPrimaryBtnisPrimary.hashCode()
        result = 31 * result + isSecondaryBtnisPrimary.hashCode()
        // buttonSize takes part in equality and hashing even though Render never passes it to the
        // template.
        result = 31 * result + buttonSize.hashCode()
        result = 31 * result + loopingAnimation.hashCode()
        return result
    }

    override fun toString(): String {
        // Strings are printed without quotes, and a null bulletsList prints as null.
        return "WhatsNewScreenState(header=" + header + ", contentText=" + contentText +
            ", primaryBtnText=" + primaryBtnText + ", secondaryBtnText=" + secondaryBtnText +
            ", dynamicImage=" + dynamicImage + ", introText=" + introText + ", outroText=" + outroText +
            ", bulletsList=" + bulletsList + ", isAnimation=" + isAnimation + ", isPrimaryBtn=" + isPrimaryBtn +
            ", isSecondaryBtn=" + isSecondaryBtn + ", primaryBtnAction=" + primaryBtnAction +
            ", secondaryBtnAction=" + secondaryBtnAction + ", isPrimaryBtnisPrimary=" + isPrimaryBtnisPrimary +
            ", isSecondaryBtnisPrimary=" + isSecondaryBtnisPrimary + ", buttonSize=" + buttonSize +
            ", loopingAnimation=" + loopingAnimation + ")"
    }
}
