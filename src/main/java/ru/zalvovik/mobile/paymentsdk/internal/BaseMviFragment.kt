/*
 * Base fragment that inflates the given layout through the Fragment constructor and, once the view
 * exists, attaches its presenter to the view's lifecycle owner.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.dravotra.mvi.MviLifecycleObserver

internal abstract class BaseMviFragment<V>(@LayoutRes layoutResId: Int
): Fragment(layoutResId) {

    abstract fun getPresenter(): LifecycleViewModel<V>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs again for every new view, so getPresenter() is called and a fresh observer is made
        // each time.
        MviLifecycleObserver(getPresenter(), viewLifecycleOwner)
    }
}
