package Zenvedor.threxioncore;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.data.DefaultScanProvider;
import Zenvedor.threxioncore.data.ZenvedorDataLoader;
import Zenvedor.threxioncore.network.NetworkManager;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ZenvedorCore -- Mod entry point.
 */
@Mod(ZenvedorCore.MODID)
public class ZenvedorCore {

    public static final String MODID = "threxioncore";
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    public ZenvedorCore() {
        // Only the mod-bus listener is added here. Game-bus handlers live in ZenvedorForgeEvents,
        // which registers itself by annotation.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        modBus.addListener(this::commonSetup);
    }

    // -----------------------------------------------------------------------
    // Common setup
    // -----------------------------------------------------------------------
    private void commonSetup(final FMLCommonSetupEvent event) {
        // Registers the network channel, performs the initial data load and
        // installs the default definitions scan provider if none is present.
        event.enqueueWork(() -> {
            // Runs inside enqueueWork, so it executes on the main thread after parallel setup. The
            // channel is registered before the first load.
            NetworkManager.register();
            ZenvedorDataLoader.initialLoad();

            // Installs the default only when no provider already holds threxioncore:definitions,
            // so one registered earlier in setup or during initialLoad is kept.
            if (!CoreRegistries.SCAN_PROVIDERS.contains(
                    PropertyId.of(ZenvedorConstants.MODID, "definitions"))) {
                CoreRegistries.SCAN_PROVIDERS.register(
                        PropertyId.of(ZenvedorConstants.MODID, "definitions"),
                        new DefaultScanProvider());
            }
        });
    }
}
