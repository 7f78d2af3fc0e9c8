// Stand-in for Cicerone 5.x (ru.terrakok.cicerone:cicerone), not served by Maven Central.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

/**
 * Applies navigation commands to the screen host it belongs to.
 */
public interface Navigator {
    void applyCommands(Command[] commands);
}
