/*
 * Shows a server-described component view, either as a full-screen dialog pinned to the bottom of
 * the window or embedded in a host activity. The arguments built by newInstance drive each stage:
 * onCreate injects dependencies and picks the dialog style, onCreateView inflates and tints the
 * layout, and onViewCreated wires the buttons and chooses between loading the view by name and
 * rendering a JSON string. A network load waits for a connected socket: tryLoadFromNetwork sets a
 * pending flag that onConnectionStatusChange acts on. Every successful render goes through
 * renderViewWithJson, which stores the metadata later sent as a dismissal analytics event unless a
 * finish-action event caused the dismissal.
 */
package com.dradalin.chatsdk.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.activities.ASAPPDetailsActivity
import com.dradalin.chatsdk.churros.isPresent
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.components.style.ComponentStyleProperty
import com.dradalin.chatsdk.databinding.AsappFlowDialogFragmentBinding
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.repository.ChatRepository
import com.dradalin.chatsdk.repository.event.FinishActionChatRepositoryEvent
import com.dradalin.chatsdk.repository.socket.SocketConnectionStatus
import com.dradalin.chatsdk.repository.socket.SocketConnectionStatusObserver
import com.dradalin.chatsdk.requestmanager.AnalyticsRequestManager
import com.dradalin.chatsdk.srs.SRSComponentData
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.cancelAndClear
import com.dradalin.chatsdk.utils.backgroundColor
import com.dradalin.chatsdk.utils.contrastBackgroundColor
import com.dradalin.chatsdk.utils.onBackgroundColor
import com.dradalin.chatsdk.utils.primaryHighlight
import com.dradalin.chatsdk.utils.separatorColor
import com.dradalin.chatsdk.utils.textBodyColor
import com.dradalin.chatsdk.utils.textHeaderColor
import com.dradalin.chatsdk.utils.flowDialogBackgroundInset
import com.dradalin.chatsdk.utils.launchOrErr
import com.dradalin.chatsdk.views.cui.ASAPPButton
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CancellationException
import javax.inject.Inject

/**
 * Acts as its own refresh listener for the rendered SRSComponentData and as an observer of socket
 * status changes, so both kinds of callback land on the same instance.
 */
class ASAPPComponentViewDialogFragment : DialogFragment(), SRSComponentData.Listener,
    SocketConnectionStatusObserver {

    /**
     * The binding getter throws if it is read before onCreateView assigns this field.
     */
    private var _binding: AsappFlowDialogFragmentBinding? = null
    private val binding get() = _binding!!

    @Inject
    internal lateinit var componentViewFactory: ComponentViewFactory

    @Inject
    internal lateinit var chatRepository: ChatRepository
    /**
     * Injection only happens in onCreate when ASAPP is initialized, so lifecycle methods check
     * this one field as a proxy before touching any injected member.
     */
    private val wasDaggerInjected: Boolean get() = ::chatRepository.isInitialized

    @Inject
    internal lateinit var metricsManager: MetricsManager

    @Inject
    internal lateinit var analyticsRequestManager: AnalyticsRequestManager

    /**
     * These four lateinit views are assigned in onCreateView only after the ASAPP.isInitialized
     * check, and onViewCreated repeats that check before using them.
     */
    private lateinit var cancelButton: ASAPPButton
    private lateinit var reloadButton: ASAPPButton
    private lateinit var cancelProgressBar: ProgressBar
    private lateinit var reloadProgressBar: ProgressBar

    /**
     * Holds the "containers" job and the CHAT_JOB collector; onStop removes only CHAT_JOB, while
     * onDestroy cancels and clears everything.
     */
    private val jobMap = mutableMapOf<String, Job>()

    /**
     * Inside ASAPPDetailsActivity the title goes to the activity itself instead of this layout's
     * header.
     */
    private val shouldDisplayCustomTitle: Boolean get() = activity !is ASAPPDetailsActivity

    /**
     * Set when the repository emits a finish action, so that reportViewDismissed skips the
     * analytics event for that dismissal.
     */
    private var dismissingDueToFinishAction: Boolean = false
    /**
     * Refreshed on every render or data refresh, so the dismissal event carries the metadata of
     * the latest data.
     */
    private var dismissReportMetadata: JsonObject? = null

    /**
     * Records a load requested while the socket was down, so the next CONNECTED status can retry
     * it.
     */
    private var loadWhenConnected = false

    /**
     * Re-parsed on every read; a malformed string is logged and becomes null, so a load by name
     * still goes ahead without data instead of failing.
     */
    private val componentViewData: JSONObject?
        get() = arguments?.getString(EXTRA_COMPONENT_VIEW_LOAD_WITH_DATA)?.let {
            try {
                JSONObject(it)
            } catch (e: JSONException) {
                ASAPPLog.w(TAG, "Failed to serialize json object from data string.", e)
                null
            }
        }

    private val componentViewName: String?
        get() = arguments?.getString(EXTRA_COMPONENT_VIEW_LOAD_WITH_NAME)

    private val componentViewJsonString: String?
        get() = arguments?.getString(EXTRA_COMPONENT_VIEW_JSON_STRING)


    /**
     * Runs the request in lifecycleScope. A null response and a thrown exception both end in the
     * failure screen, and a successful response is rendered.
     */
    private fun doLoadFromNetwork(
        viewName: String?,
        componentViewData: JSONObject?,
    ) {
        setLoaderVisible(true)
        viewName?.let {
            ASAPPLog.d(TAG, "Loading view with name: $viewName")
            lifecycleScope.launchOrErr(TAG, "doLoadFromNetwork") {
                try {
                    val viewResponse =
                        chatRepository.getComponentView(viewName, componentViewData)
                    viewResponse?.let {
                        ASAPPLog.d(TAG, "get component view request succeeded")
                        setLoaderVisible(false)
                        renderViewWithJson(it)
                    } ?: run {
                        ASAPPLog.w(TAG, "get component view request returned no response")
                        setLoaderVisible(false)
                        setFailureScreenVisible(true)
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so that a scope torn down with the view ends the
                    // coroutine instead of trying to show a failure screen.
                    if (e is CancellationException) throw e
                    ASAPPLog.w(TAG, "get component view request failed", e)
                    setLoaderVisible(false)
                    setFailureScreenVisible(true)
                }
            }
        }
    }

    /**
     * Builds a solid rectangle in primaryHighlight wrapped in a ripple of the same colour; with no
     * mask given, the ripple is bounded by that rectangle.
     */
    private fun getCloseButtonBackground(context: Context): Drawable {
        val shape = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(context.primaryHighlight)
        }
        val rippleColor = ColorStateList.valueOf(context.primaryHighlight)
        return RippleDrawable(rippleColor, null, shape)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = AsappFlowDialogFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        // Without an initialized SDK only the bare layout is returned, and none of the styling or
        // button lookups below run.
        if (!ASAPP.isInitialized) return view

        reloadButton =
            binding.reloadButtonContainer.root.findViewById(R.id.button)!!
        cancelButton =
            binding.cancelButtonContainer.root.findViewById(R.id.button)!!

        reloadProgressBar =
            binding.reloadButtonContainer.root.findViewById(R.id.progressBar)!!
        cancelProgressBar =
            binding.cancelButtonContainer.root.findViewById(R.id.progressBar)!!
        reloadButton.text = getString(R.string.asapp_request_try_again)
        cancelButton.text = getString(R.string.asapp_request_cancel)

        // A non-null dialog means dialog mode: the background is inset at the top by
        // flowDialogBackgroundInset, so the colour starts below that margin. Embedded mode uses
        // the plain colour.
        view.background = if (dialog == null) {
            ColorDrawable(requireContext().backgroundColor)
        } else {
            ColorDrawable(requireContext().backgroundColor).let { color ->
                InsetDrawable(color, 0, requireContext().flowDialogBackgroundInset, 0, 0)
            }
        }
        val context = requireContext()
        binding.apply {
            // Stays empty until renderViewWithJson supplies the component's title.
            title.text = ""
            title.textAlignment = if (ASAPP.instance.getStyleConfig().isActivityTitleCentered) {
                View.TEXT_ALIGNMENT_CENTER
            } else {
                View.TEXT_ALIGNMENT_TEXT_START
            }
            title.setTextColor(context.textHeaderColor)
            titleContainer.isPresent = shouldDisplayCustomTitle
            titleContainer.background = ColorDrawable(context.contrastBackgroundColor)
            titleDivider.background = ColorDrawable(context.separatorColor)
            closeButton.background = getCloseButtonBackground(context)
            closeButton.setColorFilter(context.onBackgroundColor)
            failureTitle.setTextColor(context.textHeaderColor)
            failureTextMessage.setTextColor(context.textBodyColor)
            AccessibilityUtil.makeHeading(title)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!ASAPP.isInitialized || !wasDaggerInjected) return

        // Keeping this job in jobMap lets onDestroy cancel the container listeners together with
        // the chat collector.
        jobMap["containers"] = chatRepository.setContainerListeners(
            binding.componentView,
            lifecycleScope
        )

        cancelButton.onViewStyleUpdated()
        cancelButton.init(
            ComponentStyleProperty.ButtonType.SECONDARY,
            null,
            binding.cancelButtonContainer.root,
            cancelProgressBar,
            {
                // Cancel closes the dialog in dialog mode, or finishes the host activity when the
                // fragment is embedded.
                if (dialog != null) {
                    dismiss()
                } else if (activity != null) {
                    requireActivity().finish()
                }
            }
        )

        reloadButton.onViewStyleUpdated()
        reloadButton.init(
            ComponentStyleProperty.ButtonType.SECONDARY,
            null,
            binding.reloadButtonContainer.root,
            reloadProgressBar,
            { tryLoadFromNetwork() }
        )

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        if (ASAPP.isInitialized) {
            // In dialog mode the window fills the screen and is anchored to the bottom.
            dialog?.window?.let {
                it.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                it.attributes.gravity = Gravity.BOTTOM
            }

            when {
                // A view name takes precedence over a JSON string. With neither, only an error is
                // logged and the screen stays blank.
                componentViewName != null -> {
                    tryLoadFromNetwork()
                }

                componentViewJsonString != null -> {
                    renderViewWithJsonString()
                }

                else -> {
                    ASAPPLog.e(TAG, "Fragment not properly instantiated")
                }
            }

            // Counted whenever the SDK is initialized, including the branch that only logs an
            // error.
            metricsManager.count(CountEvent.FORM_OPEN)
        }
    }

    /**
     * Hiding always applies. Showing is skipped once a component has been rendered, so a failed
     * reload or refresh leaves the existing content in place; otherwise the failure message is
     * announced for accessibility.
     */
    private fun setFailureScreenVisible(isVisible: Boolean) {
        if (!isVisible) {
            binding.failureContainer.visibility = View.GONE
            return
        }
        if (binding.componentView.srsComponentData != null) {
            // we have a component view already, no need to show failure here
            return
        }
        binding.failureContainer.visibility = View.VISIBLE
        AccessibilityUtil.requestAnnouncement(
            binding.failureContainer,
            binding.failureTextMessage,
            getString(R.string.asapp_request_failure_message)
        )
        AccessibilityUtil.makeViewAccessible(
            reloadButton,
            getString(R.string.asapp_request_try_again)
        )
    }

    /**
     * Showing the loader first hides any failure screen, so retrying from that screen replaces it
     * with the spinner.
     */
    private fun setLoaderVisible(isVisible: Boolean) {
        if (isVisible) {
            setFailureScreenVisible(false)
            binding.progressBar.visibility = View.VISIBLE
            if (AccessibilityUtil.isAccessibilityEnabled(context)) {
                // Posted so that accessibility focus is requested after the now-visible progress
                // bar has gone through layout.
                binding.progressBar.post {
                    AccessibilityUtil.makeViewAccessible(binding.progressBar)
                }
            }
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Called through SRSComponentData.Listener; it only shows the loader and leaves hiding it to a
     * later load path.
     */
    override fun onTooManyRetries() {
        setLoaderVisible(true)
    }

    /**
     * The defaults re-read the arguments on every call, so the reload button repeats the original
     * request. The pending flag is cleared whenever a load starts, so a later reconnect does not
     * load a second time.
     */
    private fun tryLoadFromNetwork(viewName: String? = componentViewName, viewData: JSONObject? = componentViewData) {
        if (chatRepository.isConnected) {
            loadWhenConnected = false
            doLoadFromNetwork(viewName, viewData)
        } else {
            loadWhenConnected = true
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy, so a reconnect while the fragment is
     * stopped can still trigger the pending load.
     */
    override fun onConnectionStatusChange(status: SocketConnectionStatus) {
        if (loadWhenConnected && status == SocketConnectionStatus.CONNECTED) {
            tryLoadFromNetwork()
        }
    }

    private fun renderViewWithJsonString() {
        val jsonStr = componentViewJsonString
        // A null or empty string is only logged; no failure screen appears in this case.
        if (jsonStr.isNullOrEmpty()) {
            ASAPPLog.d(TAG, "renderViewWithJsonString: Null jsonStr")
            return
        }

        try {
            val jsonObject = JSONObject(jsonStr)
            renderViewWithJson(jsonObject)
        } catch (e: Exception) {
            ASAPPLog.w(TAG, "Unable to serialize jsonStr into jsonObject.", e)
            setFailureScreenVisible(true)
        }
    }

    /**
     * Used by both load paths. If the parse returns null, the failure screen is shown and the
     * previous data, title and metadata stay as they were.
     */
    private fun renderViewWithJson(jsonObject: JSONObject) {
        ASAPPLog.d(TAG, "renderViewWithJson parsing json $jsonObject")
        val srsComponentData = SRSComponentData.fromJSON(jsonObject)
        if (srsComponentData == null) {
            ASAPPLog.w(TAG, "renderViewWithJson: Unable to serialize component")
            setFailureScreenVisible(true)
            return
        }

        if (shouldDisplayCustomTitle) {
            binding.title.text = srsComponentData.title
            binding.titleContainer.visibility = View.VISIBLE
            binding.titleDivider.visibility = View.VISIBLE
        } else {
            // The cast holds because shouldDisplayCustomTitle is false only when the activity is
            // an ASAPPDetailsActivity; a null title leaves the activity title unchanged.
            val detailsActivity = activity as ASAPPDetailsActivity
            srsComponentData.title?.let { detailsActivity.setTitle(it) }
        }

        // Registers this fragment so that onRefreshData and onTooManyRetries are called for this
        // component's data.
        srsComponentData.setOnRefreshDataListener(this)

        binding.componentView.setSRSComponentDataAndAdapter(
            srsComponentData,
            componentViewFactory
        )
        dismissReportMetadata = srsComponentData.metadata
    }

    /**
     * The collector runs only between onStart and onStop, so finish actions emitted while the
     * fragment is stopped are not seen.
     */
    override fun onStart() {
        super.onStart()
        if (!wasDaggerInjected) return

        val chatJob = lifecycleScope.launchOrErr(
            TAG,
            "chatRepository.mutableSharedFlow"
        ) {
            chatRepository.mutableSharedFlow.collect {
                when (it) {
                    is FinishActionChatRepositoryEvent -> {
                        // The flag is set even in embedded mode, where nothing is dismissed here,
                        // so any later dismissal will still skip its analytics event.
                        dismissingDueToFinishAction = true
                        if (dialog != null) {
                            dismiss()
                        }
                    }

                    else -> Unit
                }
            }
        }
        jobMap[CHAT_JOB] = chatJob
    }

    override fun onStop() {
        // Cancelling and removing the job lets the next onStart store a fresh collector under the
        // same key.
        jobMap[CHAT_JOB]?.cancel()
        jobMap.remove(CHAT_JOB)
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ASAPP.isInitialized) {
            // Injection must come before registering as an observer because chatRepository is an
            // injected field.
            ASAPP.graph().inject(this)
            chatRepository.addConnectionStatusObserver(this)
            // Embedded instances keep the default style; standalone dialogs get the flow dialog
            // theme without a title.
            if (!requireArguments().getBoolean(EXTRA_INSIDE_ACTIVITY, false)) {
                setStyle(STYLE_NO_TITLE, R.style.ASAPPFlowDialogTheme)
            }
        }
    }

    override fun onDestroy() {
        // Uses the same conditions as the registration in onCreate, so an observer is only removed
        // when it may have been added.
        if (ASAPP.isInitialized && wasDaggerInjected) {
            chatRepository.removeConnectionStatusObserver(this)
            jobMap.cancelAndClear()
        }
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dialog dismissal, including the close and cancel buttons, goes through the
        // analytics report below.
        reportViewDismissed()
    }

    /**
     * Public, so an embedding host can report dismissal itself. Nothing is sent if no component
     * was ever rendered or if a finish action caused the dismissal, and the request runs on
     * Dispatchers.IO in lifecycleScope.
     */
    fun reportViewDismissed() {
        if (dismissingDueToFinishAction) {
            return
        }
        dismissReportMetadata?.let {
            lifecycleScope.launchOrErr(
                TAG,
                "reportViewDismissed",
                Dispatchers.IO
            ) {
                analyticsRequestManager.sendViewDismissedEvent(it)
            }
        }
    }

    /**
     * Replaces the displayed data and adapter with the refreshed data and schedules a redraw;
     * unlike renderViewWithJson, the title is left unchanged.
     */
    override fun onRefreshData(srsComponentData: SRSComponentData) {
        if (srsComponentData == null) {
            return
        }
        binding.componentView.setSRSComponentDataAndAdapter(
            srsComponentData,
            componentViewFactory
        )
        binding.componentView.postInvalidate()
        dismissReportMetadata = srsComponentData.metadata
    }

    companion object {
        private val TAG: String = ASAPPComponentViewDialogFragment::class.java.simpleName
        /**
         * Argument keys shared by newInstance and the getters above; they must match for the
         * arguments to be read back.
         */
        private const val EXTRA_COMPONENT_VIEW_LOAD_WITH_DATA = "componentView_load_with_data_string"
        private const val EXTRA_COMPONENT_VIEW_JSON_STRING = "componentView_json_string"
        private const val EXTRA_COMPONENT_VIEW_LOAD_WITH_NAME = "componentView_load_with_name"
        private const val EXTRA_INSIDE_ACTIVITY = "insideActivity"
        /**
         * Key under which the onStart collector job is stored in jobMap.
         */
        private const val CHAT_JOB = "ChatJob"

        /**
         * Every argument may be null. The data string is only used together with a view name, and
         * isInsideActivity both chooses the dialog style and must match how the fragment is
         * actually hosted.
         */
        fun newInstance(
            componentViewData: String? = null,
            viewName: String? = null,
            componentViewJSONString: String? = null,
            isInsideActivity: Boolean = false,
        ): ASAPPComponentViewDialogFragment {
            val componentViewDialogFragment =
                ASAPPComponentViewDialogFragment()
            componentViewDialogFragment.arguments = Bundle().apply {
                putString(EXTRA_COMPONENT_VIEW_LOAD_WITH_DATA, componentViewData)
                putString(EXTRA_COMPONENT_VIEW_LOAD_WITH_NAME, viewName)
                putString(EXTRA_COMPONENT_VIEW_JSON_STRING, componentViewJSONString)
                putBoolean(EXTRA_INSIDE_ACTIVITY, isInsideActivity)
            }
            return componentViewDialogFragment
        }
    }
}
