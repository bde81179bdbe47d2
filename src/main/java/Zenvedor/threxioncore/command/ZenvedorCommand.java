/*
 * Registers the /scan and /zenvedor command trees on the dispatcher from a RegisterCommandsEvent
 * and routes each leaf to a private handler that answers through the shared send helper. Handlers
 * read the static CoreRegistries, call ReloadManager, DebugApi or ScanManager, or rewrite the
 * config file on disk and reload ZenvedorConfig. Each handler returns 1 when it finished its work
 * and 0 when it reported a failure, and that number becomes the command's result.
 */
package Zenvedor.threxioncore.command;

import Zenvedor.threxioncore.CoreRegistries;
import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.debug.DebugApi;
import Zenvedor.threxioncore.api.debug.DebugChain;
import Zenvedor.threxioncore.api.reload.ReloadManager;
import Zenvedor.threxioncore.api.scan.ScanContext;
import Zenvedor.threxioncore.api.scan.ScanManager;
import Zenvedor.threxioncore.api.scan.ScanResult;
import Zenvedor.threxioncore.config.JsoncLoader;
import Zenvedor.threxioncore.config.ZenvedorConfig;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;

public final class ZenvedorCommand {
    private ZenvedorCommand() {}

    /** Register /zenvedor and /scan on the provided dispatcher event. */
    public static void register(RegisterCommandsEvent event) {
        var dispatcher = event.getDispatcher();

        // The scan command is reachable both at top level and as /zenvedor scan, and both run
        // doScan.
        dispatcher.register(Commands.m_82127_("scan")
                .requires(src -> src.m_6761_(2))
                .executes(ctx -> doScan(ctx.getSource())));

        // The requires check sits on the root literal, so every subcommand below inherits it and
        // none repeats it. The chain arguments use StringArgumentType.string(), whose unquoted
        // form does not accept a colon, so a namespaced id must be typed in quotes, e.g. /zenvedor
        // chain "a:b" "a:c".
        dispatcher.register(Commands.m_82127_("zenvedor")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("reload")
                        .executes(ctx -> doReload(ctx.getSource())))
                .then(Commands.m_82127_("config")
                        .executes(ctx -> doConfig(ctx.getSource())))
                .then(Commands.m_82127_("list")
                        .then(Commands.m_82127_("properties")
                                .executes(ctx -> doList(ctx.getSource(), "properties")))
                        .then(Commands.m_82127_("definitions")
                                .executes(ctx -> doList(ctx.getSource(), "definitions")))
                        .then(Commands.m_82127_("modifiers")
                                .executes(ctx -> doList(ctx.getSource(), "modifiers")))
                        .then(Commands.m_82127_("transfers")
                                .executes(ctx -> doList(ctx.getSource(), "transfers")))
                        .then(Commands.m_82127_("integrations")
                                .executes(ctx -> doList(ctx.getSource(), "integrations")))
                        .then(Commands.m_82127_("scanproviders")
                                .executes(ctx -> doList(ctx.getSource(), "scanproviders"))))
                .then(Commands.m_82127_("chain")
                        .then(Commands.m_82129_("definition", StringArgumentType.string())
                                .then(Commands.m_82129_("property", StringArgumentType.string())
                                        .executes(ctx -> doChain(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "definition"),
                                                StringArgumentType.getString(ctx, "property"))))))
                .then(Commands.m_82127_("scan")
                        .executes(ctx -> doScan(ctx.getSource())))
                .then(Commands.m_82127_("debug")
                        .then(Commands.m_82127_("on")
                                .executes(ctx -> doDebug(ctx.getSource(), true)))
                        .then(Commands.m_82127_("off")
                                .executes(ctx -> doDebug(ctx.getSource(), false)))));
    }

    /**
     * Runs the reload synchronously between the two messages, so "Reload complete." is only sent
     * once ReloadManager.reload() has returned without throwing.
     */
    private static int doReload(CommandSourceStack src) {
        send(src, "Reloading ZenvedorCore...");
        ReloadManager.reload();
        send(src, "Reload complete.");
        return 1;
    }

    /**
     * Sends the config object's toString output unchanged, so what appears in chat depends
     * entirely on that method.
     */
    private static int doConfig(CommandSourceStack src) {
        send(src, ZenvedorConfig.get().toString());
        return 1;
    }

    /**
     * Builds one multi-line message with a header holding the registry size, then one indented
     * line per entry. For example, two property schemas give "Property schemas (2):" followed by
     * two lines of the form "  id type=... default=...".
     */
    private static int doList(CommandSourceStack src, String category) {
        StringBuilder sb = new StringBuilder();
        switch (category) {
            case "properties" -> {
                sb.append("Property schemas (").append(CoreRegistries.PROPERTIES.size()).append("):\n");
                CoreRegistries.PROPERTIES.entries().forEach((id, schema) ->
                        sb.append("  ").append(id).append(" type=").append(schema.getType())
                                .append(" default=").append(schema.getDefaultValue()).append('\n'));
            }
            case "definitions" -> {
                sb.append("Definitions (").append(CoreRegistries.DEFINITIONS.size()).append("):\n");
                CoreRegistries.DEFINITIONS.values().forEach(def ->
                        sb.append("  ").append(def.getId())
                                .append(" props=").append(def.getProperties().size()).append('\n'));
            }
            case "modifiers" -> {
                sb.append("Modifiers (").append(CoreRegistries.MODIFIERS.size()).append("):\n");
                CoreRegistries.MODIFIERS.values().forEach(m ->
                        sb.append("  ").append(m.getId()).append(" -> ").append(m.getTarget())
                                .append(" ").append(m.getOperation())
                                .append(" pri=").append(m.getPriority()).append('\n'));
            }
            case "transfers" -> {
                sb.append("Transfers (").append(CoreRegistries.TRANSFERS.size()).append("):\n");
                CoreRegistries.TRANSFERS.values().forEach(t ->
                        sb.append("  ").append(t.getId()).append(" ")
                                .append(t.getSource()).append(" -> ").append(t.getTarget())
                                .append(" ").append(t.getOperation()).append('\n'));
            }
            case "integrations" -> {
                sb.append("Integrations (").append(CoreRegistries.INTEGRATIONS.size()).append("):\n");
                CoreRegistries.INTEGRATIONS.values().forEach(i ->
                        sb.append("  ").append(i.getId()).append(" available=")
                                .append(i.isAvailable()).append('\n'));
            }
            case "scanproviders" -> {
                sb.append("ScanProviders (").append(CoreRegistries.SCAN_PROVIDERS.size()).append("):\n");
                CoreRegistries.SCAN_PROVIDERS.values().forEach(p ->
                        sb.append("  ").append(p.getId()).append(" available=")
                                .append(p.isAvailable()).append('\n'));
            }
            // Every literal registered under list passes a category matched above, so this branch
            // only runs if a new literal is added without a matching case; it sends the error and
            // skips the final send.
            default -> {
                send(src, "Unknown category: " + category);
                return 0;
            }
        }
        send(src, sb.toString());
        return 1;
    }

    /**
     * Both ids pass isValid before either is parsed, so parse only ever receives strings that
     * passed the check. Only the definition must be registered; the property id is handed to
     * DebugApi whether or not a schema exists for it.
     */
    private static int doChain(CommandSourceStack src, String definitionId, String propertyId) {
        if (!PropertyId.isValid(definitionId)) {
            send(src, "Invalid definition id: " + definitionId);
            return 0;
        }
        if (!PropertyId.isValid(propertyId)) {
            send(src, "Invalid property id: " + propertyId);
            return 0;
        }
        PropertyId defId = PropertyId.parse(definitionId);
        var defOpt = CoreRegistries.DEFINITIONS.get(defId);
        if (defOpt.isEmpty()) {
            send(src, "Definition not found: " + definitionId);
            return 0;
        }
        DebugChain chain = DebugApi.computeChain(defOpt.get(), PropertyId.parse(propertyId));
        send(src, chain.format());
        return 1;
    }

    /**
     * The source must have an entity; only a Player supplies a stack, and any other entity falls
     * back to ItemStack.f_41583_, which then fails the m_41619_ check and gets the hold-an-item
     * message.
     */
    private static int doScan(CommandSourceStack src) {
        if (src.m_81373_() == null) {
            send(src, "Scan requires an entity source.");
            return 0;
        }
        Entity sender = src.m_81373_();
        ItemStack stack = (sender instanceof Player player) ? player.m_21205_() : ItemStack.f_41583_;
        if (stack.m_41619_()) {
            send(src, "Hold an item in your main hand to scan it.");
            return 0;
        }
        // The context carries the stack plus the source's m_81372_ value under the key "level",
        // which providers can read from it.
        ScanResult result = ScanManager.scan(
                new ScanContext(stack).with("level", src.m_81372_()));
        // An empty scan still returns 1, since the scan itself ran and only found nothing.
        if (result.isEmpty()) {
            send(src, "No Zenvedor properties detected.");
            return 1;
        }
        send(src, result.format());
        return 1;
    }

    /**
     * Toggles debug by editing the config file itself rather than in-memory state, then reloads so
     * the running config matches what is on disk.
     */
    private static int doDebug(CommandSourceStack src, boolean enabled) {
        try {
            Path path = ZenvedorConfig.configPath();
            JsonObject obj = JsoncLoader.parseObject(Files.readString(path));
            // A null parse result is replaced by an empty object, so the file is rebuilt with just
            // the debug keys.
            if (obj == null) {
                obj = new JsonObject();
            }
            // The flag is written in two places: the top-level "debug" key and "debug" inside
            // debug_config. If debug_config exists but is not an object, the else branch replaces
            // it with a new object.
            obj.addProperty("debug", enabled);
            if (obj.has("debug_config") && obj.get("debug_config").isJsonObject()) {
                obj.getAsJsonObject("debug_config").addProperty("debug", enabled);
            } else {
                JsonObject dc = new JsonObject();
                dc.addProperty("debug", enabled);
                obj.add("debug_config", dc);
            }
            // The whole object is written back as pretty-printed JSON by Gson, so the file holds
            // only what the parsed object contains.
            Files.writeString(path, new GsonBuilder().setPrettyPrinting().create()
                    .toJson(obj));
            // Reloading after the write is what makes the change take effect; without it the file
            // and the live config would disagree until the next reload.
            ZenvedorConfig.load();
            send(src, "Debug " + (enabled ? "enabled" : "disabled") + " and config reloaded.");
            return 1;
        } catch (IOException e) {
            send(src, "Failed to update config: " + e.getMessage());
            return 0;
        }
    }

    private static void send(CommandSourceStack src, String message) {
        src.m_288197_(() -> Component.m_237113_(message), false);
    }
}
