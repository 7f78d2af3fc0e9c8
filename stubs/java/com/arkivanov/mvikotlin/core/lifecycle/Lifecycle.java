// Stand-in for MVIKotlin 2.x (com.arkivanov.mvikotlin:mvikotlin), not served by Maven Central: Lifecycle.
// Written in Java so that Lifecycle.Callbacks has default methods callable from Java and Kotlin.
package com.arkivanov.mvikotlin.core.lifecycle;

public interface Lifecycle {
    State getState();

    void subscribe(Callbacks callbacks);

    void unsubscribe(Callbacks callbacks);

    enum State { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

    interface Callbacks {
        default void onCreate() { }

        default void onStart() { }

        default void onResume() { }

        default void onPause() { }

        default void onStop() { }

        default void onDestroy() { }
    }
}
