package com.dradalin.chatsdk.views.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.TextType
import com.dradalin.chatsdk.components.style.ComponentStyleProperty
import com.dradalin.chatsdk.databinding.AsappFullScreenBinding
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.utils.getFullScreenBackground
import com.dradalin.chatsdk.utils.textBodyColor
import com.dradalin.chatsdk.utils.textHeaderColor
import com.dradalin.chatsdk.views.cui.ASAPPButton

/**
 * Covers the chat with a page that has one button: a connection error (retry), a login request,
 * or a call in progress.
 */
class FullScreenView : FrameLayout {

    /**
     * Which page is shown; the button tap counts [buttonMetric].
     */
    enum class ViewType(val buttonMetric: CountEvent) {
        CONNECTION_ERROR(CountEvent.FULLSCREEN_PAGE_CONNECTION_ERROR_BUTTON),
        LOGIN_NEEDED(CountEvent.FULLSCREEN_PAGE_LOGIN_BUTTON),
        CALL_IN_PROGRESS(CountEvent.FULLSCREEN_PAGE_CALL_IN_PROGRESS_BUTTON)
    }

    private val binding = AsappFullScreenBinding.inflate(LayoutInflater.from(context), this, true)

    internal lateinit var sdkMetricsManager: MetricsManager
        private set

    var currentViewType: ViewType = ViewType.CONNECTION_ERROR
        private set

    val actionButton: ASAPPButton
        get() = binding.actionContainer.button

    val isDisplayingLoginNeededError: Boolean
        get() = visibility == View.VISIBLE && currentViewType == ViewType.LOGIN_NEEDED

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        visibility = View.GONE
        isClickable = true
    }

    internal fun initialize(sdkMetricsManager: MetricsManager) {
        this.sdkMetricsManager = sdkMetricsManager
        background = context.getFullScreenBackground()
        binding.title.applyTextType(context, TextType.HEADER2)
        binding.title.setTextColor(context.textHeaderColor)
        binding.body.applyTextType(context, TextType.BODY)
        binding.body.setTextColor(context.textBodyColor)
    }

    fun displayConnectionError(retryAction: () -> Unit) {
        display(
            ViewType.CONNECTION_ERROR,
            R.drawable.asapp_network_alert,
            context.getString(R.string.asapp_request_failure_title),
            context.getString(R.string.asapp_request_failure_message),
            context.getString(R.string.asapp_request_try_again),
            retryAction
        )
    }

    fun displayLoginNeeded(loginAction: () -> Unit) {
        display(
            ViewType.LOGIN_NEEDED,
            R.drawable.asapp_user_user_standing,
            context.getString(R.string.asapp_login_needed_title),
            context.getString(R.string.asapp_login_needed_body),
            context.getString(R.string.asapp_login_needed_button),
            loginAction
        )
    }

    fun displayCallInProgress(infoText: String, buttonAction: () -> Unit) {
        display(
            ViewType.CALL_IN_PROGRESS,
            R.drawable.asapp_ic_contact_support,
            context.getString(R.string.asapp_call_in_progress_title),
            infoText,
            context.getString(R.string.asapp_call_in_progress_button),
            buttonAction
        )
    }

    private fun display(
        viewType: ViewType,
        @DrawableRes image: Int,
        title: String,
        body: String,
        buttonText: String,
        action: () -> Unit
    ) {
        currentViewType = viewType
        binding.image.setImageResource(image)
        binding.title.text = title
        binding.body.text = body
        actionButton.init(
            ComponentStyleProperty.ButtonType.PRIMARY,
            null,
            binding.actionContainer.root,
            binding.actionContainer.progressBar
        ) {
            action()
            sdkMetricsManager.count(currentViewType.buttonMetric)
        }
        actionButton.text = buttonText
        hideProgressBarDisplayButton()
        visibility = View.VISIBLE
    }

    fun displayButtonProgressBar() {
        actionButton.setIsLoading(true)
    }

    fun hideProgressBarDisplayButton() {
        actionButton.setIsLoading(false)
    }

    fun hide() {
        visibility = View.GONE
    }
}
