/*
 * Checks the order in which DefaultPropertyContainer posts read and write events. Also checks that
 * ItemStackPropertyContainer keeps values in the stack's NBT: a new container over the same stack
 * reads back each value type, and it also reads tags put directly into the stored compound.
 */
package Zenvedor.threxioncore.api.property;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.event.PropertyReadEvent;
import Zenvedor.threxioncore.api.event.PropertyWriteEvent;
import Zenvedor.threxioncore.api.modifier.Modifier;
import Zenvedor.threxioncore.api.modifier.ModifierOperation;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PropertyContainerTest {
    private static final PropertyId P = PropertyId.parse("test:p");

    @Test
    void defaultContainerPostsReadWriteAndModifyEvents() {
        DefaultPropertyContainer container = new DefaultPropertyContainer();
        List<String> events = new ArrayList<>();
        // Both listeners compare the container by identity, so events from any other container on
        // the same bus are ignored.
        MinecraftForge.EVENT_BUS.addListener((PropertyReadEvent e) -> {
            if (e.getContainer() == container) events.add("read " + e.getProperty());
        });
        MinecraftForge.EVENT_BUS.addListener((PropertyWriteEvent e) -> {
            if (e.getContainer() == container) events.add("write " + e.getProperty() + "=" + e.getValue());
        });

        container.set(P, PropertyValue.ofNumber(2));
        container.get(P);
        // modify posts only a write carrying the new value, with no read event, as the expected
        // list shows.
        container.modify(P, Modifier.builder("test:m", P, ModifierOperation.ADD).amount(3).build());

        assertEquals(List.of("write test:p=2.0", "read test:p", "write test:p=5.0"), events);
        // The modify added 3 to the stored 2, giving 5.
        assertEquals(Map.of(P, PropertyValue.ofNumber(5)), container.asMap());
    }

    @Test
    void itemStackContainerKeepsEachValueTypeInTheStacksNbt() {
        ItemStack stack = new ItemStack(1);
        Map<PropertyId, PropertyValue> values = Map.of(PropertyId.parse("test:n"), PropertyValue.ofNumber(1.5),
                PropertyId.parse("test:i"), PropertyValue.ofInt(7), PropertyId.parse("test:b"), PropertyValue.ofBoolean(true),
                PropertyId.parse("test:s"), PropertyValue.ofString("hi"));
        // Each value is set through a container that is not kept, so only the stack holds them
        // afterwards.
        values.forEach(new ItemStackPropertyContainer(stack)::set);

        // A new container over the same stack sees all four values with their types, so the data
        // lives in the stack.
        ItemStackPropertyContainer reread = new ItemStackPropertyContainer(stack);
        values.forEach((id, value) -> assertEquals(Optional.of(value), reread.get(id)));
        assertEquals(values.keySet(), reread.getPropertyIds());

        // The compound under NBT_KEY; tags put into it below are seen by reread without going
        // through a container.
        CompoundTag stored = stack.m_41783_().m_128469_(ItemStackPropertyContainer.NBT_KEY);
        stored.m_128365_("test:int_tag", IntTag.m_128679_(3));
        stored.m_128365_("test:float_tag", FloatTag.m_128566_(0.5f));
        stored.m_128365_("test:compound", new CompoundTag());
        stored.m_128365_("Not An Id", IntTag.m_128679_(1));
        // A raw int tag reads as an int value, a float tag as a number, and a nested compound
        // yields no value.
        assertEquals(Optional.of(PropertyValue.ofInt(3)), reread.get(PropertyId.parse("test:int_tag")));
        assertEquals(Optional.of(PropertyValue.ofNumber(0.5)), reread.get(PropertyId.parse("test:float_tag")));
        assertEquals(Optional.empty(), reread.get(PropertyId.parse("test:compound")));

        // remove drops only test:s. The key set shows the compound tag and the key that is not a
        // valid id stay in place.
        reread.remove(PropertyId.parse("test:s"));
        assertEquals(Set.of("test:n", "test:i", "test:b", "test:int_tag", "test:float_tag", "test:compound", "Not An Id"),
                stored.m_128431_());
        assertEquals(Optional.empty(), reread.get(PropertyId.parse("test:s")));
    }
}
