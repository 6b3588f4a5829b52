package com.dradalin.chatsdk

import android.content.Context

/**
 * Class responsible for storing all customizations defined by the developer.
 */
class ASAPPStyleConfig {

    // General

    var chatActivityTitle: Int? = null
        /**
         * Null means no title was set; values can only come from the chained setters below.
         */
        private set
    var chatActivityToolbarLogo: Int? = null
        private set

    internal var isActivityTitleCentered: Boolean = false
    internal var allowedOrientations: ASAPPAllowedOrientations = ASAPPAllowedOrientations.PORTRAIT_LOCK

    internal var primaryBackButtonRes: Int = R.drawable.ic_arrow_back_white_24dp
        private set
    /**
     * Copies the primary default once, at construction, so a later setPrimaryBackButton call
     * leaves the secondary button unchanged unless setSecondaryBackButton is also called.
     */
    internal var secondaryBackButtonRes: Int = primaryBackButtonRes
        private set

    // Styles

    internal var textStyleHandler: ((context: Context, textStyles: ASAPPTextStyles) -> Unit)? = null
    /**
     * Follows the same rule as textStyleHandler, applied to the styles built by
     * AtomicViewTypeLoader.
     */
    internal var atomicViewStyleHandler: ((context: Context, atomicViewStyles: ASAPPCustomViewStyles) -> Unit)? = null

    /**
     * Setter for allowed [ASAPPAllowedOrientations] when opening chat screen.
     *
     * @param asappAllowedOrientations allowed orientation.
     */
    fun setAllowedOrientations(asappAllowedOrientations: ASAPPAllowedOrientations): ASAPPStyleConfig {
        this.allowedOrientations = asappAllowedOrientations

        return this
    }

    /**
     * Setter for the [ASAPPCustomViewStyles] function.
     * Example:
     *      setAtomicViewStyleHandler { context, atomicViewStyles ->
     *          atomicViewStyles.card.configuration = ...
     *      }
     *
     * @param atomicViewStyleHandler custom view styles function
     */
    fun setAtomicViewStyleHandler(atomicViewStyleHandler: (context: Context, atomicViewStyles: ASAPPCustomViewStyles) -> Unit): ASAPPStyleConfig {
        this.atomicViewStyleHandler = atomicViewStyleHandler

        return this
    }

    /**
     * Setter for the chat activity title string resource id.
     *
     * @param resId chat activity title string resource id
     */
    fun setChatActivityTitle(resId: Int): ASAPPStyleConfig {
        this.chatActivityTitle = resId

        return this
    }

    /**
     * Setter for the chat activity toolbar logo drawable resource id.
     *
     * @param resId toolbar logo drawable resource id
     */
    fun setChatActivityToolbarLogo(resId: Int): ASAPPStyleConfig {
        this.chatActivityToolbarLogo = resId

        return this
    }

    /**
     * Setter for specify if the toolbar title or icon is centered.
     *
     * @param isCentered argument that specify if the toolbar title or icon is centered
     */
    fun setIsToolbarTitleOrIconCentered(isCentered: Boolean): ASAPPStyleConfig {
        this.isActivityTitleCentered = isCentered

        return this
    }

    /**
     * Setter that overrides general back button icon drawable resource id (used in primary screens).
     *
     * @param resId toolbar back button icon drawable resource id.
     */
    fun setPrimaryBackButton(resId: Int): ASAPPStyleConfig {
        // Only changes the primary icon; the secondary one keeps whatever value it already had.
        this.primaryBackButtonRes = resId

        return this
    }

    /**
     * Setter that overrides close button icon drawable resource id (used in secondary screens).
     *
     * @param resId toolbar back button icon drawable resource id.
     */
    fun setSecondaryBackButton(resId: Int): ASAPPStyleConfig {
        this.secondaryBackButtonRes = resId

        return this
    }

    /**
     * Setter for the [ASAPPTextStyles] function.
     * Example:
     *      setTextStyleHandler { context, textStyles ->
     *           textStyles.header1.color = R.color.color_primary
     *      }
     *
     * @param textStyleHandler fonts function
     */
    fun setTextStyleHandler(textStyleHandler: (context: Context, textStyles: ASAPPTextStyles) -> Unit): ASAPPStyleConfig {
        this.textStyleHandler = textStyleHandler

        return this
    }
}
