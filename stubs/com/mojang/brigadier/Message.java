// Stand-in for Brigadier's com.mojang.brigadier.Message (host library, not part of the mod).
package com.mojang.brigadier;

/** A text that a command shows. */
public interface Message {
    String getString();
}
