package ru.zalvovik.mobile.paymentsdk.internal

/** A screen shown as a fragment, under the name the screens' providers give it. */
internal typealias FragmentFactory = FragmentScreen
