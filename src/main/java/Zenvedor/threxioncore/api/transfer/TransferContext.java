/*
 * Holds the source and target containers that one transfer works on; TransferTest builds one and
 * passes it to Transfer.apply, which reads the source property and writes into the target.
 */
package Zenvedor.threxioncore.api.transfer;

import Zenvedor.threxioncore.api.property.PropertyContainer;

/** The two containers a {@link Transfer} moves a value between. */
public final class TransferContext {

    private final PropertyContainer source;
    private final PropertyContainer target;

    public TransferContext(PropertyContainer source, PropertyContainer target) {
        this.source = source;
        this.target = target;
    }

    public PropertyContainer getSource() {
        return source;
    }

    public PropertyContainer getTarget() {
        return target;
    }
}
