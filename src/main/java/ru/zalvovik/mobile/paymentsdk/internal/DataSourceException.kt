package ru.zalvovik.mobile.paymentsdk.internal

/** A local data source could not do what it was asked (the database failed); [cause] says why. */
internal class DataSourceException(cause: Throwable) : Exception(cause)
