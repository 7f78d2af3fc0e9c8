// Stand-in for Cicerone 5.x (ru.terrakok.cicerone:cicerone), not served by Maven Central.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

/**
 * Base of the app's routers: sends commands to the command buffer of its Cicerone.
 */
public abstract class BaseRouter {
    private final CommandBuffer commandBuffer;

    public BaseRouter() {
        this.commandBuffer = new CommandBuffer();
    }

    CommandBuffer getCommandBuffer() {
        return commandBuffer;
    }

    protected void executeCommands(Command... commands) {
        commandBuffer.executeCommands(commands);
    }
}
