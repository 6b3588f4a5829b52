/*
 * Sealed state for the WPS button, with one object that enables it.
 */
package xtend

sealed class WpsButtonState {

	data object EnableWPSButton : WpsButtonState()

}
