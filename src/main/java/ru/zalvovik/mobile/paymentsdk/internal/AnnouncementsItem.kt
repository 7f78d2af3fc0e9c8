/*
 * Holds the announcement text as a single immutable value.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class AnnouncementsItem(val announcementText: String)
