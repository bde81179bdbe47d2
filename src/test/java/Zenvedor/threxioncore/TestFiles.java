package Zenvedor.threxioncore;

import Zenvedor.threxioncore.config.ZenvedorConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Writes a file under the mod's config folder, {@code config/threxioncore/}. */
public final class TestFiles {
    private TestFiles() {}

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
