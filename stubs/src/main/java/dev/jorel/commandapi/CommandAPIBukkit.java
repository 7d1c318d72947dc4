// Stand-in for the host: only what this plug-in calls.
package dev.jorel.commandapi;

import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;

import net.kyori.adventure.text.Component;

public final class CommandAPIBukkit {
    public static WrapperCommandSyntaxException failWithAdventureComponent(Component message) {
        return new WrapperCommandSyntaxException(message);
    }
}
