package ru.zalvovik.mobile.paymentsdk.internal

/** The presenter marker (declared in Marker.kt as PresenterMarker3) under the name its users give it. */
internal typealias Marker = PresenterMarker3
