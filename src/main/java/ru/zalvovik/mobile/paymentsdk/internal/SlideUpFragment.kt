package ru.zalvovik.mobile.paymentsdk.internal

/** Marks a fragment that the navigator brings in sliding up from the bottom. */
internal interface SlideUpFragment
