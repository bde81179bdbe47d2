package Zenvedor.threxioncore;

import Zenvedor.threxioncore.api.data.DefinitionRegistry;
import Zenvedor.threxioncore.api.integration.IntegrationRegistry;
import Zenvedor.threxioncore.api.modifier.ModifierRegistry;
import Zenvedor.threxioncore.api.property.PropertyRegistry;
import Zenvedor.threxioncore.api.scan.ScanProviderRegistry;
import Zenvedor.threxioncore.api.transfer.TransferRegistry;

/**
 * Central holder for all Zenvedor runtime registries.
 *
 * <p>Each registry is a singleton instance created at class-load time.</p>
 */
public final class CoreRegistries {

    /**
     * All six registries are built together the first time any field here is read, in declaration
     * order, and the final fields mean none is ever swapped for another instance.
     */
    private CoreRegistries() {
        // static holder -- not instantiable
    }

    /** Property Schema Registry. */
    public static final PropertyRegistry PROPERTIES = new PropertyRegistry();

    /** Definition Registry. */
    public static final DefinitionRegistry DEFINITIONS = new DefinitionRegistry();

    /** Modifier Registry. */
    public static final ModifierRegistry MODIFIERS = new ModifierRegistry();

    /** Transfer Registry. */
    public static final TransferRegistry TRANSFERS = new TransferRegistry();

    /** Scan Provider Registry. */
    public static final ScanProviderRegistry SCAN_PROVIDERS = new ScanProviderRegistry();

    /** Integration Registry. */
    public static final IntegrationRegistry INTEGRATIONS = new IntegrationRegistry();

}
