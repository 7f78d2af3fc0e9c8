package ru.zalvovik.mobile.paymentsdk.internal

/** The error mapper (throwable to dialog behaviour and texts) under the name its users give it. */
internal typealias ErrorHandler = ErrorMapper
