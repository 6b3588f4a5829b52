/*
 * Turns the helper's connectivity stream into a StateFlow the UI can collect, starting from the
 * current availability.
 */
package ssu.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.util.NetworkHelper
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class NetworkViewModel @Inject constructor(
	networkHelper: NetworkHelper
) : ViewModel() {
	
	/**
	 * Upstream observation keeps running for 5000 ms after the last collector leaves, so short
	 * gaps such as a rotation don't restart it.
	 */
	val networkState: StateFlow<Boolean> =
		networkHelper.observeNetwork()
			.stateIn(
				scope = viewModelScope,
				started = SharingStarted.WhileSubscribed(5000),
				initialValue = networkHelper.isNetworkAvailable()
			)
}
