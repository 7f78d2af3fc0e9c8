package ru.zalvovik.mobile.paymentsdk.internal

import androidx.viewbinding.ViewBinding

/** Reads the splash screen's current binding (a property reference to the fragment's binding). */
internal typealias SplashBindingProperty = () -> ViewBinding
