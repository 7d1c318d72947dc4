// Stand-in for the host: only what this plug-in calls.
package dev.jorel.commandapi.exceptions;

import net.kyori.adventure.text.Component;

public class WrapperCommandSyntaxException extends Exception {
    private final Component component;

    public WrapperCommandSyntaxException(Component component) {
        this.component = component;
    }

    public Component getComponent() {
        return component;
    }
}
