package com.meldalor.core.commons.ui.holder.base

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * An Epoxy holder whose views are declared as `val x by bind<T>(R.id.x)`: each is looked up in the
 * item view on first read and kept.
 */
abstract class KotlinEpoxyHolder : EpoxyHolder() {

    lateinit var itemView: View

    override fun bindView(itemView: View) {
        this.itemView = itemView
    }

    protected fun <V : View> bind(id: Int): ReadOnlyProperty<KotlinEpoxyHolder, V> = LazyView(id)

    private class LazyView<V : View>(private val id: Int) : ReadOnlyProperty<KotlinEpoxyHolder, V> {
        private var view: V? = null

        override fun getValue(thisRef: KotlinEpoxyHolder, property: KProperty<*>): V =
            view ?: thisRef.itemView.findViewById<V>(id)?.also { view = it }
                ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
    }
}
