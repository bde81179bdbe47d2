// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException (host library, not part of the mod).
package com.mojang.brigadier.exceptions;

/** Input that no command matches, or that the source may not run. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
