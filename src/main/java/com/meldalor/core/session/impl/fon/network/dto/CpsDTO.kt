package com.meldalor.core.session.impl.fon.network.dto

/**
 * Класс данных для хранения информации об активации карточек cps в конторе fon
 *
 * @param bound Привязан ли cps
 * @param locked Заблокирован ли cps
 * @param differentPhone false: Телефон двухфакторки совпадает с телефоном аккаунта
 * true: два телефона разные
 * null: нет телефона двухфакторки у аккаунта, это возможно если тебя добавили на аппрув (одобрить кассовые операции)
 */
internal data class CpsDTO(val bound: Boolean, val locked: Boolean, val differentPhone: Boolean?)
