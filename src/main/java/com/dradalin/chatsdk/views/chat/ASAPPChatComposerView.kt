/*
 * A chat input bar: it holds a text field with send and attachment buttons, checks typed text and
 * hands it to a Listener, builds gallery or camera pick intents from upload settings and camera
 * permission, and shows up to three autocomplete suggestions in a container supplied from outside.
 * initialize must run before any text change, send or suggestion display, because the listener,
 * container and debouncer it sets are read by the text watcher and the suggestion code. A
 * keystroke counter is shared by the watcher, suggestion metadata and sending. Camera permission
 * results come back through onRequestPermissionResult, which the host must call, and that call
 * restarts the attachment flow.
 */
package com.dradalin.chatsdk.views.chat

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.dradalin.chatsdk.ASAPPCustomViewStyles
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.AtomicViewTypeLoaderFactory
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.AutocompleteMetadata
import com.dradalin.chatsdk.churros.utf8CodeUnitLength
import com.dradalin.chatsdk.databinding.AsappAutocompleteSuggestionBinding
import com.dradalin.chatsdk.databinding.AsappChatComposerBinding
import com.dradalin.chatsdk.models.CombinedSDKSettings
import com.dradalin.chatsdk.models.DocumentDescription
import com.dradalin.chatsdk.repository.event.AutocompleteSuggestionsFetchedEvent
import com.dradalin.chatsdk.utils.ASAPPMediaUtil
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.Debouncer
import com.dradalin.chatsdk.utils.onBackgroundColor
import com.dradalin.chatsdk.utils.primaryColor
import com.dradalin.chatsdk.utils.quickReplyBackgroundColor
import com.dradalin.chatsdk.utils.separatorColor
import com.dradalin.chatsdk.utils.textBodyColor
import com.dradalin.chatsdk.utils.textHintColor
import com.dradalin.chatsdk.utils.getPopupListItemBackground
import com.dradalin.chatsdk.utils.getListEdgeItemVerticalPadding
import com.dradalin.chatsdk.utils.getListItemVerticalPadding
import com.dradalin.chatsdk.utils.withAlpha

import kotlinx.coroutines.CoroutineScope

class ASAPPChatComposerView : FrameLayout {

    companion object {
        private val TAG: String = ASAPPChatComposerView::class.java.simpleName

        // Limit the # of autocomplete suggestions we show to 3
        private const val MAX_SUGGESTION_COUNT = 3

        /**
         * Public, unlike the camera code, which is the only request code onRequestPermissionResult
         * matches.
         */
        const val REQUEST_CODE_NOTIFICATION_PERMISSION = 102
        private const val REQUEST_CODE_CAMERA_PERMISSION = 101
        /**
         * Compared with >= in performSendAction against utf8CodeUnitLength, so a text measuring
         * exactly 10000 is rejected and one measuring 9999 is accepted.
         */
        private const val MAX_MESSAGE_LENGTH = 10000
    }

    interface Listener {
        fun onTextChanged(currentText: String)
        fun onSendButtonClick(text: String, selectedAutocompleteMetadata: AutocompleteMetadata?)
        fun onSendError(error: SendTextError)
        /**
         * mediaFileUri is passed only on the camera-plus-gallery path, where it is the
         * FileProvider URI the camera writes to; the gallery-only path leaves it null.
         */
        fun onStartPickMediaIntent(intent: Intent, mediaFileUri: Uri? = null)
    }

    enum class SendTextError {
        MESSAGE_EMPTY,
        MESSAGE_TOO_LONG
    }

    /**
     * The three lateinit fields are set only by initialize; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: Listener
    private lateinit var autocompleteSuggestionsContainer: ViewGroup
    private lateinit var announceSuggestionDebouncer: Debouncer

    /**
     * Counts characters removed plus inserted since the last send or suggestion pick: typing "hi"
     * adds 1 + 1 = 2, and pasting one character over a 3-character selection adds 3 + 1 = 4.
     */
    private var keystrokesBeforeEnterOrAutocompleteSelection = 0
    /**
     * Sticky for the life of this view: once set, getCurrentCameraPermissionState reports
     * NO_CAMERA, so later attachment clicks open only the gallery.
     */
    private var hasRejectedCameraPermission = false

    /**
     * The setters re-run the button update only when the value changes; the starting false does
     * not go through the setter, so init does that update itself.
     */
    var canUpload: Boolean = false
        set(value) {
            if (value != field) {
                field = value
                updateSendAndAttachmentButtonVisibility()
            }
        }
    var canDisplayUploadIcon: Boolean = false
        set(value) {
            if (value != field) {
                field = value
                updateSendAndAttachmentButtonVisibility()
            }
        }

    private val customViewStyles: ASAPPCustomViewStyles by lazy {
        AtomicViewTypeLoaderFactory.create().getViewStyles(context)
    }

    /**
     * Read fresh on each attachment click, so a new value takes effect on the next click.
     */
    var combinedSDKSettings: CombinedSDKSettings = CombinedSDKSettings()

    val composerHeight: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.asapp_compose_height)
    }

    private val composerPadding: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.asapp_compose_input_padding_horizontal_start)
    }

    /**
     * Metadata of the last picked suggestion; performSendAction attaches it to the next send and
     * then clears it.
     */
    private var selectedAutocompleteMetadata: AutocompleteMetadata? = null

    /**
     * Inflated with attachToParent true, so the composer layout becomes a child of this
     * FrameLayout.
     */
    var binding: AsappChatComposerBinding = AsappChatComposerBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Taken off during the programmatic setText in handleSuggestionClick, so a picked suggestion
     * neither counts as keystrokes nor reaches listener.onTextChanged.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Uses the lateinit listener, so any text change before initialize throws.
            listener.onTextChanged(s.toString())
            updateSendAndAttachmentButtonVisibility()
            // Hides the container directly; unlike hideAutocompleteContainer, it does not stop a
            // pending suggestion announcement.
            if (s.isBlank()) {
                autocompleteSuggestionsContainer.visibility = View.GONE
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            keystrokesBeforeEnterOrAutocompleteSelection += before + count
        }
    }

    init {
        binding.run {
            // Binding has no background property, so this sets the background of the composer view
            // itself.
            background = ColorDrawable(context.quickReplyBackgroundColor)
            // The return key takes the same path as the send button.
            binding.chatTextInput.onReturnKeyListener = {
                performSendAction()
            }
            chatTextInput.addTextChangedListener(textWatcher)
            chatTextInput.setTextColor(chatTextInput.context.textBodyColor)
            chatTextInput.setHintTextColor(chatTextInput.context.textHintColor)

            chatImageButton.setOnClickListener {
                startAttachmentIntent()
            }
            chatImageButton.setColorFilter(chatImageButton.context.primaryColor)
            chatImageButton.background =
                chatImageButton.context.getPopupListItemBackground(1)

            chatSendButton.setOnClickListener {
                performSendAction()
            }
            chatSendButton.background =
                chatSendButton.context.getPopupListItemBackground(1)

            // Starts disabled; the update then computes state from the empty text and hides the
            // attachment button, since both upload flags start false.
            setIsSendEnabled(false)
            updateSendAndAttachmentButtonVisibility()
        }
    }

    /**
     * Setting this goes through setText, so the text watcher fires, the listener hears the change
     * and the keystroke counter grows.
     */
    var text: String
        get() = binding.chatTextInput.text.toString()
        set(value) {
            binding.chatTextInput.setText(value)
        }

    /**
     * Must be called before the view receives text or suggestions; the scope backs the debouncer
     * that delays accessibility announcements.
     */
    fun initialize(container: ViewGroup, scope: CoroutineScope, listener: Listener) {
        this.autocompleteSuggestionsContainer = container
        this.announceSuggestionDebouncer = Debouncer(scope)
        this.listener = listener
    }

    // region Launching Intents
    private fun setIsSendEnabled(isEnabled: Boolean) {
        // Example: if the view styles give a send color, enabled uses that color and disabled uses
        // the theme's onBackground at half alpha; with no style color, enabled uses primaryColor.
        val colorFromTheme = if (isEnabled) {
            context.primaryColor
        } else {
            context.onBackgroundColor.withAlpha(.5f)
        }

        val enabledState = customViewStyles.chatComposerBar.btnSend.color?.toInt()
        val enabledDisabledColor = if (enabledState != null) {
            // Only the enabled color comes from the view styles
            if (isEnabled) enabledState else colorFromTheme
        } else {
            colorFromTheme
        }
        // MULTIPLY tints the icon's own pixels by the chosen color instead of replacing them.
        binding.chatSendButton.setColorFilter(
            enabledDisabledColor,
            PorterDuff.Mode.MULTIPLY
        )
        binding.chatSendButton.isEnabled = isEnabled
    }

    /**
     * The blank check runs first, so whitespace-only text reports MESSAGE_EMPTY whatever its
     * length. Clearing the text triggers the watcher, which adds the removed length to the counter
     * and reports an empty text to the listener; the counter is zeroed only after that, so the
     * next message starts from 0.
     */
    internal fun performSendAction() {
        val text = this.text

        when {
            text.isBlank() -> {
                listener.onSendError(SendTextError.MESSAGE_EMPTY)
            }
            text.utf8CodeUnitLength() >= MAX_MESSAGE_LENGTH -> {
                listener.onSendError(SendTextError.MESSAGE_TOO_LONG)
            }
            else -> {
                // The count is stamped on the metadata before the listener gets it, recording the
                // typing done after the suggestion was picked.
                this.selectedAutocompleteMetadata?.setKeystrokesAfterSelection(keystrokesBeforeEnterOrAutocompleteSelection)
                listener.onSendButtonClick(text, this.selectedAutocompleteMetadata)
                this.selectedAutocompleteMetadata = null
                this.text = ""
                keystrokesBeforeEnterOrAutocompleteSelection = 0
            }
        }
    }

    /**
     * Example: with photo upload on and camera permission not yet granted, permission is requested
     * and nothing opens until onRequestPermissionResult calls back here; with photo upload off,
     * the gallery opens whatever the camera state.
     */
    private fun startAttachmentIntent() {
        val cameraPermissionState = getCurrentCameraPermissionState()

        // With file upload V2, photos count as enabled when any configured type has the IMAGE
        // description; otherwise the older photo flag decides.
        val photosUploadEnabled = if (ASAPPMediaUtil.isFileUploadV2Enabled(combinedSDKSettings)) {
            combinedSDKSettings.sdkFileUploadSettings.types.any {
                it.description == DocumentDescription.IMAGE.value
            }
        } else {
            combinedSDKSettings.sdkSettings.isPhotoUploadingEnabled
        }

        val hasCameraPermission = cameraPermissionState == CameraPermissionState.HAS_CAMERA_PERMISSION
        val shouldRequestCameraPermission = cameraPermissionState == CameraPermissionState.REQUEST_PERMISSION
        val hasNoCamera = cameraPermissionState == CameraPermissionState.NO_CAMERA

        when {
            shouldRequestCameraPermission && photosUploadEnabled && !hasNoCamera -> requestCameraPermissions()
            hasCameraPermission && photosUploadEnabled && !hasNoCamera -> startCameraAndGalleryIntent()
            else -> startGalleryIntent()
        }
    }

    /**
     * A camera missing from the device and an earlier rejection both come out as NO_CAMERA; only
     * with a usable camera is the system permission checked.
     */
    private fun getCurrentCameraPermissionState(): CameraPermissionState {
        val displayCamera = !hasRejectedCameraPermission && ASAPPMediaUtil.systemHasACamera(context)

        return when {
            !displayCamera -> CameraPermissionState.NO_CAMERA
            ASAPPMediaUtil.hasCameraPermission(context) -> CameraPermissionState.HAS_CAMERA_PERMISSION
            else -> CameraPermissionState.REQUEST_PERMISSION
        }
    }

    private enum class CameraPermissionState {
        NO_CAMERA,
        REQUEST_PERMISSION,
        HAS_CAMERA_PERMISSION
    }

    private fun requestCameraPermissions() {
        // The view's context must be an Activity, or this cast throws; the Activity receives the
        // result and must forward it.
        ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA_PERMISSION)
    }

    /**
     * Any denied entry, or an empty result array, sets the sticky rejection flag. The flow then
     * restarts: a grant leads to camera plus gallery, a denial to the gallery alone.
     */
    fun onRequestPermissionResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            if (grantResults.isEmpty()) {
                // Empty results are treated as a rejection
                hasRejectedCameraPermission = true
            } else {
                for (grantResult in grantResults) {
                    hasRejectedCameraPermission =
                        hasRejectedCameraPermission || grantResult == PackageManager.PERMISSION_DENIED
                }
            }

            startAttachmentIntent()
        }
    }

    /**
     * Makes a file for the photo, exposes it through the FileProvider authority, and adds a
     * capture intent writing to it as an extra initial option of the gallery chooser.
     */
    private fun startCameraAndGalleryIntent() {
        val file = ASAPPMediaUtil.generateMediaFile(context)
        val uri = FileProvider.getUriForFile(
            context,
            ASAPPMediaUtil.FILE_PROVIDER_AUTHORITY,
            file
        )

        ASAPPLog.d(
            TAG, "CameraIntent authority=${uri.authority} " +
                    "path=${uri.path}"
        )

        val galleryIntent = getGalleryChooserIntent()

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        galleryIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))

        // The URI read back from the camera intent is the one put there above, handed to the host
        // so it can find the captured photo.
        listener.onStartPickMediaIntent(
            galleryIntent,
            cameraIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
        )
    }

    private fun startGalleryIntent() {
        listener.onStartPickMediaIntent(getGalleryChooserIntent())
    }

    private fun getGalleryChooserIntent(): Intent {
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)

        var allowImages = false
        var allowDocuments = false
        val supportedMimeTypes = mutableSetOf<String>()
        if (ASAPPMediaUtil.isFileUploadV2Enabled(combinedSDKSettings)) {
            combinedSDKSettings.sdkFileUploadSettings.types.forEach { type ->
                if (type.description == DocumentDescription.IMAGE.value) {
                    allowImages = true
                }
                if (type.description == DocumentDescription.DOCUMENT.value) {
                    allowDocuments = true
                }
                type.validMimeType.forEach { mimeType ->
                    supportedMimeTypes.add(mimeType)
                }
            }
        } else {
            allowImages = combinedSDKSettings.sdkSettings.isPhotoUploadingEnabled
            allowDocuments = combinedSDKSettings.sdkSettings.isDocumentUploadingEnabled
            if (allowDocuments) {
                // Legacy path: blank entries are dropped, the rest normalized by
                // Intent.normalizeMimeType, and entries it maps to null skipped; the list is used
                // only when documents are allowed.
                combinedSDKSettings.sdkSettings.supportedUploadMIMETypes
                    .filter { !it.isBlank() }
                    .map { Intent.normalizeMimeType(it) }
                    .filterNotNull()
                    .forEach { mimeType ->
                        supportedMimeTypes.add(mimeType)
                    }
            }
        }

        if (allowImages) {
            galleryIntent.type = "image/*"
        }

        if (allowDocuments) {
            galleryIntent.type = "*/*"
        }

        if (supportedMimeTypes.isNotEmpty()) {
            galleryIntent.putExtra(
                Intent.EXTRA_MIME_TYPES,
                supportedMimeTypes.toTypedArray()
            )
        }

        return Intent.createChooser(
            galleryIntent,
            resources.getString(R.string.asapp_chat_select_image_source)
        )
    }
    // endregion

    // region Autocomplete Suggestions
    fun displayAutocompleteSuggestions(event: AutocompleteSuggestionsFetchedEvent?) {
        val suggestions = event?.suggestions
        if (event == null || suggestions.isNullOrEmpty()) {
            hideAutocompleteContainer()
        } else {
            autocompleteSuggestionsContainer.visibility = View.VISIBLE
            val autocompleteSuggestions = autocompleteSuggestionsContainer
                .findViewById<ViewGroup>(R.id.autocompleteSuggestions)!!
            autocompleteSuggestions.removeAllViews()

            // Example: 5 suggestions give 3 rows, and each row's metadata records its index, 3
            // shown, 5 total and the keystroke count at display time.
            val suggestionsToDisplay = minOf(MAX_SUGGESTION_COUNT, suggestions.size)
            suggestions.subList(0, suggestionsToDisplay)
                .forEachIndexed { index, suggestionText ->
                    val metadata = AutocompleteMetadata(
                        event.responseId,
                        suggestionText,
                        event.requestText,
                        index,
                        suggestionsToDisplay,
                        suggestions.size,
                        keystrokesBeforeEnterOrAutocompleteSelection
                    )
                    val suggestionView = createSuggestionView(
                        metadata,
                        autocompleteSuggestions,
                        suggestionText,
                        index == 0,
                        index == suggestionsToDisplay - 1
                    )
                    autocompleteSuggestions.addView(suggestionView)
                }

            triggerSuggestionAnnouncement(suggestionsToDisplay)
            autocompleteSuggestions.requestLayout()
        }
    }

    /**
     * Also cancels a pending announcement so a hidden list is not announced.
     */
    fun hideAutocompleteContainer() {
        autocompleteSuggestionsContainer.visibility = View.GONE
        cancelSuggestionsAnnouncement()
    }

    /**
     * Inflated without attaching so the caller can add it; the layout parent is passed only for
     * layout params.
     */
    private fun createSuggestionView(
        metadata: AutocompleteMetadata,
        autocompleteSuggestions: ViewGroup,
        suggestionText: String,
        isFirstInList: Boolean,
        isLastInList: Boolean
    ): View {
        val suggestionBinding = AsappAutocompleteSuggestionBinding.inflate(
            LayoutInflater.from(context),
            autocompleteSuggestions,
            false
        )

        return suggestionBinding.run {
            root.background = getSuggestionBackground(root.context)

            root.setOnClickListener {
                handleSuggestionClick(suggestionText, metadata)
            }

            // Only the first row's divider is made visible and tinted here, while every row's
            // divider gets the separator background below.
            if (isFirstInList) {
                val divider = suggestionBinding.divider
                divider.visibility = View.VISIBLE
                divider.background = ColorDrawable(divider.context.separatorColor)
            }

            text.text = suggestionText
            text.contentDescription = text.context.getString(
                R.string.asapp_accessibility_suggestion_option,
                suggestionText
            )
            // The tag carries the row's metadata on the text view.
            text.tag = metadata
            text.setTextColor(text.context.textBodyColor)
            // Rows at the top and bottom edges use the edge padding on their outer side; all other
            // sides use the usual list padding.
            text.setPaddingRelative(
                composerPadding,
                if (isFirstInList) text.context.getListEdgeItemVerticalPadding() else text.context.getListItemVerticalPadding(),
                composerPadding,
                if (isLastInList) text.context.getListEdgeItemVerticalPadding() else text.context.getListItemVerticalPadding()
            )

            divider.background = ColorDrawable(context.separatorColor)

            root
        }
    }

    private fun getSuggestionBackground(context: Context): Drawable {
        val rippleColor = ColorStateList.valueOf(
            context.onBackgroundColor.withAlpha(0.12f)
        )

        val backgroundDrawable = ColorDrawable(
            context.onBackgroundColor.withAlpha(0.05f)
        )

        // An opaque mask keeps the ripple inside the row's bounds.
        val maskDrawable = ColorDrawable(Color.BLACK)

        return RippleDrawable(rippleColor, backgroundDrawable, maskDrawable)
    }

    /**
     * After filling the field and placing the cursor at the end, the watcher is reattached and the
     * picked metadata stored for the next send; with accessibility on, focus moves to the send
     * button.
     */
    private fun handleSuggestionClick(
        suggestionText: String,
        metadata: AutocompleteMetadata
    ) {
        binding.chatTextInput.removeTextChangedListener(textWatcher)
        binding.chatTextInput.setText(suggestionText)
        binding.chatTextInput.setSelection(suggestionText.length)
        keystrokesBeforeEnterOrAutocompleteSelection = 0
        val isAccessibilityEnabled = isAccessibilityEnabled()
        if (isAccessibilityEnabled) {
            binding.chatSendButton.requestFocus()
            AccessibilityUtil.makeViewAccessible(binding.chatSendButton)
        }
        binding.chatTextInput.addTextChangedListener(textWatcher)
        this.selectedAutocompleteMetadata = metadata

        // hide suggestion container
        autocompleteSuggestionsContainer.visibility = View.GONE
    }

    /**
     * Runs only with accessibility on and at least one row shown; the debouncer delays the
     * announcement, and a failure is only logged.
     */
    private fun triggerSuggestionAnnouncement(displayedSuggestionCount: Int) {
        if (isAccessibilityEnabled() && displayedSuggestionCount >= 1) {
            announceSuggestionDebouncer.debounce(
                AccessibilityUtil.ANNOUNCEMENT_DEBOUNCE,
                { announceSuggestionsCount(displayedSuggestionCount) },
                { e -> ASAPPLog.e(TAG, "(announceSuggestionDebouncer.debounce) ", e) }
            )
        }
    }

    /**
     * Stops the debouncer only when accessibility is on, the only case in which
     * triggerSuggestionAnnouncement schedules one.
     */
    private fun cancelSuggestionsAnnouncement() {
        if (isAccessibilityEnabled()) {
            announceSuggestionDebouncer.stop()
        }
    }

    private fun isAccessibilityEnabled(): Boolean =
        AccessibilityUtil.isAccessibilityEnabled(context)

    /**
     * One row uses the singular string; any other count goes into the plural string as text.
     */
    private fun announceSuggestionsCount(displayedSuggestionCount: Int) {
        val message = if (displayedSuggestionCount == 1) {
            context.getString(R.string.asapp_accessibility_single_suggestion_available)
        } else {
            context.getString(
                R.string.asapp_accessibility_suggestions_available,
                displayedSuggestionCount.toString()
            )
        }

        AccessibilityUtil.requestAnnouncement(
            this,
            autocompleteSuggestionsContainer,
            message
        )
    }
    // endregion

    private fun toggleAttachmentButtonVisibility(show: Boolean) {
        binding.chatImageButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Send is enabled only for non-blank text; the attachment button shows only when both upload
     * flags are true.
     */
    private fun updateSendAndAttachmentButtonVisibility() {
        setIsSendEnabled(!text.isBlank())
        toggleAttachmentButtonVisibility(canUpload && canDisplayUploadIcon)
    }

    /**
     * With preventAccessibilityAnnouncement, the text field is marked unimportant for
     * accessibility while the view becomes visible, then marked important again.
     */
    fun display(preventAccessibilityAnnouncement: Boolean = false) {
        if (preventAccessibilityAnnouncement) {
            binding.chatTextInput.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        this.visibility = View.VISIBLE

        if (preventAccessibilityAnnouncement) {
            binding.chatTextInput.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    fun fadeOut() {
        // Fades this view out over 300 milliseconds.
        ASAPPUtil.fadeOut(this, 300L, true)
    }

    fun requestTextInputFocus() {
        binding.chatTextInput.requestFocus()
    }
}
