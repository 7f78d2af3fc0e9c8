/*
 * Keeps parcelable state for MVIKotlin stores across recreation. Stores register under a key with
 * a provider that extracts their state, and each store is held only through a weak reference.
 * restoreState writes the current state of each live store into the outgoing bundle and prunes
 * dead entries. saveState keeps an incoming bundle, and restoreParcelable reads values back from
 * it by key.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.os.Parcelable
import com.arkivanov.mvikotlin.core.store.Store
import java.lang.ref.WeakReference

@Suppress("UNCHECKED_CAST")
internal class SavedStateKeeperImpl : ParcelableStateStorage, StateSaver {

    private var savedState: Bundle? = null

    /**
     * Registering a key again replaces the earlier container, and insertion order fixes the order
     * in which states are written.
     */
    private val stores = LinkedHashMap<String, StoreContainer<*, *>>()

    override fun <S : Store<*, *, *>, P : Parcelable> saveParcelable(store: S, key: String, stateProvider: (S) -> P?) {
        stores[key] = StoreContainer(store, stateProvider)
    }

    override fun saveState(bundle: Bundle?) {
        savedState = bundle
    }

    override fun restoreState(outState: Bundle) {
        val iterator = (stores as MutableMap<String, StoreContainer<Store<Any, Any, Any>, Parcelable>>).iterator()
        while (iterator.hasNext()) {
            val (key, recovery) = iterator.next()
            val store = recovery.storeRef.get()
            // Containers whose store was collected or disposed are dropped
            if (store == null || store.isDisposed) {
                iterator.remove()
            } else {
                val state = recovery.stateProvider(store)
                outState.putParcelable(key, state)
            }
        }
    }

    /**
     * Returns null until saveState receives a non-null bundle, or when the key is absent.
     */
    override fun <P : Parcelable> restoreParcelable(key: String): P? =
        savedState?.getParcelable(key)

    private class StoreContainer<S : Store<*, *, *>, out P : Parcelable>(store: S, val stateProvider: (S) -> P?) {

        val storeRef = WeakReference(store)
    }
}
