/*
 * Checks that TransferPolicy applies each rule to its target with COPY, ADD, MULTIPLY and IGNORE,
 * and that a TransferEvent listener can cancel or replace a rule's result. Also checks that
 * properties whose schema is not persistent are skipped by both the bulk copy and single
 * transfers.
 */
package Zenvedor.threxioncore.api.transfer;

import Zenvedor.threxioncore.CoreRegistries;
import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.event.TransferEvent;
import Zenvedor.threxioncore.api.property.DefaultPropertyContainer;
import Zenvedor.threxioncore.api.property.PropertySchema;
import Zenvedor.threxioncore.api.property.PropertyValue;

import org.junit.jupiter.api.Test;

import java.util.Map;

import net.minecraftforge.common.MinecraftForge;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TransferTest {
    private static PropertyId id(String id) {
        return PropertyId.parse(id);
    }

    private static DefaultPropertyContainer container(String... idsAndValues) {
        DefaultPropertyContainer container = new DefaultPropertyContainer();
        // The arguments come as id, value pairs; each value is parsed and stored as a number.
        for (int i = 0; i < idsAndValues.length; i += 2) {
            container.set(id(idsAndValues[i]), PropertyValue.ofNumber(Double.parseDouble(idsAndValues[i + 1])));
        }
        return container;
    }

    @Test
    void policyWritesEachRuleAndHonoursTheTransferEvent() {
        // The listener keys on the target id: it cancels the rule writing test:cancelled and sets
        // test:changed's result to the source value plus 40.
        MinecraftForge.EVENT_BUS.addListener((TransferEvent e) -> {
            if (e.getTransfer().getTarget().equals(id("test:cancelled"))) e.setCanceled(true);
            if (e.getTransfer().getTarget().equals(id("test:changed"))) e.setComputedValue(e.getSourceValue() + 40);
        });
        TransferPolicy policy = TransferPolicy.builder("test:policy")
                .add(Transfer.builder("test:copy", id("test:src"), id("test:copy"), TransferOperation.COPY).factor(2).build())
                .add(id("test:src"), id("test:add"), TransferOperation.ADD)
                .add(id("test:src"), id("test:mul"), TransferOperation.MULTIPLY)
                .add(id("test:src"), id("test:ignored"), TransferOperation.IGNORE)
                .add(id("test:src"), id("test:cancelled"), TransferOperation.COPY)
                .add(id("test:src"), id("test:changed"), TransferOperation.COPY)
                .build();
        DefaultPropertyContainer target = container("test:copy", "10", "test:add", "10", "test:mul", "10",
                "test:ignored", "10", "test:cancelled", "10");

        // Source 3 against targets of 10. COPY with factor 2 writes 6, ADD gives 13, MULTIPLY 30,
        // IGNORE and the cancelled copy leave 10, and test:changed, absent before, becomes 3 + 40
        // = 43.
        policy.apply(container("test:src", "3"), target);

        assertEquals(Map.of(id("test:copy"), PropertyValue.ofNumber(6), id("test:add"), PropertyValue.ofNumber(13),
                id("test:mul"), PropertyValue.ofNumber(30), id("test:ignored"), PropertyValue.ofNumber(10),
                id("test:cancelled"), PropertyValue.ofNumber(10), id("test:changed"), PropertyValue.ofNumber(43)),
                target.asMap());
    }

    @Test
    void nonPersistentPropertiesAreNotTransferred() {
        // A schema with persistent false marks test:temp as a property that transfers skip.
        CoreRegistries.PROPERTIES.register(id("test:temp"),
                PropertySchema.builder(id("test:temp")).persistent(false).build());
        DefaultPropertyContainer source = container("test:temp", "1", "test:keep", "2");

        DefaultPropertyContainer copied = new DefaultPropertyContainer();
        Transfer.transferPersistentProperties(source, copied);
        // Only test:keep is copied; test:temp is left behind.
        assertEquals(Map.of(id("test:keep"), PropertyValue.ofNumber(2)), copied.asMap());

        DefaultPropertyContainer target = new DefaultPropertyContainer();
        TransferContext context = new TransferContext(source, target);
        // The copy from test:temp writes nothing. The ADD takes 2 times factor 3 into an absent
        // test:sum, giving 6.
        Transfer.builder("test:t1", id("test:temp"), id("test:out"), TransferOperation.COPY).build().apply(context);
        Transfer.builder("test:t2", id("test:keep"), id("test:sum"), TransferOperation.ADD).factor(3).build().apply(context);
        assertEquals(Map.of(id("test:sum"), PropertyValue.ofNumber(6)), target.asMap());
    }
}
