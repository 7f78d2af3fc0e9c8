package com.meldalor.payments.commons.domain.usecase.mapper

import com.meldalor.form.impl.fon.sdklegacy.model.FeeItemDto
import com.meldalor.payments.commons.domain.model.FeeItem

/** The server's fee items as the domain's: a "percent" item is a share of the amount, any other a fixed sum in its currency. */
fun List<FeeItemDto>.toDomain(): List<FeeItem> = map { item ->
    when (item.type) {
        "percent" -> FeeItem.Percent(item.amount)
        else -> FeeItem.Fixed(item.amount, item.currency)
    }
}
