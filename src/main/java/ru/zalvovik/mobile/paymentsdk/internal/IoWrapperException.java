/*
 * IOException subtype that keeps a message and the causing exception, so the failure can travel
 * where I/O errors are expected.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.io.IOException;

public final class IoWrapperException extends IOException {

    public IoWrapperException(String message, Exception cause) {
        super(message, cause);
    }
}
