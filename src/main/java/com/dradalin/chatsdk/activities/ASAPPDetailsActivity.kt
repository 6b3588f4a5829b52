/*
 * Hosts a component view fragment full-screen inside an activity, built from three optional string
 * extras that newIntent packs and onCreate hands to the fragment. While the activity is started,
 * it collects chat repository events and finishes itself when a FinishActionChatRepositoryEvent
 * arrives. Back presses and up clicks tell the fragment it was dismissed, through the reference
 * kept in flowDialogFragment.
 */
package com.dradalin.chatsdk.activities

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.databinding.AsappActivityDetailsBinding
import com.dradalin.chatsdk.fragments.ASAPPComponentViewDialogFragment
import com.dradalin.chatsdk.repository.event.ChatRepositoryBaseEvent
import com.dradalin.chatsdk.repository.event.FinishActionChatRepositoryEvent
import com.dradalin.chatsdk.utils.backgroundColor
import com.dradalin.chatsdk.utils.launchOrErr

class ASAPPDetailsActivity : BaseASAPPActivity() {

    companion object {
        private const val TAG = "ASAPPDetailsActivity"

        private const val EXTRA_COMPONENT_VIEW_LOAD_WITH_DATA = "componentView_load_with_data_string"
        private const val EXTRA_COMPONENT_VIEW_LOAD_WITH_NAME = "componentView_load_with_name"
        private const val EXTRA_COMPONENT_VIEW_JSON_STRING = "componentView_json_string"

        /**
         * A null argument is still stored as an extra, so getStringExtra returns null for it in
         * onCreate; the fragment receives all three values unchanged.
         */
        fun newIntent(
            context: Context,
            componentViewData: String? = null,
            viewName: String? = null,
            componentViewJSONString: String? = null,
        ): Intent {
            return Intent(context, ASAPPDetailsActivity::class.java)
                    .putExtra(EXTRA_COMPONENT_VIEW_LOAD_WITH_DATA, componentViewData)
                    .putExtra(EXTRA_COMPONENT_VIEW_LOAD_WITH_NAME, viewName)
                    .putExtra(EXTRA_COMPONENT_VIEW_JSON_STRING, componentViewJSONString)
        }
    }

    /**
     * Kept so that back and up can report dismissal; it stays null if no fragment of this type is
     * found after recreation.
     */
    private var flowDialogFragment: ASAPPComponentViewDialogFragment? = null
    private lateinit var binding: AsappActivityDetailsBinding

    private fun applyStyle() {
        binding.fragmentContainer.background = ColorDrawable(this.backgroundColor)
    }

    /**
     * Only the finish event has an effect; every other event type is ignored.
     */
    fun onChatEventReceived(data: ChatRepositoryBaseEvent) {
        when (data) {
            is FinishActionChatRepositoryEvent -> finish()
            else -> {}
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The dismissal is reported before super.onBackPressed() closes the activity.
        this.flowDialogFragment?.reportViewDismissed()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an initialized SDK, onCreate stops here, so no layout is set and binding stays
        // unassigned.
        if (!ASAPP.isInitialized) {
            return
        }

        binding = AsappActivityDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStyle()

        enableToolbar(binding.toolbarContainer)
        enableBackButton(true)

        // On a fresh start the fragment is created and added; after recreation the fragment
        // manager has already restored it, so adding another would stack a duplicate in the
        // container.
        if (savedInstanceState == null) {

            val fragment = ASAPPComponentViewDialogFragment.newInstance(
                    intent.getStringExtra(EXTRA_COMPONENT_VIEW_LOAD_WITH_DATA),
                    intent.getStringExtra(EXTRA_COMPONENT_VIEW_LOAD_WITH_NAME),
                    intent.getStringExtra(EXTRA_COMPONENT_VIEW_JSON_STRING),
                    isInsideActivity = true
            )
            flowDialogFragment = fragment

            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
        } else {
            // The cast yields null if the container is empty or holds a different fragment type.
            flowDialogFragment = supportFragmentManager
                    .findFragmentById(R.id.fragment_container) as? ASAPPComponentViewDialogFragment
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity but still falls through to super, so the default handling
        // also runs.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // If visibleScope is null, no events are collected; each onStart launches a new collector,
        // and failures are passed to launchOrErr with this tag.
        visibleScope?.also { coroutineScope ->
            coroutineScope.launchOrErr(TAG, "chatRepository.mutableSharedFlow") {
                val chatRepository = chatRepository
                val mutableSharedFlow = chatRepository.mutableSharedFlow
                mutableSharedFlow.collect { event ->
                    onChatEventReceived(event)
                }
            }
        }
    }

    /**
     * Only reports the dismissal; closing the activity is left to the home branch in
     * onOptionsItemSelected.
     */
    override fun onUpClick() {
        this.flowDialogFragment?.reportViewDismissed()
    }

}
