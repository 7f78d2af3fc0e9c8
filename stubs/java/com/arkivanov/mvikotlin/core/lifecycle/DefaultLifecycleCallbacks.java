// Stand-in for MVIKotlin 2.x (com.arkivanov.mvikotlin:mvikotlin), not served by Maven Central:
// DefaultLifecycleCallbacks. Java with a nested DefaultImpls, as Kotlin's interface bodies compile
// for Java callers (DefaultLifecycleCallbacks.DefaultImpls.onX(this)).
package com.arkivanov.mvikotlin.core.lifecycle;

public interface DefaultLifecycleCallbacks extends Lifecycle.Callbacks {
    @Override
    default void onCreate() { DefaultImpls.onCreate(this); }

    @Override
    default void onStart() { DefaultImpls.onStart(this); }

    @Override
    default void onResume() { DefaultImpls.onResume(this); }

    @Override
    default void onPause() { DefaultImpls.onPause(this); }

    @Override
    default void onStop() { DefaultImpls.onStop(this); }

    @Override
    default void onDestroy() { DefaultImpls.onDestroy(this); }

    final class DefaultImpls {
        private DefaultImpls() { }

        public static void onCreate(DefaultLifecycleCallbacks self) { }

        public static void onStart(DefaultLifecycleCallbacks self) { }

        public static void onResume(DefaultLifecycleCallbacks self) { }

        public static void onPause(DefaultLifecycleCallbacks self) { }

        public static void onStop(DefaultLifecycleCallbacks self) { }

        public static void onDestroy(DefaultLifecycleCallbacks self) { }
    }
}
