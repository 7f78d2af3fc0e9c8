package com.meldalor.feature.club.impl.ui.view

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.fragment.base.BaseFragment
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.HasDrawerItemDescription
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the clubs screen: the fragment with an injected view model, plus the side-menu item it
 * marks, its payload (arguments key "payload"), subscriptions kept until the fragment is destroyed
 * and the toolbar's menu handed to [onOptionsMenuInflated] once inflated.
 */
abstract class CoreFragment<VM : IViewModel> : BaseFragment<VM>(), HasDrawerItemDescription {

    override val drawerMenuItemPolicy: LiveData<out DrawerMenuItemPolicy?> = MutableLiveData()

    protected val destroyDisposables = CompositeDisposable()

    protected inline fun <reified P : Parcelable> getPayload(): Lazy<P> = lazy {
        requireArguments().getParcelable<P>("payload")!!
    }

    open fun onOptionsMenuInflated(menu: Menu) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        super.onCreateView(inflater, container, savedInstanceState).also {
            toolbar?.menu?.let(::onOptionsMenuInflated)
        }

    override fun onDestroy() {
        destroyDisposables.clear()
        super.onDestroy()
    }
}
