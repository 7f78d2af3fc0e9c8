// Stand-in for the Cybertonica anti-fraud SDK (com.cybertonica.sdk), vendor-distributed and not
// served by Maven Central. Keeps the application context and the switched-off data kinds.
package com.cybertonica.sdk;

import android.app.Application;

import java.util.EnumSet;

public final class Cybertonica {
    public enum Type { INSTALLED_APPS }

    private static final Cybertonica INSTANCE = new Cybertonica();

    private final EnumSet<Type> disabled = EnumSet.noneOf(Type.class);
    private Application applicationContext;

    private Cybertonica() { }

    public static Cybertonica getInstance() {
        return INSTANCE;
    }

    public synchronized void disableDataGathering(Type type) {
        disabled.add(type);
    }

    public synchronized boolean isDataGatheringDisabled(Type type) {
        return disabled.contains(type);
    }

    public synchronized void setApplicationContext(Application application) {
        this.applicationContext = application;
    }

    public synchronized Application getApplicationContext() {
        return applicationContext;
    }
}
