// Stand-in for Cicerone 5.x (ru.terrakok.cicerone:cicerone), not served by Maven Central.
package ru.terrakok.cicerone.commands;

/**
 * A navigation command, applied by a {@link ru.terrakok.cicerone.Navigator}.
 */
public interface Command {
}
