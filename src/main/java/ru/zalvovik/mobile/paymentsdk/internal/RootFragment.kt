package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

/**
 * The root screen that [FragmentProvider] opens.
 */
internal class RootFragment : Fragment()
