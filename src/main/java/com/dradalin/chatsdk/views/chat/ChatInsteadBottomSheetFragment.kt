/*
 * Shows a bottom sheet that lists other ways to reach support in place of chat. onCreate layers
 * the SDK theme, onCreateView injects dependencies and inflates the binding, and onViewCreated
 * styles the sheet and shows a progress bar. It then fetches channels from ASAPPChatInstead inside
 * lifecycleScope and passes them to configureChannels, which swaps the spinner for a RecyclerView
 * backed by the private Adapter. Tapping a row hands the channel back to ASAPPChatInstead and
 * dismisses the sheet. Cancelling the dialog, or collapsing the sheet in landscape, counts
 * CHAT_INSTEAD_DISMISS.
 */
package com.dradalin.chatsdk.views.chat

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPChatInstead
import com.dradalin.chatsdk.ASAPPTextTypeManager
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.churros.isPresent
import com.dradalin.chatsdk.databinding.AsappChatInsteadFragmentBinding
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.models.ChatInsteadChannel
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.asColorFilter
import com.dradalin.chatsdk.utils.backgroundColor
import com.dradalin.chatsdk.utils.contrastBackgroundColor
import com.dradalin.chatsdk.utils.getLabelBackground
import com.dradalin.chatsdk.utils.onBackgroundColor
import com.dradalin.chatsdk.utils.primaryColor
import com.dradalin.chatsdk.utils.getTextStyles
import com.dradalin.chatsdk.utils.isDarkMode
import com.dradalin.chatsdk.utils.launchWhenStartedOrErr
import com.dradalin.chatsdk.utils.setTextAppearance
import com.dradalin.chatsdk.utils.withAlpha
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import javax.inject.Inject
import javax.inject.Named

internal class ChatInsteadBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        private val TAG: String = ChatInsteadBottomSheetFragment::class.java.simpleName
        private const val HEADER_TEXT = "HeaderText"

        /**
         * The header text goes into the arguments Bundle so it survives fragment recreation. A
         * null value makes onViewCreated fall back to the default header string.
         */
        fun newInstance(headerText: String?) = ChatInsteadBottomSheetFragment().apply {
            arguments = Bundle().apply { putString(HEADER_TEXT, headerText) }
        }
    }

    private var _binding: AsappChatInsteadFragmentBinding? = null
    /**
     * This throws outside the span between onCreateView and onDestroyView, for example if
     * configureChannels runs after the view is destroyed.
     */
    private val binding get() = _binding!!

    /**
     * This is filled by ASAPP.graph().inject in onCreateView, so any use before then, including
     * the count in onViewCreated, depends on that call having run.
     */
    @Inject
    @field:Named("company_metrics")
    lateinit var metricsManager: MetricsManager

    /**
     * Each call builds a new Adapter that replaces any earlier one, hides the spinner, and reveals
     * the header and list. It needs a live view and an attached context.
     */
    fun configureChannels(
        supportedChannels: List<ChatInsteadChannel>,
        onClick: (ChatInsteadChannel) -> Unit
    ) {
        val context = requireContext()
        binding.apply {
            progressBar.isPresent = false
            header.isPresent = true
            channels.apply {
                adapter = Adapter(supportedChannels, context, onClick)
                layoutManager = LinearLayoutManager(context)
                isPresent = true
            }
        }
    }

    /**
     * Starts the sheet expanded with a peek height of 0, so dragging it down reaches the collapsed
     * state instead of resting at a partly visible peek.
     */
    private fun handleLandscapeBottomSheetBehavior(root: View) {
        val fragment = this

        // Runs on the first global layout pass, then removes itself. By then the dialog has
        // attached its sheet, so design_bottom_sheet can be found.
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Set an expanded initial state for the BottomSheet
                val bottomSheetView = (fragment.dialog as BottomSheetDialog)
                    .findViewById<View>(R.id.design_bottom_sheet)!!
                val behavior = BottomSheetBehavior.from(bottomSheetView)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With zero peek height, the collapsed state means the sheet is fully off screen,
                // which is why the callback below treats it as a dismissal.
                behavior.peekHeight = 0

                // Dismiss sheet on collapsed state
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            metricsManager.count(CountEvent.CHAT_INSTEAD_DISMISS)
                            // A dismiss() called from code does not go through onCancel, so the
                            // metric is counted here explicitly.
                            dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
        })
    }

    /**
     * Runs for back presses and outside touches. Channel taps call dismiss() directly, so they are
     * not counted as dismissals.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        metricsManager.count(CountEvent.CHAT_INSTEAD_DISMISS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // allow overriding ASAPP theme
        val theme = requireContext().theme
        val themeId = ASAPP.instance.theme
        // With force set to false, attributes the current theme already defines are kept, and the
        // SDK style only fills in the ones that are missing.
        theme.applyStyle(themeId, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection comes before inflation so that metricsManager is ready when onViewCreated
        // counts CHAT_INSTEAD_LOADING.
        ASAPP.graph().inject(this)
        _binding = AsappChatInsteadFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references. Any later binding access throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val context = requireContext()
        // Styles are loaded before getTextStyles is read here and again in the Adapter.
        ASAPPTextTypeManager.instance.loadTextStyles(context)
        binding.apply {
            progressBar.indeterminateTintList =
                ColorStateList.valueOf(context.primaryColor)
            container.setBackgroundColor(context.contrastBackgroundColor)
            header.apply {
                text = args.getString(HEADER_TEXT)
                    ?: getString(R.string.asapp_chat_instead_default_header)
                setTextAppearance(context.getTextStyles().bodyBold2)
                // The header stays hidden with the list until configureChannels reveals both.
                isPresent = false
            }
            metricsManager.count(CountEvent.CHAT_INSTEAD_LOADING)
            progressBar.isPresent = true
            channels.isPresent = false
        }

        // Without an ASAPPChatInstead instance the method stops here, before the channel fetch and
        // the landscape setup.
        val chatInstead = ASAPPChatInstead.instance ?: return
        lifecycleScope.launchWhenStartedOrErr(TAG, "getChannels") {
            val channels = chatInstead.getChannels(context)
            // The click handler forwards the chosen channel and then closes the sheet.
            configureChannels(channels) {
                chatInstead.onChannelClicked(it, context)
                dismiss()
            }
        }

        if (ASAPPUtil.isLandscape(context)) {
            handleLandscapeBottomSheetBehavior(view)
        }
    }

    /**
     * Holds the row views found once in onCreateViewHolder, so binding does not search the view
     * tree again.
     */
    private class ViewHolder(
        itemView: View,
        val icon: ImageView,
        val title: TextView,
        val subtitle: TextView,
        val label: TextView
    ) : RecyclerView.ViewHolder(itemView)

    private class Adapter(
        private val channels: List<ChatInsteadChannel>,
        private val context: Context,
        private val onClick: (ChatInsteadChannel) -> Unit,
    ) : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount() = channels.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Styling is done once per holder rather than per bind because none of it depends on
            // the channel.
            val styles = context.getTextStyles()

            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.asapp_chat_instead_item, parent, false)
            val vh = ViewHolder(
                v,
                v.findViewById(R.id.icon)!!,
                v.findViewById(R.id.title)!!,
                v.findViewById(R.id.subtitle)!!,
                v.findViewById(R.id.label)!!,
            ).apply {
                title.setTextAppearance(styles.body)
                subtitle.setTextAppearance(styles.detail1)
                label.apply {
                    setTextAppearance(styles.subheader)
                    isAllCaps = true
                    setTextColor(this@Adapter.context.backgroundColor)
                    background = this@Adapter.context.getLabelBackground()
                }
                // The divider is white in dark mode and onBackgroundColor otherwise, drawn at 12%
                // alpha. For example, white becomes roughly 0x1FFFFFFF.
                val color = if (context.isDarkMode) Color.WHITE
                else context.onBackgroundColor
                itemView.findViewById<ImageView>(R.id.divider)!!
                    .background = ColorDrawable(color.withAlpha(.12f))
            }
            return vh
        }

        /**
         * The click listener is reset on every bind, so a recycled row always reports the channel
         * it currently shows.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val channel = channels[position]
            holder.apply {
                setIcon(channel, icon)
                title.text = channel.getTitle(context)
                setText(subtitle, channel.getSubtitle(context))
                setText(label, channel.label)
                itemView.setOnClickListener {
                    onClick(channel)
                }
            }
        }

        private fun setIcon(channel: ChatInsteadChannel, icon: ImageView) {
            val resId = channel.iconResId
            if (resId == null) {
                // INVISIBLE rather than GONE keeps the icon's space, so the text in rows without
                // an icon lines up with rows that have one.
                icon.visibility = View.INVISIBLE
                return
            }
            val drawable = ContextCompat.getDrawable(context, resId)!!
            // Only the phone icon is tinted with onBackgroundColor. Other icons keep their own
            // colours.
            if (resId == ASAPPChatInstead.PHONE_CHANNEL_ICON) {
                drawable.colorFilter = context.onBackgroundColor.asColorFilter
            }
            icon.setImageDrawable(drawable)
            icon.visibility = View.VISIBLE
        }

        private fun setText(textView: TextView, text: String?) {
            // Null, empty and whitespace-only text all hide the view. For example, "  " is hidden,
            // while " Hi " is shown untrimmed.
            if (text.isNullOrEmpty() || text.trim().isEmpty()) {
                textView.isPresent = false
                return
            }
            textView.isPresent = true
            textView.text = text
        }
    }
}
