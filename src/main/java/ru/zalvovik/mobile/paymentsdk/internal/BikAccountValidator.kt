package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Утилитный класс для проверки верности введенных данных
 */
internal object BikAccountValidator {

    /**
     * Проверка БИК и расчетного счета по контрольной сумме.
     * @param bik - БИК
     * @param number - расчетный счет
     */
    fun isValid(bik: String, number: String): Boolean {
        // The BIK must be exactly 9 digits; the account number must be exactly 20 characters.
        if (bik.length == 9 && bik.all { it.isDigit() }) {
            return if (bik.length == 9 && number.length == 20) {
                // The last 3 BIK digits plus the account make 23 characters. Index 8 is the
                // account's 6th character, the control digit.
                val tail = bik.substring(6) + number
                val controlDigit = tail[8].toString().toInt()
                var sum = 0
                var submitSum = 0
                BikCoefficients.weights.forEachIndexed { index, weight ->
                    val newValue = (tail[index].toString().toInt() * weight)
                    // контрольный разряд не входит в сумму для расчёта контрольного числа
                    if (index != 8) {
                        submitSum += newValue
                    }
                    sum += newValue
                }
                // For example, a submitSum of 47 gives 7 * 3 = 21, so the expected digit is 1.
                val newControlDigit = (submitSum % 10) * 3 % 10
                sum % 10 == 0 && newControlDigit == controlDigit
            } else {
                false
            }
        }
        return false
    }
}
