package ru.zalvovik.mobile.paymentsdk.internal

/** The date helper under the name the screens and dependencies use. */
internal typealias DateUtil = DateFormatter
