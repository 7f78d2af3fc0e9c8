package ru.zalvovik.mobile.paymentsdk.internal

/** The presenter marker ([PresenterMarker]) under the name its users give it. */
internal typealias Marker = PresenterMarker
