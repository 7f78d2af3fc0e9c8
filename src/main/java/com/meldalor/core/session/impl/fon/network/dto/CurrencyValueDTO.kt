package com.meldalor.core.session.impl.fon.network.dto

/**
 * Класс данных для хранения информации о value в currencyValues
 * @param currencyId Идентификатор валюты с которой сравнивается value
 * @param value Коэффициент, указывающий кентрир/центрир или принимается ли данный лимит
 */
internal data class CurrencyValueDTO(val currencyId: Int, val value: Double)
