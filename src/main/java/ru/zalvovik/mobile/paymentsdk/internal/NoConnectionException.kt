package ru.zalvovik.mobile.paymentsdk.internal

import java.io.IOException

/** The device has no network connection, so the request was not sent. */
internal class NoConnectionException : IOException("No network connection")
