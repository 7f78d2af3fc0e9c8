package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The Bank of Russia control-key weights for the 23 digits made of the BIC's last three digits and
 * the account number: 7, 1, 3 repeated.
 */
internal object BikCoefficients {
    val weights: List<Int> = List(23) { listOf(7, 1, 3)[it % 3] }
}
