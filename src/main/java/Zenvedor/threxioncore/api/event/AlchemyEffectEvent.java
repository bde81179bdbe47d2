package Zenvedor.threxioncore.api.event;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Alchemy effect event: carries an effect applied to an entity from an item stack,
 * with the property modifiers the effect produces.
 */
public final class AlchemyEffectEvent extends ZenvedorEvent {

    /** A property modifier produced by an effect (pure data). */
    public record PropertyModifier(String property, String operation, double amount,
                                   double min, double max) {}

    private final LivingEntity entity;
    private final ItemStack source;
    private final String effectId;
    private final String displayName;
    private final List<PropertyModifier> propertyModifiers;

    /**
     * Constructs an effect event.
     *
     * @param entity            the host entity
     * @param source            the item stack bearing the effect
     * @param effectId          the effect id
     * @param displayName       the effect display name
     * @param propertyModifiers the property modifiers of the effect (may be null or empty)
     */
    public AlchemyEffectEvent(LivingEntity entity, ItemStack source, String effectId,
            String displayName, List<PropertyModifier> propertyModifiers) {
        // This tag is what getType returns for every alchemy effect event.
        super("alchemy_effect");
        this.entity = entity;
        this.source = source;
        this.effectId = effectId;
        // A null display name becomes "". Entity, source and effectId are kept as given and may be
        // null.
        this.displayName = displayName == null ? "" : displayName;
        // A null list becomes empty. The copy is immutable, so handlers cannot add or remove
        // modifiers, and a null element throws NullPointerException.
        this.propertyModifiers = List.copyOf(
                propertyModifiers == null ? List.of() : propertyModifiers);
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public ItemStack getSource() {
        return source;
    }

    public String getEffectId() {
        return effectId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<PropertyModifier> getPropertyModifiers() {
        return propertyModifiers;
    }
}
