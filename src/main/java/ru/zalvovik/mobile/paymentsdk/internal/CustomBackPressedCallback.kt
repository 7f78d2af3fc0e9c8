/*
 * Back-press callback, enabled from creation, that runs whatever block was set last; until a block
 * is set, presses only log a debug message.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.util.Log
import androidx.activity.OnBackPressedCallback

internal class CustomBackPressedCallback : OnBackPressedCallback(true) {

    var customBackPressedBehavior: (() -> Unit) = DefaultBackPressedAction

    override fun handleOnBackPressed() {
        customBackPressedBehavior()
    }

    /**
     * Each call replaces the previous block.
     */
    fun setBackPressedBehavior(block: () -> Unit) {
        customBackPressedBehavior = block
    }

    private object DefaultBackPressedAction : (() -> Unit) {

        override fun invoke() {
            Log.d("CustomBackPressedCallback", "customBackPressedBehavior Not init yet")
        }
    }

}
