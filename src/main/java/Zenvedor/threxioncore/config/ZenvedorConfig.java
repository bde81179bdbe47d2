/*
 * Holds the core boolean switches read from config.json in the threxioncore config folder. load()
 * creates the folder, and a commented default file when none exists, then reads the file as JSONC
 * and pulls each key with a fallback. It publishes one immutable instance through a volatile
 * static field, and get() returns that instance. Callers see DEFAULTS until the first successful
 * load and after a null parse, while an IO failure keeps the instance last published. The
 * debug_config sub-object can override debug and supplies the two trace flags.
 */
package Zenvedor.threxioncore.config;

import Zenvedor.threxioncore.ZenvedorCore;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 核心配置
 * <p>
 * 从 {@code config/threxioncore/config.json} 读取，支持 JSONC（// 与 /* *\/ 注释）。
 * </p>
 * <ul>
 *   <li>{@code debug} — 是否开启 Debug API / 详细调试日志</li>
 *   <li>{@code verbose_logging} — 加载时输出每个文件的加载明细</li>
 *   <li>{@code scan_enabled} — 是否启用扫描系统</li>
 *   <li>{@code network_sync} — 是否向客户端推送定义数据</li>
 *   <li>{@code strict_validation} — 是否启用严格校验</li>
 * </ul>
 */
public final class ZenvedorConfig {

    /**
     * Arguments follow the constructor order (debug, verbose, scan, sync, strict, traceProperties,
     * traceTransfers), so scanning and network sync default to on and everything else to off.
     */
    private static final ZenvedorConfig DEFAULTS = new ZenvedorConfig(
            false, false, true, true, false, false, false);
    /**
     * Volatile so that any thread calling get() sees the whole instance that load() just built;
     * the object itself is never changed, only replaced.
     */
    private static volatile ZenvedorConfig INSTANCE = DEFAULTS;

    // ===== 字段 =====

    private final boolean debug;
    private final boolean verboseLogging;
    private final boolean scanEnabled;
    private final boolean networkSync;
    private final boolean strictValidation;
    /** Debug：是否追踪属性链路 */
    private final boolean traceProperties;
    /** Debug：是否追踪 Transfer 链路 */
    private final boolean traceTransfers;

    private ZenvedorConfig(boolean debug, boolean verboseLogging, boolean scanEnabled,
                           boolean networkSync, boolean strictValidation,
                           boolean traceProperties, boolean traceTransfers) {
        this.debug = debug;
        this.verboseLogging = verboseLogging;
        this.scanEnabled = scanEnabled;
        this.networkSync = networkSync;
        this.strictValidation = strictValidation;
        this.traceProperties = traceProperties;
        this.traceTransfers = traceTransfers;
    }

    // ===== API =====

    public static ZenvedorConfig get() {
        return INSTANCE;
    }

    /**
     * Resolves the threxioncore folder inside Forge's config directory, and configPath and
     * ensureConfigFile both build on it.
     */
    public static Path rootPath() {
        return FMLPaths.CONFIGDIR.get().resolve("threxioncore");
    }

    public static Path configPath() {
        return rootPath().resolve("config.json");
    }

    /** 加载并缓存核心配置 */
    public static void load() {
        // Only IOException is caught. On such a failure the current INSTANCE stays as it is, which
        // is the defaults only if nothing loaded before.
        try {
            ensureConfigFile();
            var path = configPath();
            String content = Files.readString(path, StandardCharsets.UTF_8);
            JsonObject obj = JsoncLoader.parseObject(content);

            // A null parse result resets INSTANCE to the defaults, as the log says.
            if (obj == null) {
                ZenvedorCore.LOGGER.warn("[threxioncore] Config {} is empty or invalid JSON, using defaults.", path);
                INSTANCE = DEFAULTS;
                return;
            }

            // Missing keys and non-boolean values fall back to these literals, which match
            // DEFAULTS, so a file holding only {"debug": true} yields debug on, scan and sync on,
            // and the rest off.
            boolean debug = getBool(obj, "debug", false);
            boolean verbose = getBool(obj, "verbose_logging", false);
            boolean scan = getBool(obj, "scan_enabled", true);
            boolean sync = getBool(obj, "network_sync", true);
            boolean strict = getBool(obj, "strict_validation", false);

            // debug_config 子对象（可选）
            boolean traceProps = false;
            boolean traceTransfers = false;
            // Values inside debug_config take precedence: with top-level debug false and
            // debug_config.debug true, debug ends up true. A debug_config that is not an object is
            // ignored.
            if (obj.has("debug_config") && obj.get("debug_config").isJsonObject()) {
                JsonObject dc = obj.getAsJsonObject("debug_config");
                debug = getBool(dc, "debug", debug);
                traceProps = getBool(dc, "trace_properties", traceProps);
                traceTransfers = getBool(dc, "trace_transfers", traceTransfers);
            }

            // The two trace flags are stored here but are left out of the info log line below.
            INSTANCE = new ZenvedorConfig(debug, verbose, scan, sync, strict, traceProps, traceTransfers);
            ZenvedorCore.LOGGER.info("[threxioncore] Config loaded: debug={}, verbose={}, scan={}, sync={}, strict={}",
                    debug, verbose, scan, sync, strict);
        } catch (IOException e) {
            ZenvedorCore.LOGGER.error("[threxioncore] Failed to load config {}: {}", configPath(), e.getMessage());
        }
    }

    /**
     * Directories are created first so that the write cannot fail for a missing parent, and an
     * existing file is never overwritten, so user edits survive every load.
     */
    private static void ensureConfigFile() throws IOException {
        Path root = rootPath();
        Files.createDirectories(root);
        if (!Files.exists(configPath())) {
            Files.write(configPath(), defaultConfigText().getBytes(StandardCharsets.UTF_8));
            ZenvedorCore.LOGGER.info("[threxioncore] Created default config at {}", configPath());
        }
    }

    /**
     * Only a real JSON boolean counts, so a string "true", the number 1 or a JSON null all return
     * the fallback instead of throwing.
     */
    private static boolean getBool(JsonObject obj, String key, boolean fallback) {
        if (obj.has(key) && obj.get(key).isJsonPrimitive()
                && obj.get(key).getAsJsonPrimitive().isBoolean()) {
            return obj.get(key).getAsBoolean();
        }
        return fallback;
    }

    /**
     * The leading // line needs the JSONC parser, while the "//comment" entries are ordinary
     * string keys that getBool never reads.
     */
    private static String defaultConfigText() {
        return "// ZenvedorCore 核心配置（JSONC：支持 // 与 /* */ 注释）\n"
            + "{\n"
            + "  \"//comment\": \"debug 控制 Debug API 与详细日志；verbose_logging 输出每个文件加载明细\",\n"
            + "  \"debug\": false,\n"
            + "  \"verbose_logging\": false,\n"
            + "  \"scan_enabled\": true,\n"
            + "  \"network_sync\": true,\n"
            + "  \"strict_validation\": false,\n"
            + "  \"debug_config\": {\n"
            + "    \"//comment\": \"属性/Transfer 链路追踪开关\",\n"
            + "    \"debug\": false,\n"
            + "    \"trace_properties\": false,\n"
            + "    \"trace_transfers\": false\n"
            + "  }\n"
            + "}\n";
    }

    // ===== Getters =====

    public boolean isDebug() { return debug; }
    public boolean isVerboseLogging() { return verboseLogging; }
    public boolean isScanEnabled() { return scanEnabled; }
    public boolean isNetworkSync() { return networkSync; }
    public boolean isStrictValidation() { return strictValidation; }
    public boolean isTraceProperties() { return traceProperties; }
    public boolean isTraceTransfers() { return traceTransfers; }

    /**
     * Unlike the log line in load(), this string includes both trace flags.
     */
    @Override
    public String toString() {
        return "ZenvedorConfig[debug=" + debug
                + ", verbose=" + verboseLogging
                + ", scan=" + scanEnabled
                + ", sync=" + networkSync
                + ", strict=" + strictValidation
                + ", traceProps=" + traceProperties
                + ", traceTransfers=" + traceTransfers + "]";
    }
}
