/*
 * Exercises ModifierPipeline. Random operations stay within their range and repeat under the same
 * seed. Modifiers run sorted by operation, then by highest priority, with disabled ones dropped.
 * Conditions are looked up in ConditionRegistry first and the context decides the rest. A
 * PropertyModifyEvent listener can cancel or replace the value that CoreDefinition.applyModifiers
 * stores.
 */
package Zenvedor.threxioncore.api.modifier;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.data.CoreDefinition;
import Zenvedor.threxioncore.api.event.PropertyModifyEvent;
import Zenvedor.threxioncore.api.property.PropertyValue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraftforge.common.MinecraftForge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModifierTest {
    private static final PropertyId P = PropertyId.parse("test:p");

    private static Modifier.Builder mod(String id, ModifierOperation operation) {
        return Modifier.builder(id, P, operation);
    }

    @BeforeAll
    static void listen() {
        // Registered once for the class and reacting to only two ids, so every other modifier
        // passes through unchanged.
        MinecraftForge.EVENT_BUS.addListener((PropertyModifyEvent e) -> {
            if (e.getModifier().getId().equals("test:cancel")) e.setCanceled(true);
            if (e.getModifier().getId().equals("test:change")) e.setComputedValue(99);
        });
    }

    @Test
    void randomOperationsLandWithinTheirRange() {
        // The bounds are given high then low, yet the draw still falls in 2 to 4, so 10 becomes 12
        // to 14.
        Modifier add = mod("test:radd", ModifierOperation.RANDOM_ADD).range(4, 2).build();
        // The factor is drawn between 2 and 3, so 10 becomes 20 to 30.
        Modifier multiply = mod("test:rmul", ModifierOperation.RANDOM_MULTIPLY).range(2, 3).build();
        Set<Double> draws = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            double added = ModifierPipeline.apply(10, List.of(add));
            assertTrue(added >= 12 && added <= 14, "random_add " + added);
            draws.add(added);
            double multiplied = ModifierPipeline.apply(10, List.of(multiply));
            assertTrue(multiplied >= 20 && multiplied <= 30, "random_multiply " + multiplied);
        }
        // More than one distinct sum over 200 draws shows the added amount really varies.
        assertTrue(draws.size() > 1);
        // Equal bounds give that value, so 10 + 3 = 13.
        assertEquals(13, ModifierPipeline.apply(10, List.of(mod("test:fixed", ModifierOperation.RANDOM_ADD).range(3, 3).build())));

        List<Modifier> both = List.of(add, multiply);
        // Seeding both calls with 7 must give equal results. The add then multiply bounds the
        // value between (10 + 2) * 2 = 24 and (10 + 4) * 3 = 42.
        PropertyValue first = ModifierPipeline.apply(PropertyValue.ofNumber(10), both, ModifierContext.withRandom(new Random(7)));
        assertEquals(first, ModifierPipeline.apply(PropertyValue.ofNumber(10), both, ModifierContext.withRandom(new Random(7))));
        assertTrue(first.asDouble() >= 24 && first.asDouble() <= 42);
    }

    @Test
    void modifiersRunByOperationThenHighestPriority() {
        Modifier set = mod("test:set", ModifierOperation.SET).amount(5).build();
        Modifier addLow = mod("test:add_low", ModifierOperation.ADD).amount(1).priority(1).build();
        Modifier addHigh = mod("test:add_high", ModifierOperation.ADD).amount(10).priority(9).build();
        Modifier multiply = mod("test:mul", ModifierOperation.MULTIPLY).amount(2).priority(99).build();
        Modifier disabled = mod("test:off", ModifierOperation.ADD).amount(100).enabled(false).build();
        List<Modifier> all = List.of(multiply, addLow, disabled, set, addHigh);

        // SET comes first, then the ADDs by highest priority (9 before 1), then MULTIPLY despite
        // its priority 99. The disabled modifier is left out.
        assertEquals(List.of(set, addHigh, addLow, multiply), ModifierPipeline.sort(all));
        // From 0: set 5, add 10 gives 15, add 1 gives 16, times 2 gives 32. The disabled +100
        // never applies.
        assertEquals(32, ModifierPipeline.apply(0, all));
    }

    @Test
    void conditionsComeFromTheRegistryElseTheContext() {
        // A condition registered for test:never refuses every modifier it guards.
        ConditionRegistry.register("test:never", (modifier, context) -> false);
        Modifier never = mod("test:a", ModifierOperation.ADD).amount(1).condition("test:never").build();
        Modifier byContext = mod("test:b", ModifierOperation.ADD).amount(10).condition("test:unregistered").build();
        Modifier plain = mod("test:c", ModifierOperation.ADD).amount(100).build();
        List<Modifier> all = List.of(never, byContext, plain);

        // The empty context refuses the unregistered condition, so only the unconditioned +100
        // applies.
        assertEquals(PropertyValue.ofNumber(100), ModifierPipeline.apply(PropertyValue.ofNumber(0), all, ModifierContext.empty()));
        // The context's test decides conditions not in the registry. Allowing all lets test:b add
        // 10, but test:a is still refused by its registered condition: 0 + 10 + 100 = 110.
        ModifierContext allowAll = new ModifierContext(null, null, modifier -> true);
        // An int input comes back as an int value.
        assertEquals(PropertyValue.ofInt(110), ModifierPipeline.apply(PropertyValue.ofInt(0), all, allowAll));
        // A string value passes through the numeric modifiers unchanged.
        assertEquals(PropertyValue.ofString("x"), ModifierPipeline.apply(PropertyValue.ofString("x"), all, allowAll));
    }

    @Test
    void propertyModifyEventCanCancelOrChangeTheResult() {
        CoreDefinition def = CoreDefinition.builder(PropertyId.parse("test:def")).property(P, PropertyValue.ofInt(4)).build();

        // The property holds int 4; times 1.6 is 6.4, and the value stored is int 6.
        assertTrue(def.applyModifiers(P, List.of(mod("test:plain", ModifierOperation.MULTIPLY).amount(1.6).build())));
        assertEquals(PropertyValue.ofInt(6), def.getProperties().get(P).get());
        // The listener cancels test:cancel, so applyModifiers returns false and the stored 6 is
        // kept.
        assertFalse(def.applyModifiers(P, List.of(mod("test:cancel", ModifierOperation.ADD).amount(1).build())));
        assertEquals(PropertyValue.ofInt(6), def.getProperties().get(P).get());
        // The listener replaces the computed 7 with 99, which is what gets stored.
        assertTrue(def.applyModifiers(P, List.of(mod("test:change", ModifierOperation.ADD).amount(1).build())));
        assertEquals(PropertyValue.ofInt(99), def.getProperties().get(P).get());
    }
}
