/*
 * Stores one value under a fixed key in a named Paper book and wraps it in a CacheItem stamped
 * with the clock's time, lifetime and cache version. Reads check that item against the same clock
 * and version and emit its data only if it is still valid.
 */
package com.meldalor.core.commons.data.cash

import com.meldalor.core.api.data.cashe.ICache
import com.meldalor.core.clock.api.IClock
import io.paperdb.Book
import io.paperdb.Paper
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import timber.log.Timber

class PaperCache<T>(
    bookName: String,
    private val keyName: String,
    private val clock: IClock,
    private val version: Int?
) : ICache<T> {
    private val book: Book = Paper.book(bookName)

    override fun write(data: T, ttlMillis: Long): Single<T> =
        Single.fromCallable {
            book.write(keyName, CacheItem(data, clock.currentTimeMillis, ttlMillis, version))
            data
        }

    override fun read(): Maybe<T> =
        Maybe.create { emitter ->
            val item: CacheItem<T>? = try {
                // A failed read is logged and treated like a missing entry.
                @Suppress("UNCHECKED_CAST")
                book.read<CacheItem<T>>(keyName)
            } catch (e: Exception) {
                Timber.e(e)
                null
            }

            // A missing, unreadable, expired or version-mismatched entry is deleted; if that
            // delete fails, the Maybe errors.
            if (item != null && item.isValid(clock, version)) {
                emitter.onSuccess(item.data)
            } else {
                try {
                    book.delete(keyName)
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
            // With nothing emitted before, this completes the Maybe empty.
            emitter.onComplete()
        }

    override fun delete() =
        Completable.fromCallable {
            book.delete(keyName)
        }

}
