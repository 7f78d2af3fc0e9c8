/*
 * Holds the client version as two integer constants, major and minor.
 */
package com.jaldaro.mirpaysdk.client;

public interface Version {
    /**
     * With MINOR this reads as version 1.3.
     */
    public static final int MAJOR = 1;
    public static final int MINOR = 3;
}
