package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

/**
 * The message screen that [MessageFragmentProvider] opens, with the message under "ARG_MESSAGE".
 */
internal class MessageFragment : Fragment()
