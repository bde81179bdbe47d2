package Zenvedor.threxioncore.api.transfer;

import Zenvedor.threxioncore.api.registry.Registry;

/**
 * Registration slot for {@link Transfer} rules.
 */
public class TransferRegistry extends Registry<Transfer> {
}
