package com.meldalor.transfer

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Whether the notice about moving to the new app (its download link) was shown in this run of the
 * app; kept in memory, so each start of the app shows it once.
 */
@Singleton
class TransferInfoWasShownHolder @Inject constructor() {
    var transferInfoWasShown: Boolean = false
}
