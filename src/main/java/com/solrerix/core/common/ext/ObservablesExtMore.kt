package com.solrerix.core.common.ext

import com.solrerix.core.common.data.Tuple10
import com.solrerix.core.common.data.Tuple11
import com.solrerix.core.common.data.Tuple12
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

/** Combines the latest values of 10 sources into a Tuple10. */
@Suppress("UNCHECKED_CAST")
fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, T6 : Any, T7 : Any, T8 : Any, T9 : Any, T10 : Any> Observables.combineLatest(source1: ObservableSource<T1>, source2: ObservableSource<T2>, source3: ObservableSource<T3>, source4: ObservableSource<T4>, source5: ObservableSource<T5>, source6: ObservableSource<T6>, source7: ObservableSource<T7>, source8: ObservableSource<T8>, source9: ObservableSource<T9>, source10: ObservableSource<T10>): Observable<Tuple10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10>> =
    Observable.combineLatest(listOf(source1, source2, source3, source4, source5, source6, source7, source8, source9, source10), Function<Array<Any>, Tuple10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10>> { values -> Tuple10(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5, values[5] as T6, values[6] as T7, values[7] as T8, values[8] as T9, values[9] as T10) })

/** Combines the latest values of 12 sources into a Tuple12. */
@Suppress("UNCHECKED_CAST")
fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, T6 : Any, T7 : Any, T8 : Any, T9 : Any, T10 : Any, T11 : Any, T12 : Any> Observables.combineLatest(source1: ObservableSource<T1>, source2: ObservableSource<T2>, source3: ObservableSource<T3>, source4: ObservableSource<T4>, source5: ObservableSource<T5>, source6: ObservableSource<T6>, source7: ObservableSource<T7>, source8: ObservableSource<T8>, source9: ObservableSource<T9>, source10: ObservableSource<T10>, source11: ObservableSource<T11>, source12: ObservableSource<T12>): Observable<Tuple12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12>> =
    Observable.combineLatest(listOf(source1, source2, source3, source4, source5, source6, source7, source8, source9, source10, source11, source12), Function<Array<Any>, Tuple12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12>> { values -> Tuple12(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5, values[5] as T6, values[6] as T7, values[7] as T8, values[8] as T9, values[9] as T10, values[10] as T11, values[11] as T12) })

/** Combines the latest values of 11 sources into a Tuple11. */
@Suppress("UNCHECKED_CAST")
fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, T6 : Any, T7 : Any, T8 : Any, T9 : Any, T10 : Any, T11 : Any> Observables.combineLatest(source1: ObservableSource<T1>, source2: ObservableSource<T2>, source3: ObservableSource<T3>, source4: ObservableSource<T4>, source5: ObservableSource<T5>, source6: ObservableSource<T6>, source7: ObservableSource<T7>, source8: ObservableSource<T8>, source9: ObservableSource<T9>, source10: ObservableSource<T10>, source11: ObservableSource<T11>): Observable<Tuple11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11>> =
    Observable.combineLatest(listOf(source1, source2, source3, source4, source5, source6, source7, source8, source9, source10, source11), Function<Array<Any>, Tuple11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11>> { values -> Tuple11(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5, values[5] as T6, values[6] as T7, values[7] as T8, values[8] as T9, values[9] as T10, values[10] as T11) })
