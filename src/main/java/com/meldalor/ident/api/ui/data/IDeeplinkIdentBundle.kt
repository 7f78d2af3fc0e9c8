package com.meldalor.ident.api.ui.data

import android.os.Parcelable

/** What an identification deep link carries: the verification method it asks for, if any. */
interface IDeeplinkIdentBundle<S, M> : Parcelable {

    val method: M?
}
