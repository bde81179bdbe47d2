package Zenvedor.threxioncore.config;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;

/**
 * JSONC 读取：去掉字符串外的 {@code //} 行注释与 {@code /* *\/} 块注释，再交给 Gson 解析。
 */
public final class JsoncLoader {

    private static final Gson GSON = new Gson();

    private JsoncLoader() {}

    /**
     * Returns the JSON object in {@code text}, or null when the text is empty, not valid JSON
     * (after comment stripping) or not an object.
     */
    public static JsonObject parseObject(String text) {
        if (text == null) return null;
        String json = stripComments(text);
        if (json.isBlank()) return null;
        try {
            // A reader that is not lenient, so only comments are forgiven, not other JSON errors.
            JsonReader reader = new JsonReader(new StringReader(json));
            JsonElement element = GSON.getAdapter(JsonElement.class).read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) return null;
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String stripComments(String text) {
        StringBuilder out = new StringBuilder(text.length());
        boolean inString = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            char next = i + 1 < text.length() ? text.charAt(i + 1) : '\0';
            if (inString) {
                // Keys such as "//comment" are strings and stay whole, escaped quotes included.
                out.append(c);
                if (c == '\\' && i + 1 < text.length()) {
                    out.append(text.charAt(++i));
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
                out.append(c);
            } else if (c == '/' && next == '/') {
                // A line comment ends only at its line's end, even when it holds "/*".
                while (i + 1 < text.length() && text.charAt(i + 1) != '\n') i++;
            } else if (c == '/' && next == '*') {
                // An unclosed block comment runs to the end of the text.
                int end = text.indexOf("*/", i + 2);
                i = end < 0 ? text.length() : end + 1;
                out.append(' ');
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
