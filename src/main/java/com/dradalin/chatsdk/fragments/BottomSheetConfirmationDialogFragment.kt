/*
 * Shows a bottom-sheet dialog with a title, body text and confirm and cancel buttons, and hands
 * each button press to a suspend Listener. The content arrives as a Parcelable Data in the
 * fragment arguments through newInstance. onViewCreated binds that content together with colours
 * and button widths from the loaded view styles. A press marks its button as loading and runs the
 * listener in a lifecycle coroutine: success dismisses the sheet, while failure shows an error
 * line and clears both loading states. The two Job fields are the shared state: they block a
 * repeat press of the same button, keep the loading state across onResume, and are cancelled in
 * onSaveInstanceState.
 */
package com.dradalin.chatsdk.fragments

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.dradalin.chatsdk.ASAPPCustomViewStyles
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.AtomicViewTypeLoaderFactory
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.components.style.ComponentStyleProperty
import com.dradalin.chatsdk.databinding.AsappBottomSheetConfirmationDialogBinding
import com.dradalin.chatsdk.exceptions.WebSocketDisconnectedException
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.contrastBackgroundColor
import com.dradalin.chatsdk.utils.errorColor
import com.dradalin.chatsdk.utils.textBodyColor
import com.dradalin.chatsdk.utils.textHeaderColor
import com.dradalin.chatsdk.views.cui.ASAPPButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BottomSheetConfirmationDialogFragment : BottomSheetDialogFragment() {

    /**
     * Each job is the in-flight listener call for its button. It is null until the first press and
     * stays non-null but inactive once finished, so every check uses isActive == true rather than
     * a null test.
     */
    private var cancelJob: Job? = null
    private var confirmJob: Job? = null

    private lateinit var binding: AsappBottomSheetConfirmationDialogBinding
    private lateinit var confirmButton: ASAPPButton
    private lateinit var cancelButton: ASAPPButton
    private lateinit var confirmProgressBar: ProgressBar
    private lateinit var cancelProgressBar: ProgressBar

    /**
     * Must be assigned by the host before either button is pressed, and again after the fragment
     * is recreated, since the framework rebuilds fragments without restoring such fields.
     */
    lateinit var listener: Listener

    /**
     * A WebSocketDisconnectedException selects the connection message; every other failure gets
     * the generic API error message.
     */
    private fun displayError(error: Throwable) {
        val errorMessageResId = if (error is WebSocketDisconnectedException) {
            R.string.asapp_confirmation_modal_connection_error
        } else {
            R.string.asapp_confirmation_modal_api_error
        }
        binding.errorText.setText(errorMessageResId)
        binding.errorText.visibility = View.VISIBLE
    }

    /**
     * Only a second cancel press is ignored while cancelJob is active; a confirm press can still
     * start its own job alongside it.
     */
    private fun handleCancelButtonClick(data: Data) {
        ASAPPLog.d(TAG, "(handleCancelButtonClick) cancelJob.isActive=${cancelJob?.isActive}")
        if (cancelJob?.isActive == true) {
            return
        }
        hideError()
        cancelButton.setIsLoading(true)
        cancelJob = lifecycleScope.launch(lifecycleScope.coroutineContext) {
            try {
                listener.onCancelClick(data.cancelButtonTitle)
                // dismiss runs only after the suspend call returns normally, so the sheet stays
                // open with the button loading for the whole call.
                dismiss()
            } catch (throwable: Throwable) {
                // Cancellation, such as from onSaveInstanceState, is rethrown so the coroutine
                // ends quietly instead of showing an error or resetting the buttons.
                if (throwable is CancellationException) {
                    throw throwable
                }
                ASAPPLog.d(TAG, "(handleCancelButtonClick) failed=$throwable")
                displayError(throwable)
                // Clears loading on both buttons, not only the one that was pressed.
                resetProgressBarsAndDisplayButtons()
            }
        }
    }

    /**
     * Follows the cancel flow but uses confirmJob and the confirm title, so the two buttons are
     * tracked independently.
     */
    private fun handleConfirmButtonClick(data: Data) {
        ASAPPLog.d(TAG, "(handleConfirmButtonClick) confirmJob.isActive=${confirmJob?.isActive}")
        if (confirmJob?.isActive == true) {
            return
        }
        hideError()
        confirmButton.setIsLoading(true)
        confirmJob = lifecycleScope.launch(lifecycleScope.coroutineContext) {
            try {
                listener.onConfirmClick(data.confirmButtonTitle)
                dismiss()
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) {
                    throw throwable
                }
                ASAPPLog.d(TAG, "(handleConfirmButtonClick) failed=$throwable")
                displayError(throwable)
                resetProgressBarsAndDisplayButtons()
            }
        }
    }

    /**
     * Waits for the first layout pass so the dialog's design_bottom_sheet view exists. The
     * listener then removes itself, so this setup runs once per view.
     */
    private fun handleLandscapeBottomSheetBehavior(root: View) {
        // Expand the bottom sheet when in landscape mode.
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val bottomSheetDialog = dialog as BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!

                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Expanded with zero peek height, the sheet has no half-open resting position, and
                // dragging it down to collapsed is treated as a dismissal by the callback below.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.peekHeight = 0

                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // Do nothing
                    }
                })
            }
        })
    }

    private fun hideError() {
        binding.errorText.visibility = View.GONE
    }

    private fun resetProgressBarsAndDisplayButtons() {
        confirmButton.setIsLoading(false)
        cancelButton.setIsLoading(false)
    }

    /**
     * Each colour uses the configured style value when it is non-null and otherwise the theme
     * default from the context. A configured width is truncated by toInt, so 120.7 becomes 120,
     * and an unset width keeps the layout's own width.
     */
    private fun updateStyles(context: Context, customViewStyles: ASAPPCustomViewStyles) {
        confirmButton.apply {
            onViewStyleUpdated()
        }
        cancelButton.apply {
            onViewStyleUpdated()
        }

        binding.apply {
            dialogBackground.setBackgroundColor(customViewStyles.bottomSheetConfirmationDialog.container.backgroundColor ?: context.contrastBackgroundColor)
            title.setTextColor(customViewStyles.bottomSheetConfirmationDialog.title.color ?: context.textHeaderColor)
            bodyText.setTextColor(customViewStyles.bottomSheetConfirmationDialog.bodyText.color ?: context.textBodyColor)
            errorText.setTextColor(customViewStyles.bottomSheetConfirmationDialog.errorText.color ?: context.errorColor)
        }

        customViewStyles.bottomSheetConfirmationDialog.confirmButtonBar.button.width?.let {
            confirmButton.layoutParams = confirmButton.layoutParams.apply { width = it.toInt() }
        }
        customViewStyles.bottomSheetConfirmationDialog.cancelButtonBar.button.width?.let {
            cancelButton.layoutParams = cancelButton.layoutParams.apply { width = it.toInt() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AsappBottomSheetConfirmationDialogBinding.inflate(inflater, container, false)
        // Both containers use the same child ids, so each lookup is scoped to its own container
        // root to get the right button and progress bar.
        confirmButton = binding.confirmButtonContainer.root.findViewById(R.id.button)!!
        cancelButton = binding.cancelButtonContainer.root.findViewById(R.id.button)!!
        confirmProgressBar = binding.confirmButtonContainer.root.findViewById(R.id.progressBar)!!
        cancelProgressBar = binding.cancelButtonContainer.root.findViewById(R.id.progressBar)!!
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Keep the loading state while a click is still being handled.
        if (confirmJob?.isActive == true) {
            return
        }
        if (cancelJob?.isActive == true) {
            return
        }
        // With no click in flight, any loading state left from before the pause is cleared.
        resetProgressBarsAndDisplayButtons()
    }

    /**
     * Cancels in-flight calls before state is saved. Their catch blocks rethrow the
     * CancellationException, so no error text appears, and the jobs become inactive, which lets a
     * later press start again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        confirmJob?.cancel(CancellationException(TAG + " being dismissed"))
        cancelJob?.cancel(CancellationException(TAG + " being dismissed"))
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (ASAPPUtil.isLandscape(context)) {
            handleLandscapeBottomSheetBehavior(view)
        }

        // The arguments must hold Data under EXTRA_DATA, as newInstance sets up; otherwise
        // requireArguments or the null assertion throws here.
        val data = requireArguments().getParcelable<Data>(EXTRA_DATA)!!

        val viewStyles = AtomicViewTypeLoaderFactory.create().getViewStyles(requireContext())

        binding.apply {
            title.text = data.title
            bodyText.text = data.body
            confirmButton.text = data.confirmButtonTitle
            cancelButton.text = data.cancelButtonTitle
            // The error line starts hidden, and only a failed click shows it.
            errorText.visibility = View.GONE
        }

        confirmButton.apply {
            extraStyle = viewStyles.bottomSheetConfirmationDialog.confirmButtonBar.button
            onViewStyleUpdated()
            // The trailing lambda captures data, so each press passes the button title bound above
            // to the listener.
            init(
                ComponentStyleProperty.ButtonType.PRIMARY,
                null,
                binding.confirmButtonContainer.root,
                confirmProgressBar,
            ) { handleConfirmButtonClick(data) }
        }
        cancelButton.apply {
            extraStyle = viewStyles.bottomSheetConfirmationDialog.cancelButtonBar.button
            onViewStyleUpdated()
            init(
                ComponentStyleProperty.ButtonType.SECONDARY,
                null,
                binding.cancelButtonContainer.root,
                cancelProgressBar
            ) { handleCancelButtonClick(data) }
        }

        updateStyles(requireContext(), AtomicViewTypeLoaderFactory.create().getViewStyles(requireContext()))

        AccessibilityUtil.makeViewAccessible(
            confirmProgressBar,
            getString(R.string.asapp_loading)
        )
        AccessibilityUtil.makeViewAccessible(
            cancelProgressBar,
            getString(R.string.asapp_loading)
        )
    }

    /**
     * Title is the only nullable field. writeToParcel and CREATOR write and read the four strings
     * in the same order, so a new field must go in at the same position in both.
     */
    class Data(
        val title: String?,
        val body: String,
        val confirmButtonTitle: String,
        val cancelButtonTitle: String,
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(title)
                writeString(body)
                writeString(confirmButtonTitle)
                writeString(cancelButtonTitle)
            }
        }

        companion object {
            /**
             * Resolves four string resources in one call; a title resource is required here even
             * though Data itself allows a null title.
             */
            fun newInstanceFromStringResources(
                context: Context,
                @StringRes titleStringRes: Int,
                @StringRes bodyStringRes: Int,
                @StringRes confirmButtonTitleStringRes: Int,
                @StringRes cancelButtonTitleStringRes: Int,
            ) = Data(
                context.getString(titleStringRes),
                context.getString(bodyStringRes),
                context.getString(confirmButtonTitleStringRes),
                context.getString(cancelButtonTitleStringRes),
            )

            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                override fun createFromParcel(parcel: Parcel): Data {
                    // A null read for the body or either button title throws, matching their
                    // non-null types, while the title may come back null.
                    return Data(
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<Data?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Both methods run inside the fragment's lifecycle scope. Returning normally dismisses the
     * sheet, and throwing anything other than cancellation shows an error and keeps the sheet
     * open.
     */
    interface Listener {

        suspend fun onConfirmClick(buttonText: String)

        suspend fun onCancelClick(buttonText: String)
    }

    companion object {
        private val TAG = BottomSheetConfirmationDialogFragment::class.java.simpleName
        private const val EXTRA_DATA = "data"

        /**
         * Stores data in the arguments, which the framework keeps when it recreates the fragment,
         * so onViewCreated can always read it back.
         */
        fun newInstance(
            data: Data,
        ): BottomSheetConfirmationDialogFragment {
            return BottomSheetConfirmationDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_DATA, data)
                }
            }
        }
    }
}
