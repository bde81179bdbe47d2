/*
 * Posts an AlchemyEffectEvent and an ItemProductionEvent on the Forge game bus and checks, in
 * order, what three listeners hear.
 */
package Zenvedor.threxioncore.api.event;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

class EventsTest {

    @Test
    void downstreamEventsArePostedAndHeardOnTheGameBus() {
        List<String> heard = new ArrayList<>();
        // Both events reach this ZenvedorEvent listener. It was registered first, so for each post
        // their type string comes before the specific listener's entry.
        MinecraftForge.EVENT_BUS.addListener((ZenvedorEvent e) -> heard.add(e.getType()));
        MinecraftForge.EVENT_BUS.addListener((AlchemyEffectEvent e) ->
                heard.add(e.getEffectId() + " " + e.getPropertyModifiers().get(0).property()));
        MinecraftForge.EVENT_BUS.addListener((ItemProductionEvent e) -> heard.add(e.getCause()));

        ServerPlayer player = new ServerPlayer();
        AlchemyEffectEvent effect = new AlchemyEffectEvent(player, new ItemStack(1), "test:burn", null,
                List.of(new AlchemyEffectEvent.PropertyModifier("test:heat", "add", 1, 0, 0)));
        ItemProductionEvent production = new ItemProductionEvent(new ItemStack(1), null, player);
        // post returns false because no listener cancels either event.
        assertFalse(MinecraftForge.EVENT_BUS.post(effect));
        assertFalse(MinecraftForge.EVENT_BUS.post(production));

        // "unknown" is what getCause gives for the production event built above.
        assertEquals(List.of("alchemy_effect", "test:burn test:heat", "item_production", "unknown"), heard);
        // ItemProductionEvent cannot be cancelled: setCanceled throws instead.
        assertThrows(UnsupportedOperationException.class, () -> production.setCanceled(true));
    }
}
