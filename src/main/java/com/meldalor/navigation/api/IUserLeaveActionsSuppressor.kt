package com.meldalor.navigation.api

/**
 * An activity that can be told to skip what it does when the user leaves it, for the next leave
 * only (e.g. while another app is opened on the user's behalf).
 */
interface IUserLeaveActionsSuppressor {
    fun suppressUserLeaveActions()
}
