package com.meldalor.core.session.impl.fon.network.dto

/**
 * Класс данных для хранения информации о валюте, если значения поля отсутствуют в пришедшем объекте,
 * то в классе данных они будут иметь null
 * @param currency Название валюты
 * @param fracSize Количество знаков после запятой в суммах указываемых в данной валюте
 * @param betRoundAccuracy Точность округления, может не содержаться в списке, тогда будет null
 * @param rate Коэффициент для пересчета в основную валюту аккаунта, в некоторых запросах отсутствует, тогда будет null
 *
 */
internal data class CurrencyDTO(
    val currency: String,
    val fracSize: Int,
    val betRoundAccuracy: Double?,
    val rate: Double?
)
