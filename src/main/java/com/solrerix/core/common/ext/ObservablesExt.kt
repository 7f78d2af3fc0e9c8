package com.solrerix.core.common.ext

import com.solrerix.core.common.data.*
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

/** Combines the latest values of 4 sources into a Tuple4. */
@Suppress("UNCHECKED_CAST")
fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any> Observables.combineLatest(source1: ObservableSource<T1>, source2: ObservableSource<T2>, source3: ObservableSource<T3>, source4: ObservableSource<T4>): Observable<Tuple4<T1, T2, T3, T4>> =
    Observable.combineLatest(listOf(source1, source2, source3, source4), Function<Array<Any>, Tuple4<T1, T2, T3, T4>> { values -> Tuple4(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4) })

/** Combines the latest values of 5 sources into a Tuple5. */
@Suppress("UNCHECKED_CAST")
fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any> Observables.combineLatest(source1: ObservableSource<T1>, source2: ObservableSource<T2>, source3: ObservableSource<T3>, source4: ObservableSource<T4>, source5: ObservableSource<T5>): Observable<Tuple5<T1, T2, T3, T4, T5>> =
    Observable.combineLatest(listOf(source1, source2, source3, source4, source5), Function<Array<Any>, Tuple5<T1, T2, T3, T4, T5>> { values -> Tuple5(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5) })

/** Combines the latest values of 6 sources into a Tuple6. */
@Suppress("UNCHECKED_CAST")
fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, T6 : Any> Observables.combineLatest(source1: ObservableSource<T1>, source2: ObservableSource<T2>, source3: ObservableSource<T3>, source4: ObservableSource<T4>, source5: ObservableSource<T5>, source6: ObservableSource<T6>): Observable<Tuple6<T1, T2, T3, T4, T5, T6>> =
    Observable.combineLatest(listOf(source1, source2, source3, source4, source5, source6), Function<Array<Any>, Tuple6<T1, T2, T3, T4, T5, T6>> { values -> Tuple6(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5, values[5] as T6) })

/** Combines the latest values of 7 sources into a Tuple7. */
@Suppress("UNCHECKED_CAST")
fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, T6 : Any, T7 : Any> Observables.combineLatest(source1: ObservableSource<T1>, source2: ObservableSource<T2>, source3: ObservableSource<T3>, source4: ObservableSource<T4>, source5: ObservableSource<T5>, source6: ObservableSource<T6>, source7: ObservableSource<T7>): Observable<Tuple7<T1, T2, T3, T4, T5, T6, T7>> =
    Observable.combineLatest(listOf(source1, source2, source3, source4, source5, source6, source7), Function<Array<Any>, Tuple7<T1, T2, T3, T4, T5, T6, T7>> { values -> Tuple7(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5, values[5] as T6, values[6] as T7) })

/** Combines the latest values of 8 sources into a Tuple8. */
@Suppress("UNCHECKED_CAST")
fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, T6 : Any, T7 : Any, T8 : Any> Observables.combineLatest(source1: ObservableSource<T1>, source2: ObservableSource<T2>, source3: ObservableSource<T3>, source4: ObservableSource<T4>, source5: ObservableSource<T5>, source6: ObservableSource<T6>, source7: ObservableSource<T7>, source8: ObservableSource<T8>): Observable<Tuple8<T1, T2, T3, T4, T5, T6, T7, T8>> =
    Observable.combineLatest(listOf(source1, source2, source3, source4, source5, source6, source7, source8), Function<Array<Any>, Tuple8<T1, T2, T3, T4, T5, T6, T7, T8>> { values -> Tuple8(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5, values[5] as T6, values[6] as T7, values[7] as T8) })

/** Combines the latest values of 9 sources into a Tuple9. */
@Suppress("UNCHECKED_CAST")
fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, T6 : Any, T7 : Any, T8 : Any, T9 : Any> Observables.combineLatest(source1: ObservableSource<T1>, source2: ObservableSource<T2>, source3: ObservableSource<T3>, source4: ObservableSource<T4>, source5: ObservableSource<T5>, source6: ObservableSource<T6>, source7: ObservableSource<T7>, source8: ObservableSource<T8>, source9: ObservableSource<T9>): Observable<Tuple9<T1, T2, T3, T4, T5, T6, T7, T8, T9>> =
    Observable.combineLatest(listOf(source1, source2, source3, source4, source5, source6, source7, source8, source9), Function<Array<Any>, Tuple9<T1, T2, T3, T4, T5, T6, T7, T8, T9>> { values -> Tuple9(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5, values[5] as T6, values[6] as T7, values[7] as T8, values[8] as T9) })
