/*
 * Carries a view's extra values in a bundle, alongside the parent's state, through parcelling.
 */
package com.meldalor.core.commons.ui

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View

/** A view's saved state: its parent's state and a bundle of its own values. */
class ViewSavedState : View.BaseSavedState {

    var bundle: Bundle = Bundle()

    constructor(superState: Parcelable?) : super(superState)

    private constructor(source: Parcel) : super(source) {
        // Read after the parent state, matching the write order below; an absent bundle becomes an
        // empty one.
        bundle = source.readBundle(ViewSavedState::class.java.classLoader) ?: Bundle()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeBundle(bundle)
    }

    /**
     * Naming the companion CREATOR gives the static field Android requires to rebuild the state.
     */
    companion object CREATOR : Parcelable.Creator<ViewSavedState> {
        override fun createFromParcel(source: Parcel): ViewSavedState = ViewSavedState(source)

        override fun newArray(size: Int): Array<ViewSavedState?> = arrayOfNulls(size)
    }
}
