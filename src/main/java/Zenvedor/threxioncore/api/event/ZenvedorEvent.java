/*
 * Base for these events, each holding a fixed type string that its subclass passes to the
 * constructor.
 */
package Zenvedor.threxioncore.api.event;

import net.minecraftforge.eventbus.api.Event;

/** Base class for ZenvedorCore events. */
public abstract class ZenvedorEvent extends Event {

    private final String type;

    protected ZenvedorEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
