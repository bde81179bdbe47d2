/*
 * Loads the JSON and JSONC files under the configured root into the core registries for
 * properties, definitions, modifiers and transfers, then starts any declared integrations. Both
 * entry points reload the config and then run the same fixed sequence: directories, property
 * schemas, definition loaders, definitions, modifiers, transfers, mod detection, integrations.
 * Each stage lists its folder's files in sorted order and parses and registers them one at a time.
 * Any exception from a file is caught and logged, so one bad file never stops the rest. IDs
 * registered from files are kept in static sets, so a reload can remove exactly those entries and
 * leave code-registered entries in place.
 */
package Zenvedor.threxioncore.data;

import Zenvedor.threxioncore.CoreRegistries;
import Zenvedor.threxioncore.ZenvedorConstants;
import Zenvedor.threxioncore.ZenvedorCore;
import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.data.CoreDefinitionLoader;
import Zenvedor.threxioncore.api.data.Definition;
import Zenvedor.threxioncore.api.data.DefinitionLoader;
import Zenvedor.threxioncore.api.data.DefinitionLoaderRegistry;
import Zenvedor.threxioncore.api.event.DefinitionLoadEvent;
import Zenvedor.threxioncore.api.event.DefinitionReloadEvent;
import Zenvedor.threxioncore.api.event.IntegrationLoadEvent;
import Zenvedor.threxioncore.api.integration.Integration;
import Zenvedor.threxioncore.api.modifier.Modifier;
import Zenvedor.threxioncore.api.modifier.ModifierOperation;
import Zenvedor.threxioncore.api.modifier.ModifierSource;
import Zenvedor.threxioncore.api.property.PropertySchema;
import Zenvedor.threxioncore.api.property.PropertyType;
import Zenvedor.threxioncore.api.transfer.Transfer;
import Zenvedor.threxioncore.api.transfer.TransferOperation;
import Zenvedor.threxioncore.config.JsoncLoader;
import Zenvedor.threxioncore.config.ZenvedorConfig;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;

/**
 * 引导 / 重载总入口：配置 → 目录 → 属性 → 定义装载器 → 定义 → 修改器 → 传播 → 模组检测 → 联动。
 *
 * <p>单个文件加载失败只记 log.error，不中断其余文件与后续阶段的加载。
 */
public final class ZenvedorDataLoader {

    /** 由 JSON 填充的属性定义 id，重载时只清这些，代码注册的永不动。 */
    private static final Set<PropertyId> JSON_SCHEMA_IDS = new HashSet<>();
    /**
     * These hold only IDs whose register call returned true. A file that collides with a
     * code-registered entry is never recorded here, so clearJsonData cannot remove the code entry.
     */
    private static final Set<PropertyId> JSON_DEFINITION_IDS = new HashSet<>();
    private static final Set<PropertyId> JSON_MODIFIER_IDS = new HashSet<>();
    private static final Set<PropertyId> JSON_TRANSFER_IDS = new HashSet<>();

    /**
     * A linked map keeps insertion order: downstream mods first, then any future mods not already
     * present. detectMods clears and refills it on every load.
     */
    private static final Map<String, Boolean> DETECTED_MODS = new LinkedHashMap<>();

    /** The core definition loader built by the current load, with its strict_validation. */
    private static CoreDefinitionLoader coreLoader;

    /**
     * Volatile so that isLoaded, called from another thread, sees the write made at the end of a
     * load. No method here resets it to false, so it stays true while a reload runs.
     */
    private static volatile boolean loaded = false;

    /**
     * Private constructor because all state and methods are static.
     */
    private ZenvedorDataLoader() {}

    /**
     * Returns true once either initialLoad or reload has finished all its stages.
     */
    public static boolean isLoaded() {
        return loaded;
    }

    public static Map<String, Boolean> getDetectedMods() {
        // Map.copyOf returns an unmodifiable snapshot whose iteration order is unspecified, so the
        // detection order kept by the linked map does not carry over to callers.
        return Map.copyOf(DETECTED_MODS);
    }

    /** 首次加载。 */
    public static void initialLoad() {
        // Expected to run once. It does not clear previous JSON data, so a second call would find
        // every file ID already registered, and each file would be logged as a duplicate and
        // skipped.
        ZenvedorCore.LOGGER.info("[threxioncore] Initial load starting...");

        // Config must load first, because rootPath, strict validation and verbose logging are all
        // read from it by the stages that follow.
        ZenvedorConfig.load();

        try {
            ensureDirectories();
        } catch (IOException e) {
            ZenvedorCore.LOGGER.error("[threxioncore] Failed to create config directories: {}", e.getMessage());
        }

        // Definition loaders must be registered before definitions, because loadDefinitions picks
        // each file's loader and extra folders from the loader registry.
        loadPropertySchemas();
        loadDefinitionLoaders();
        loadDefinitions();
        loadModifiers();
        loadTransfers();
        detectMods();
        loadIntegrations();

        loaded = true;
        // The counts are registry sizes, so they include code-registered entries as well as those
        // loaded from files.
        ZenvedorCore.LOGGER.info("[threxioncore] Initial load complete: {} properties, {} definitions, {} modifiers, {} transfers",
                CoreRegistries.PROPERTIES.size(), CoreRegistries.DEFINITIONS.size(),
                CoreRegistries.MODIFIERS.size(), CoreRegistries.TRANSFERS.size());
    }

    /** 清空 JSON 数据（保留 Java 代码注册项）后重新加载。 */
    public static synchronized void reload() {
        // Synchronized so that two reloads cannot interleave their clear and register steps on the
        // shared ID sets and registries. The config is re-read first so that a changed root,
        // strict setting or log level applies to this pass.
        ZenvedorConfig.load();

        // Clearing must come before loading. Otherwise every file's ID would still be registered
        // and would be rejected as a duplicate.
        clearJsonData();
        try {
            ensureDirectories();
        } catch (IOException e) {
            ZenvedorCore.LOGGER.error("[threxioncore] Failed to ensure config directories: {}", e.getMessage());
        }

        loadPropertySchemas();
        loadDefinitionLoaders();
        loadDefinitions();
        loadModifiers();
        loadTransfers();
        detectMods();
        loadIntegrations();

        loaded = true;

        // Posted only after all stages finish. It carries every definition in the registry,
        // including code-registered ones, not just those reloaded from files.
        MinecraftForge.EVENT_BUS.post(new DefinitionReloadEvent(CoreRegistries.DEFINITIONS.values()));

        ZenvedorCore.LOGGER.info("[threxioncore] Reload done: {} properties, {} definitions, {} modifiers, {} transfers",
                CoreRegistries.PROPERTIES.size(), CoreRegistries.DEFINITIONS.size(),
                CoreRegistries.MODIFIERS.size(), CoreRegistries.TRANSFERS.size());
    }

    /** 只删 JSON 来源的属性/定义/修改器/传播，不动代码注册项。 */
    private static void clearJsonData() {
        // Each registry entry is removed before its set is cleared. The loaders then refill the
        // sets with whatever the current files register.
        for (PropertyId id : JSON_SCHEMA_IDS) CoreRegistries.PROPERTIES.remove(id);
        JSON_SCHEMA_IDS.clear();
        for (PropertyId id : JSON_DEFINITION_IDS) CoreRegistries.DEFINITIONS.remove(id);
        JSON_DEFINITION_IDS.clear();
        for (PropertyId id : JSON_MODIFIER_IDS) CoreRegistries.MODIFIERS.remove(id);
        JSON_MODIFIER_IDS.clear();
        for (PropertyId id : JSON_TRANSFER_IDS) CoreRegistries.TRANSFERS.remove(id);
        JSON_TRANSFER_IDS.clear();
    }

    private static void ensureDirectories() throws IOException {
        Path root = ZenvedorConfig.rootPath();
        // Creates the root and any missing parents. It does nothing if they already exist.
        Files.createDirectories(root);

        for (String sub : ZenvedorConstants.SUBDIRECTORIES) {
            Path dir = root.resolve(sub);
            // Example files are written only when a subfolder is first created. Deleting an
            // example file will not bring it back unless the whole subfolder is removed.
            if (Files.notExists(dir)) {
                Files.createDirectories(dir);
                writeExamples(sub, dir);
            }
        }

        // Each entry is a list of path segments chained under the root. For example, {"a","b"}
        // becomes root/a/b. These nested folders are created without example files.
        for (String[] segments : ZenvedorConstants.T_MOD_SUBDIRECTORIES) {
            Path dir = root;
            for (String segment : segments) dir = dir.resolve(segment);
            Files.createDirectories(dir);
        }
    }

    /**
     * Only these five subfolder names get an example. Any other name in SUBDIRECTORIES falls to
     * the empty default. Files.write with no options creates or truncates the file, encoded as
     * UTF-8.
     */
    private static void writeExamples(String sub, Path dir) throws IOException {
        switch (sub) {
            case "properties" -> Files.write(dir.resolve("example_property.json"),
                    exampleProperty().getBytes(StandardCharsets.UTF_8));
            case "definitions" -> Files.write(dir.resolve("wheat.json"),
                    exampleDefinition().getBytes(StandardCharsets.UTF_8));
            case "modifiers" -> Files.write(dir.resolve("example_modifier.json"),
                    exampleModifier().getBytes(StandardCharsets.UTF_8));
            case "transfers" -> Files.write(dir.resolve("example_transfer.json"),
                    exampleTransfer().getBytes(StandardCharsets.UTF_8));
            case "integrations" -> Files.write(dir.resolve("example_integration.json"),
                    exampleIntegration().getBytes(StandardCharsets.UTF_8));
            default -> { }
        }
    }

    /**
     * The "//" key holds a note. It is not a field the parsers read. The default of 1.0 lies
     * inside the 0–100 range given.
     */
    private static String exampleProperty() {
        return """
                {
                  "//": "Property Schema：真正声明一个属性的类型/默认值/范围/持久化",
                  "id": "example:property",
                  "type": "number",
                  "description": "示例数值属性",
                  "default": 1.0,
                  "min": 0.0,
                  "max": 100.0,
                  "modifiable": true,
                  "persistent": true,
                  "hidden": false
                }
                """;
    }

    /**
     * The file is named wheat.json so that its stem, "wheat", equals the path of id example:wheat,
     * as requireDefinitionId demands.
     */
    private static String exampleDefinition() {
        return """
                {
                  "//": "Definition：命名对象 + 一组属性（type 决定由哪个加载器解析）",
                  "id": "example:wheat",
                  "type": "threxioncore:definition",
                  "properties": {
                    "example:property": 1.0
                  }
                }
                """;
    }

    /**
     * The empty condition passes parseModifier's check as blank, which means the modifier has no
     * condition.
     */
    private static String exampleModifier() {
        return """
                {
                  "//": "Modifier：对指定属性执行 set/add/multiply/random_add/random_multiply；condition 为 ConditionRegistry 注册的判定键（如 tallergen:is_allergic），留空表示无条件",
                  "id": "example:modifier",
                  "property": "example:property",
                  "operation": "add",
                  "amount": 1.0,
                  "priority": 5,
                  "source": "definition",
                  "condition": "",
                  "enabled": true
                }
                """;
    }

    /**
     * Source and target must both be valid namespace:id strings, or parseTransfer rejects the
     * file.
     */
    private static String exampleTransfer() {
        return """
                {
                  "//": "Transfer：属性跨对象传递（copy/add/multiply/ignore）",
                  "id": "example:transfer",
                  "source": "example:source",
                  "target": "example:property",
                  "operation": "add",
                  "factor": 1.0,
                  "enabled": true
                }
                """;
    }

    /**
     * If nothing is registered under example:core_demo, processIntegration only logs at info
     * level, because required is false.
     */
    private static String exampleIntegration() {
        return """
                {
                  "//": "Integration：可选联动声明（默认 required=false）",
                  "id": "example:core_demo",
                  "enabled": true,
                  "required": false
                }
                """;
    }

    // ==================================================================
    // Property Schema
    // ==================================================================

    private static void loadPropertySchemas() {
        // Sorted file order decides which of two files with the same ID wins: the first one
        // registered is kept and later ones are warned about and skipped. A code-registered schema
        // with that ID also wins over the file.
        Path dir = rootDir("properties");
        int count = 0;
        for (Path file : listJsonFiles(dir)) {
            try {
                PropertySchema schema = parsePropertySchema(file);
                if (CoreRegistries.PROPERTIES.register(schema.getId(), schema)) {
                    JSON_SCHEMA_IDS.add(schema.getId());
                    count++;
                    verboseLog("Loaded property schema {}", file);
                } else {
                    ZenvedorCore.LOGGER.warn("[threxioncore] Duplicate property schema '{}' from {} (skipped)",
                            schema.getId(), file);
                }
            } catch (Exception e) {
                ZenvedorCore.LOGGER.error("[threxioncore] Failed to load property schema from {}: {}", file, e.getMessage());
            }
        }
        // The summary is logged only when at least one schema was registered, so an empty or
        // missing folder stays silent.
        if (count > 0) {
            ZenvedorCore.LOGGER.info("[threxioncore] Loaded {} property schema(s)", count);
        }
    }

    private static PropertySchema parsePropertySchema(Path file) throws IOException {
        // The comment-stripping JSONC parser returns null for text it cannot turn into an object.
        // That case is rejected here, before any field is read.
        JsonObject obj = JsoncLoader.parseObject(Files.readString(file));
        if (obj == null) {
            throw new IllegalArgumentException("Invalid JSON (after comment stripping)");
        }

        if (!obj.has("id")) throw new IllegalArgumentException("Missing field \"id\"");
        // If "id" is not a primitive, Gson's getAsString throws. The caller catches this and logs
        // it like any other bad file.
        String idStr = obj.get("id").getAsString();
        if (!PropertyId.isValid(idStr)) throw new IllegalArgumentException("Invalid id \"" + idStr + "\"");
        PropertyId id = PropertyId.parse(idStr);

        // If "type" is absent, the type defaults to NUMBER.
        PropertyType type = obj.has("type")
                ? PropertyType.parse(obj.get("type").getAsString()) : PropertyType.NUMBER;

        JsonElement defaultElement = obj.get("default");
        // def is only used by the numeric branch below. The 0.0 fallback therefore never reaches
        // the builder.
        double def = (defaultElement != null && defaultElement.isJsonPrimitive()
                && defaultElement.getAsJsonPrimitive().isNumber())
                ? defaultElement.getAsDouble() : 0.0D;
        // A missing bound leaves that side open. For example, only "min": 0 gives the range [0,
        // +∞).
        double min = obj.has("min") ? obj.get("min").getAsDouble() : Double.NEGATIVE_INFINITY;
        double max = obj.has("max") ? obj.get("max").getAsDouble() : Double.POSITIVE_INFINITY;
        // modifiable and persistent default to true when absent, and hidden defaults to false. An
        // explicit value overrides each.
        boolean modifiable = !obj.has("modifiable") || obj.get("modifiable").getAsBoolean();
        boolean persistent = !obj.has("persistent") || obj.get("persistent").getAsBoolean();
        boolean hidden = obj.has("hidden") && obj.get("hidden").getAsBoolean();
        String description = obj.has("description") ? obj.get("description").getAsString() : "";

        // 先设 type，再按 default 的 JSON 类型设默认值
        PropertySchema.Builder builder = PropertySchema.builder(id).type(type);
        // The default's JSON kind decides which defaultValue overload is used. There is no check
        // here that it matches the declared type. An absent default, or an array, object or null,
        // leaves the builder's own default in place.
        if (defaultElement != null && defaultElement.isJsonPrimitive()) {
            JsonPrimitive primitive = defaultElement.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                builder.defaultValue(primitive.getAsBoolean());
            } else if (primitive.isString()) {
                builder.defaultValue(primitive.getAsString());
            } else if (primitive.isNumber()) {
                builder.defaultValue(def);
            }
        }

        return builder.range(min, max)
                .modifiable(modifiable)
                .persistent(persistent)
                .hidden(hidden)
                .description(description)
                .build();
    }

    // ==================================================================
    // Definition loaders
    // ==================================================================

    private static void loadDefinitionLoaders() {
        // Runs on every load so the core loader picks up the current strictValidation setting.
        // The registry keeps the first one, so loadDefinitions reads this load's from coreLoader.
        coreLoader = new CoreDefinitionLoader(ZenvedorConfig.get().isStrictValidation());
        // A new loader object is built on every pass, including reloads, even when the registry
        // may still hold the one from an earlier pass.
        DefinitionLoaderRegistry.register(coreLoader.getType(), coreLoader);
    }

    private static void loadDefinitions() {
        int count = 0;
        // A linked set keeps the core definitions folder first, then each loader's folders in
        // registry order. Exact duplicate paths are scanned only once.
        Set<Path> directories = new LinkedHashSet<>();
        directories.add(rootDir("definitions"));
        for (DefinitionLoader<?> loader : DefinitionLoaderRegistry.entries().values()) {
            for (String relative : loader.getDirectories()) {
                // Null or blank entries in a loader's folder list are skipped quietly.
                if (relative == null || relative.isBlank()) {
                    continue;
                }
                // Normalizing first catches paths that only escape the root after resolution. For
                // example, "a/../../x" becomes "../x" and is rejected, while "a/./b" becomes "a/b"
                // and is accepted.
                Path normalized = Path.of(relative).normalize();
                if (normalized.isAbsolute() || normalized.startsWith("..")) {
                    ZenvedorCore.LOGGER.warn("[threxioncore] Ignoring invalid definition directory '{}' from loader {}",
                            relative, loader.getType());
                    continue;
                }
                directories.add(rootDir(relative));
            }
        }
        for (Path dir : directories) {
            for (Path file : listJsonFiles(dir)) {
                try {
                    JsonObject raw = JsoncLoader.parseObject(Files.readString(file));
                    if (raw == null) throw new IllegalArgumentException("Invalid JSON (after comment stripping)");
                    // Called for its checks: it throws on a missing or invalid id, or on a file
                    // name that does not match. The file is rejected before any loader is chosen.
                    requireDefinitionId(file, raw);
                    PropertyId type = definitionType(raw);
                    DefinitionLoader<?> loader = DefinitionLoaderRegistry.getOrNull(type);
                    // If the registry holds a core loader under the core type, it is swapped for
                    // this pass's coreLoader. That way, the strict-validation setting read on this
                    // load is the one applied.
                    if (loader instanceof CoreDefinitionLoader && type.equals(coreLoader.getType())) {
                        loader = coreLoader;
                    }
                    // A type with no registered loader fails only this file. The remaining files
                    // are still loaded.
                    if (loader == null) {
                        throw new IllegalArgumentException("No DefinitionLoader registered for type '" + type + "'");
                    }
                    // Only files whose definition is actually registered count toward the summary.
                    // Duplicates return false.
                    if (processDefinitionFile(file, raw, loader)) {
                        count++;
                        verboseLog("Loaded definition {} (type {})", file, type);
                    }
                } catch (Exception e) {
                    ZenvedorCore.LOGGER.error("[threxioncore] Failed to load definition from {}: {}", file, e.getMessage());
                }
            }
        }
        if (count > 0) {
            ZenvedorCore.LOGGER.info("[threxioncore] Loaded {} definition(s)", count);
        }
    }

    /**
     * 读取 JSON 中的 id 字段（必须是合法的字符串 PropertyId），
     * 并校验文件名（去掉扩展名）等于 id 的 path 部分；不符则拒绝该文件并报错。
     */
    private static PropertyId requireDefinitionId(Path file, JsonObject obj) {
        if (!obj.has("id")) {
            throw new IllegalArgumentException("Missing field \"id\"");
        }
        JsonElement idEl = obj.get("id");
        // A numeric or object id is rejected outright instead of being coerced to text.
        if (!idEl.isJsonPrimitive() || !idEl.getAsJsonPrimitive().isString()) {
            throw new IllegalArgumentException("Field \"id\" must be a string");
        }
        String idStr = idEl.getAsString();
        if (!PropertyId.isValid(idStr)) {
            throw new IllegalArgumentException("Invalid id \"" + idStr
                    + "\" (must be namespace:id, a-z0-9_. and a-z0-9._-)");
        }
        PropertyId id = PropertyId.parse(idStr);
        String stem = filenameStem(file);
        // Only the path part of the id is compared. For example, wheat.json passes with
        // tallergen:wheat or example:wheat, but fails with example:barley. The namespace and the
        // folder are not checked.
        if (!stem.equals(id.getPath())) {
            throw new IllegalArgumentException("Filename \"" + file.getFileName()
                    + "\" does not match id path \"" + id.getPath()
                    + "\" (filename must equal the id path part, e.g. wheat.json → tallergen:wheat)");
        }
        return id;
    }

    private static String filenameStem(Path file) {
        String name = file.getFileName().toString();
        // For example, "wheat.json" and "wheat.jsonc" both give "wheat". The extension check is
        // case-sensitive, so "WHEAT.JSON" reaches the generic branch below and gives "WHEAT".
        if (name.endsWith(".json")) {
            return name.substring(0, name.length() - 5);
        }
        if (name.endsWith(".jsonc")) {
            return name.substring(0, name.length() - 6);
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot, such as ".json5", whole instead of
        // returning an empty stem.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static <T extends Definition> boolean processDefinitionFile(Path file, JsonObject raw, DefinitionLoader<T> loader) {
        // Exceptions from load or validate reach loadDefinitions' catch, so a definition that
        // fails validation is never posted or registered.
        T def = loader.load(file, raw);
        loader.validate(def);
        DefinitionLoadEvent event = new DefinitionLoadEvent(def, raw);
        // The event is posted before registration. Listeners see the raw JSON even for a
        // definition that is about to be skipped as a duplicate.
        MinecraftForge.EVENT_BUS.post(event);
        if (CoreRegistries.DEFINITIONS.register(def.getId(), def)) {
            JSON_DEFINITION_IDS.add(def.getId());
            return true;
        } else {
            ZenvedorCore.LOGGER.warn("[threxioncore] Duplicate definition '{}' from {} (skipped)", def.getId(), file);
            return false;
        }
    }

    private static PropertyId definitionType(JsonObject obj) {
        // Unlike a property schema's type, a definition's type has no default and must name a
        // loader.
        if (!obj.has("type")) {
            throw new IllegalArgumentException("Missing field \"type\" (must be a DefinitionLoader type, e.g. \"threxioncore:definition\")");
        }
        JsonElement t = obj.get("type");
        if (!t.isJsonPrimitive() || !t.getAsJsonPrimitive().isString()) {
            throw new IllegalArgumentException("Field \"type\" must be a string");
        }
        String typeStr = t.getAsString();
        if (!PropertyId.isValid(typeStr)) {
            throw new IllegalArgumentException("Invalid type \"" + typeStr + "\" (must be namespace:id)");
        }
        return PropertyId.parse(typeStr);
    }

    // ==================================================================
    // Modifiers
    // ==================================================================

    private static void loadModifiers() {
        Path dir = rootDir("modifiers");
        int count = 0;
        for (Path file : listJsonFiles(dir)) {
            try {
                Modifier mod = parseModifier(file);
                // The registry key comes from parsing the modifier's own string ID, which
                // parseModifier has already validated.
                PropertyId modId = PropertyId.parse(mod.getId());
                if (CoreRegistries.MODIFIERS.register(modId, mod)) {
                    JSON_MODIFIER_IDS.add(modId);
                    count++;
                    verboseLog("Loaded modifier {}", file);
                } else {
                    // As with schemas, the first registration wins. Sorted file order and
                    // code-registered entries decide which one that is.
                    ZenvedorCore.LOGGER.warn("[threxioncore] Duplicate modifier '{}' from {} (skipped)", mod.getId(), file);
                }
            } catch (Exception e) {
                ZenvedorCore.LOGGER.error("[threxioncore] Failed to load modifier from {}: {}", file, e.getMessage());
            }
        }
        if (count > 0) {
            ZenvedorCore.LOGGER.info("[threxioncore] Loaded {} modifier(s)", count);
        }
    }

    private static Modifier parseModifier(Path file) throws IOException {
        JsonObject obj = JsoncLoader.parseObject(Files.readString(file));
        if (obj == null) throw new IllegalArgumentException("Invalid JSON (after comment stripping)");

        if (!obj.has("id")) throw new IllegalArgumentException("Missing field \"id\"");
        String id = obj.get("id").getAsString();
        if (!PropertyId.isValid(id)) throw new IllegalArgumentException("Invalid modifier id \"" + id + "\" (must be namespace:id)");

        if (!obj.has("property")) throw new IllegalArgumentException("Missing field \"property\"");
        String propStr = obj.get("property").getAsString();
        if (!PropertyId.isValid(propStr)) throw new IllegalArgumentException("Invalid property \"" + propStr + "\"");
        PropertyId property = PropertyId.parse(propStr);

        if (!obj.has("operation")) throw new IllegalArgumentException("Missing field \"operation\"");
        ModifierOperation operation = ModifierOperation.parse(obj.get("operation").getAsString());

        // amount, min and max all default to 0.0 here, not to open bounds as in property schemas.
        double amount = obj.has("amount") ? obj.get("amount").getAsDouble() : 0.0D;
        double min = obj.has("min") ? obj.get("min").getAsDouble() : 0.0D;
        double max = obj.has("max") ? obj.get("max").getAsDouble() : 0.0D;
        // If "priority" is absent it is 0, and if "source" is absent it is UNKNOWN.
        int priority = obj.has("priority") ? obj.get("priority").getAsInt() : 0;
        ModifierSource source = obj.has("source")
                ? ModifierSource.parse(obj.get("source").getAsString()) : ModifierSource.UNKNOWN;
        boolean enabled = !obj.has("enabled") || obj.get("enabled").getAsBoolean();

        // condition：可选；非空时必须是合法 PropertyId 形式的判定键（ConditionRegistry 的键）
        String condition = obj.has("condition") ? obj.get("condition").getAsString() : "";
        // The condition is checked for form only. For example, "" or "  " means no condition,
        // "tallergen:is_allergic" passes, and "allergic" is rejected. Whether the key is actually
        // registered is not checked here.
        if (!condition.isBlank() && !PropertyId.isValid(condition)) {
            throw new IllegalArgumentException("Invalid condition \"" + condition + "\" (must be namespace:id, a ConditionRegistry key)");
        }

        return Modifier.builder(id, property, operation)
                .amount(amount).range(min, max)
                .priority(priority).source(source).condition(condition).enabled(enabled)
                .build();
    }

    // ==================================================================
    // Transfers
    // ==================================================================

    private static void loadTransfers() {
        Path dir = rootDir("transfers");
        int count = 0;
        for (Path file : listJsonFiles(dir)) {
            try {
                Transfer transfer = parseTransfer(file);
                // As with modifiers, the string ID validated in parseTransfer is parsed again to
                // form the registry key.
                PropertyId transferId = PropertyId.parse(transfer.getId());
                if (CoreRegistries.TRANSFERS.register(transferId, transfer)) {
                    JSON_TRANSFER_IDS.add(transferId);
                    count++;
                    verboseLog("Loaded transfer {}", file);
                } else {
                    ZenvedorCore.LOGGER.warn("[threxioncore] Duplicate transfer '{}' from {} (skipped)", transfer.getId(), file);
                }
            } catch (Exception e) {
                ZenvedorCore.LOGGER.error("[threxioncore] Failed to load transfer from {}: {}", file, e.getMessage());
            }
        }
        if (count > 0) {
            ZenvedorCore.LOGGER.info("[threxioncore] Loaded {} transfer(s)", count);
        }
    }

    private static Transfer parseTransfer(Path file) throws IOException {
        JsonObject obj = JsoncLoader.parseObject(Files.readString(file));
        if (obj == null) throw new IllegalArgumentException("Invalid JSON (after comment stripping)");

        if (!obj.has("id")) throw new IllegalArgumentException("Missing field \"id\"");
        String id = obj.get("id").getAsString();
        if (!PropertyId.isValid(id)) throw new IllegalArgumentException("Invalid transfer id \"" + id + "\" (must be namespace:id)");

        if (!obj.has("source")) throw new IllegalArgumentException("Missing field \"source\"");
        String srcStr = obj.get("source").getAsString();
        if (!PropertyId.isValid(srcStr)) throw new IllegalArgumentException("Invalid source \"" + srcStr + "\"");

        if (!obj.has("target")) throw new IllegalArgumentException("Missing field \"target\"");
        String tgtStr = obj.get("target").getAsString();
        if (!PropertyId.isValid(tgtStr)) throw new IllegalArgumentException("Invalid target \"" + tgtStr + "\"");

        if (!obj.has("operation")) throw new IllegalArgumentException("Missing field \"operation\"");
        TransferOperation operation = TransferOperation.parse(obj.get("operation").getAsString());

        // The factor defaults to 1.0, unlike a modifier's amount, which defaults to 0.0.
        double factor = obj.has("factor") ? obj.get("factor").getAsDouble() : 1.0D;
        boolean enabled = !obj.has("enabled") || obj.get("enabled").getAsBoolean();

        return Transfer.builder(id,
                PropertyId.parse(srcStr),
                PropertyId.parse(tgtStr),
                operation)
                .factor(factor)
                .enabled(enabled)
                .build();
    }

    // ==================================================================
    // Integrations
    // ==================================================================

    private static void loadIntegrations() {
        Path dir = rootDir("integrations");
        // Integrations are not counted. Each file logs its own outcome.
        for (Path file : listJsonFiles(dir)) {
            try {
                processIntegration(file);
            } catch (Exception e) {
                ZenvedorCore.LOGGER.error("[threxioncore] Failed to load integration from {}: {}", file, e.getMessage());
            }
        }
    }

    private static void processIntegration(Path file) throws IOException {
        JsonObject obj = JsoncLoader.parseObject(Files.readString(file));
        if (obj == null) throw new IllegalArgumentException("Invalid JSON (after comment stripping)");

        if (!obj.has("id")) throw new IllegalArgumentException("Missing field \"id\"");
        String idStr = obj.get("id").getAsString();
        if (!PropertyId.isValid(idStr)) throw new IllegalArgumentException("Invalid integration id \"" + idStr + "\"");
        PropertyId id = PropertyId.parse(idStr);

        boolean enabled = !obj.has("enabled") || obj.get("enabled").getAsBoolean();
        // If "required" is absent it is false, which makes the integration optional.
        boolean required = obj.has("required") && obj.get("required").getAsBoolean();  // 默认 false（Optional）

        // The implementation is looked up before "enabled" is checked. A disabled file with no
        // implementation still logs the missing-implementation message.
        Integration impl = CoreRegistries.INTEGRATIONS.getOrNull(id);
        if (impl == null) {
            String msg = "Integration '" + id + "' has no registered implementation";
            // When no implementation exists, only the file's required flag decides between error
            // and info.
            if (required) {
                ZenvedorCore.LOGGER.error("[threxioncore] {} (required, but not provided)", msg);
            } else {
                ZenvedorCore.LOGGER.info("[threxioncore] {} (optional, skipped)", msg);
            }
            return;
        }

        if (!enabled) {
            ZenvedorCore.LOGGER.info("[threxioncore] Integration '{}' disabled in config", id);
            return;
        }

        if (!impl.isAvailable()) {
            String msg = "Integration '" + id + "' is not available";
            // Here the implementation's own isRequired can also raise the log level to error, even
            // when the file leaves required false.
            if (required || impl.isRequired()) {
                ZenvedorCore.LOGGER.error("[threxioncore] {} (required)", msg);
            } else {
                ZenvedorCore.LOGGER.warn("[threxioncore] {} (optional)", msg);
            }
            return;
        }

        try {
            // This runs on every load pass. A reload therefore calls initialize again for each
            // integration that is enabled and available.
            impl.initialize();
        } catch (Exception e) {
            ZenvedorCore.LOGGER.error("[threxioncore] Integration '{}' failed to initialize: {}", id, e.getMessage());
            return;
        }

        // The event is posted only after initialize succeeds. It carries the implementation, the
        // raw JSON, true and the file's required flag.
        MinecraftForge.EVENT_BUS.post(new IntegrationLoadEvent(impl, obj, true, required));
        ZenvedorCore.LOGGER.info("[threxioncore] Integration '{}' initialized", id);
    }

    // ==================================================================
    // Mod detection
    // ==================================================================

    private static void detectMods() {
        // The map is cleared so that each pass reflects the current mod list, not entries from an
        // earlier pass.
        DETECTED_MODS.clear();
        ModList modList = ModList.get();
        for (String modId : ZenvedorConstants.DOWNSTREAM_MODS) {
            // If ModList.get() returns null, every mod is recorded as not loaded instead of
            // throwing.
            boolean present = modList != null && modList.isLoaded(modId);
            DETECTED_MODS.put(modId, present);
            ZenvedorCore.LOGGER.info("[threxioncore] Mod detection: '{}' {}loaded", modId, present ? "" : "NOT ");
        }
        // FUTURE_MODS 只记录是否已加载，不记日志，也不覆盖已有条目
        for (String modId : ZenvedorConstants.FUTURE_MODS) {
            // With putIfAbsent, an ID listed in both lists keeps the value and log line from the
            // downstream loop.
            DETECTED_MODS.putIfAbsent(modId, modList != null && modList.isLoaded(modId));
        }
    }

    // ==================================================================
    // Helpers
    // ==================================================================

    private static Path rootDir(String sub) {
        // The root is read from the config on each call, so a root path changed by reload takes
        // effect for every stage.
        return ZenvedorConfig.rootPath().resolve(sub);
    }

    private static List<Path> listJsonFiles(Path dir) {
        // A missing path, or one that is not a directory, gives an empty list. Files.list reads
        // only direct children, so nested folders are not scanned.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> stream = Files.list(dir)) {
            return stream
                    .filter(p -> {
                        // The extension match ignores case, so "A.JSON" is listed even though
                        // filenameStem strips only lowercase extensions.
                        String name = p.getFileName().toString().toLowerCase(Locale.ROOT);
                        return name.endsWith(".json") || name.endsWith(".jsonc");
                    })
                    .sorted()
                    .toList();
        } catch (IOException e) {
            ZenvedorCore.LOGGER.error("[threxioncore] Failed to list {}: {}", dir, e.getMessage());
            // A listing error is logged and treated as an empty folder, so the stage and the
            // following stages still run.
            return List.of();
        }
    }

    private static void verboseLog(String format, Object... args) {
        ZenvedorConfig config = ZenvedorConfig.get();
        // A null config skips the message instead of throwing.
        if (config != null && config.isVerboseLogging()) {
            // The prefix is joined into the format string, so any {} placeholders in format are
            // still filled from args.
            ZenvedorCore.LOGGER.info("[threxioncore] " + format, args);
        }
    }
}
