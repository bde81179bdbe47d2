package Zenvedor.threxioncore;

import Zenvedor.threxioncore.config.ZenvedorConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.StandInHost;

/** Starts the mod in the stand-in host on a temporary game dir, once per test class. */
public abstract class HostTest {
    @TempDir
    protected static Path gameDir;
    protected static StandInHost host;

    @BeforeAll
    protected static void startHost() {
        host = StandInHost.start(gameDir);
    }

    /** Writes a file under the mod's config folder, {@code config/threxioncore/}. */
    public static void write(String relative, String text) {
        try {
            Path file = ZenvedorConfig.rootPath().resolve(relative);
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
