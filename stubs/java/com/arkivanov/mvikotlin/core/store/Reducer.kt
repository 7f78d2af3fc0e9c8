// Stand-in for MVIKotlin 2.x (com.arkivanov.mvikotlin:mvikotlin), not served by Maven Central: Reducer.
package com.arkivanov.mvikotlin.core.store

fun interface Reducer<State, in Result> {
    fun State.reduce(result: Result): State
}
