package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent

/** The pocket rows' component under the name their delegates read it by (`binding.pocket`). */
internal val PocketItemBinding.pocket: CpDataRowComponent
    get() = root

/** The whole row, as the "another bank" row's delegate names it (`binding.container`). */
internal val PocketItemBinding.container: CpDataRowComponent
    get() = root
