package com.meldalor.form.impl.fon.ui.widget.internal.meta

import com.meldalor.form.impl.fon.sdklegacy.ViewMeta

/** A form field view that shows the field it is given (its caption, value and hints). */
interface IViewMetaConsumer {
    fun setViewMeta(viewMeta: ViewMeta?)
}
