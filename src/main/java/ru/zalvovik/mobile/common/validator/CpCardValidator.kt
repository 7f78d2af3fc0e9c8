package ru.zalvovik.mobile.common.validator

internal object CpCardValidator {

    /**
     * Проверка карты:
     * 1) Номер содержит 16 цифр.
     * 2) Производим проверку по алгоритму Луна.
     *
     * @return возвращает true, если номер карты валидный.
     */
    fun validateCardNumber(cardNumber: String): Boolean {
        // Length counts every character, so spaces or dashes make the number invalid.
        return cardNumber.length == VALID_CARD_NUMBER_LENGTH && cardNumber.all { it.isDigit() } &&
            checkNumberByLuhnAlg(cardNumber)
    }

    /**
     * Алгоритм проверки валидности карты по алгоритму Луна.
     *
     * 1) Цифры, с которыми происходят операции, соответствуют цифрам 16-значного номера, начиная с правого конца номера и
     * заканчивая левым.
     * 2) К каждой цифре, стоящей на четной позиции, применяется операция умножения на 2.
     * Если результат умножения является числом двузначным, то цифра заменяется на сумму цифр, составляющих это двузначное
     * число.
     * 3) Все числа, образовавшиеся как результат умножения в пункте 2, суммируются с числами, составляющими полученную
     * сумму без изменений.
     * 4) Признаком правильного номера является сумма всех чисел, входящих в состав этого номера и вычисленных по пунктам
     * 1 – 3, кратная 10.
     */
    private fun checkNumberByLuhnAlg(number: String): Boolean {
        val builder = StringBuilder()
        builder.append(number)
        var el: Int
        var el2: Int
        var sum = 0
        var counter = 0
        for (i in builder.length downTo 1) {
            // Each character must be a digit; toInt throws NumberFormatException otherwise.
            el = builder.substring(i - 1, i).toInt()
            // The rightmost digit has counter 0, so every second digit from the right is doubled.
            if (counter % 2 != 0) {
                el *= 2
            }

            // A doubled digit is 10..18, so el % 10 + 1 equals its digit sum: 16 gives 7.
            if (el > 9) {
                el2 = el % 10
                el = el2 + 1
            }

            sum += el
            counter++
        }
        return sum % 10 == 0
    }

    private const val VALID_CARD_NUMBER_LENGTH = 16
}
