// Stand-in for Minecraft's net.minecraft.network.chat.Component (host class, not part of the mod).
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

/** A chat text. */
public interface Component extends Message {

    /** literal */
    static Component m_237113_(String text) {
        return () -> text;
    }
}
