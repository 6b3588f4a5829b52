/*
 * Builds the fixed text for an outage details view once, when the view model is created, and
 * exposes it as Compose state that the UI reads.
 */
package troubleshoot

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.feature_mywifi.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OutageMoreInfoViewModel @Inject constructor(
    private val stringResourcesProvider: StringResourcesProvider
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Starts as a default OutageMoreInfoState and is replaced whole by loadContent; because it is
     * Compose snapshot state, readers recompose on that swap.
     */
    var state by mutableStateOf(OutageMoreInfoState())

    init {
        loadContent()
    }

    /**
     * Resolves every string through the injected provider; the content text formats one resource
     * with another resource's text as its argument.
     */
    private fun loadContent() {
        state = OutageMoreInfoState(
            contentText = stringResourcesProvider.getString(
                R.string.title_internet_brief_explanation,
                stringResourcesProvider.getString(R.string.exchange_labs)
            ),
            headerText = stringResourcesProvider.getString(R.string.scheduled_maintenance_between),
            subContentText = stringResourcesProvider.getString(R.string.non_repetitive_outage),
            descriptionText = stringResourcesProvider.getString(
                R.string.starting_at_date,
                "8:00 AM"
            ),
            primaryButtonText = stringResourcesProvider.getString(R.string.close)
        )
    }
}
