package com.meldalor.betting.commons.local

/** The bonus free bet chosen for the next bet, kept on the device. */
interface IBonusFreeBetForUseDataSource {
    fun read(): String?

    fun write(value: String?)
}
