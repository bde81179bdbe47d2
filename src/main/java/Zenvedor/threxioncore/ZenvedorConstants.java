package Zenvedor.threxioncore;

import Zenvedor.threxioncore.api.modifier.ModifierOperation;

import java.util.List;

/**
 * Constants for the Zenvedor engine: configuration defaults, path names,
 * and structural enumerations.
 */
public final class ZenvedorConstants {

    /**
     * Holds only static constants. MODID, CORE_NAMESPACE and CONFIG_ROOT share one value, and
     * ZenvedorCore.MODID repeats it as its own literal, so changing one without the others splits
     * ids and folder names. The two naming patterns below are also copied as literals into
     * PropertyId, which does not read these fields, so editing them here does not change
     * validation.
     */
    private ZenvedorConstants() {}

    // -----------------------------------------------------------------------
    // Identity
    // -----------------------------------------------------------------------

    /** Mod id. */
    public static final String MODID = "threxioncore";

    /** Namespace for all engine-owned IDs. */
    public static final String CORE_NAMESPACE = "threxioncore";

    // -----------------------------------------------------------------------
    // Directory structure
    // -----------------------------------------------------------------------

    /** Config root folder name. */
    public static final String CONFIG_ROOT = "threxioncore";

    /** Config file name: {@code config.json}. */
    public static final String CONFIG_FILE = "config.json";

    /** The five engine-owned data subdirectories. */
    public static final String[] SUBDIRECTORIES = {
        "properties",
        "definitions",
        "modifiers",
        "transfers",
        "integrations"
    };

    /**
     * Mod-subdirectory layout for the T* mods:
     * <pre>
     * tallergen/allergens/
     * tallergen/reactions/
     * talchemy/recipes/
     * talchemy/processes/
     * talchemy/stations/
     * talchemy/catalysts/
     * tquality/grades/
     * tquality/assignments/
     * </pre>
     */
    public static final String[][] T_MOD_SUBDIRECTORIES = {
        {"tallergen",   "allergens"},
        {"tallergen",   "reactions"},
        {"talchemy",    "recipes"},
        {"talchemy",    "processes"},
        {"talchemy",    "stations"},
        {"talchemy",    "catalysts"},
        {"tquality",    "grades"},
        {"tquality",    "assignments"}
    };

    // -----------------------------------------------------------------------
    // Modifier execution order
    // -----------------------------------------------------------------------

    /**
     * Modifier operation application order.
     * SET to ADD to MULTIPLY to RANDOM_ADD to RANDOM_MULTIPLY
     */
    public static final List<ModifierOperation> MODIFIER_EXECUTION_ORDER = List.of(
        ModifierOperation.SET,
        ModifierOperation.ADD,
        ModifierOperation.MULTIPLY,
        ModifierOperation.RANDOM_ADD,
        ModifierOperation.RANDOM_MULTIPLY
    );

    // -----------------------------------------------------------------------
    // Naming rules
    // -----------------------------------------------------------------------

    /** Allowed pattern for namespaces. */
    public static final String NAMESPACE_PATTERN = "[a-z0-9_]+";

    /** Allowed pattern for IDs. */
    public static final String PATH_PATTERN = "[a-z0-9._-]+";

    // -----------------------------------------------------------------------
    // Config defaults
    // -----------------------------------------------------------------------

    public static final boolean DEFAULT_DEBUG                 = false;
    /**
     * These are plain compile-time values. Nothing in this class reads config.json, so they only
     * take effect where a caller falls back to them.
     */
    public static final boolean DEFAULT_VERBOSE_LOGGING       = false;
    public static final boolean DEFAULT_SCAN_ENABLED          = true;
    public static final boolean DEFAULT_NETWORK_SYNC          = true;
    /**
     * When used as the strict flag of CoreDefinitionLoader, false turns filename and id
     * mismatches, unregistered properties and schema type mismatches into logged warnings instead
     * of failed loads.
     */
    public static final boolean DEFAULT_STRICT_VALIDATION     = false;
    public static final boolean DEFAULT_TRACE_PROPERTIES      = false;
    public static final boolean DEFAULT_TRACE_TRANSFERS       = false;

    // -----------------------------------------------------------------------
    // Downstream mod list
    // -----------------------------------------------------------------------

    public static final List<String> DOWNSTREAM_MODS = List.of(
        "tallergen",
        "talchemy",
        "tquality"
    );

    /** Future mods planned. */
    public static final List<String> FUTURE_MODS = List.of(
        "tweather",
        "tinjury",
        "tdisease",
        "tfarming",
        "tmagic"
    );

    // -----------------------------------------------------------------------
    // Network channel version
    // -----------------------------------------------------------------------

    /** Network protocol version. */
    public static final String NETWORK_PROTOCOL_VERSION = "1";
}
