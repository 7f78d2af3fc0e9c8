/*
 * Each createFragment call builds a new MessageFragment that holds the given message under
 * ARG_MESSAGE.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

internal class MessageFragmentProvider(
    private val initialMessage: String
) : FragmentProvider2 {

    override fun createFragment(): Fragment {
        return MessageFragment().withArguments("ARG_MESSAGE" to initialMessage)
    }
}
