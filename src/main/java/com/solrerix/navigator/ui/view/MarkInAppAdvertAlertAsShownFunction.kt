/*
 * Zero-argument function that calls markInAppAdvertAlertAsShown on the held NavigatorActivity.
 */
package com.solrerix.navigator.ui.view

private class MarkInAppAdvertAlertAsShownFunction(private val receiver: NavigatorActivity) :
    Function0<Unit> {
    override fun invoke(): Unit = receiver.markInAppAdvertAlertAsShown()
}
