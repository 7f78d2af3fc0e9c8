/*
 * MVIKotlin store contract whose three type arguments are BaseLabel, StoreMessage and BaseState,
 * declared here together with BaseAction and its single subclass.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.store.Store;

public interface ScreenStore extends Store<ScreenStore.BaseLabel, ScreenStore.StoreMessage, ScreenStore.BaseState> {
    abstract class BaseAction {
        public static final class DefaultAction extends BaseAction {
            /**
             * Single shared instance; the class has no fields, so instances would carry nothing to
             * tell apart.
             */
            public static final BaseAction.DefaultAction INSTANCE = new BaseAction.DefaultAction();
        }
    }

    final class StoreMessage {
        public static final StoreMessage INSTANCE = new StoreMessage();
    }

    abstract class BaseLabel {
    }

    abstract class BaseState {

        public static final class OpenSplashState extends BaseState {
            public final boolean inBottomSheet;

            public final String toString() {
                // Text starts with OpenSplash(inBottomSheet=, then the flag and a closing
                // parenthesis, joined through StringAppendUtils.
                return StringAppendUtils.appendBooleanChar(new StringBuilder("OpenSplash(inBottomSheet="), this.inBottomSheet, ')');
            }

            public final boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return (other instanceof OpenSplashState) && this.inBottomSheet == ((OpenSplashState) other).inBottomSheet;
            }

            /**
             * Gives 1 for true and 0 for false, matching equals, which compares only this flag.
             */
            public final int hashCode() {
                boolean z = this.inBottomSheet;
                if (z) {
                    return 1;
                }
                return z ? 1 : 0;
            }

            public OpenSplashState(boolean z) {
                super();
                this.inBottomSheet = z;
            }
        }
    }
}
