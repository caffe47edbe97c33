/*
 * Starts one of four Activity classes, chosen by the given orientation, when launch() is called.
 * The session config goes to CameraSessionHolder.store first, then the Activity is started from
 * the given context.
 */
package com.jallelor.sdk.core.flow3

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.events.CameraView
import com.jallelor.sdk.core.flags.CameraSession
import com.jallelor.sdk.core.utils.BaseCoroutineScope

internal class OrientationLauncher (
    private val context: Context,
    private val orientation: Orientation,
    private val config : CameraSession,
): CameraView, BaseCoroutineScope() {

    private fun launchForOrientation() {
        CameraSessionHolder.store(config)

        val lambda = { activityClass: Class<out Activity> ->
            Intent(context, activityClass).apply {
                // Needed because context may be a non-Activity Context, and Android requires this
                // flag to start an Activity from one.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also(context::startActivity)
        }


        // The when covers every Orientation value, and each maps to its own Activity class.
        lambda(when(orientation){
            Orientation.PORTRAIT-> PlainOrientationProvider::class.java
            Orientation.LANDSCAPE-> LandscapeProvider::class.java
            Orientation.REVERSE_PORTRAIT-> ReversePortraitProvider::class.java
            Orientation.REVERSE_LANDSCAPE-> ReverseLandscapeProvider::class.java}
        )
    }

    override fun launch() {
        launchForOrientation()
    }
}
