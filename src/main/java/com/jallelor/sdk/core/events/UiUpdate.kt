/*
 * Closed set of UI updates: hide, show, or apply given color settings.
 */
package com.jallelor.sdk.core.events

internal sealed class UiUpdate {

    object Hidden : UiUpdate()

    object Visible : UiUpdate()

    data class UpdateUI(val updates: List<AbstractColorSetting>) : UiUpdate()

}
