package ru.zalvovik.mobile.crashlytics

/**
 * One crash-report backend that can carry a named field with every report.
 */
internal interface CpCrashlytics {

    fun setUserField(fieldName: String, value: String)
}
