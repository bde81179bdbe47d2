// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher (host library, not part of the mod).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the command tree and runs a command line through it. */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Parses {@code input} node by node, words split by one space, and runs the command it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(roots, new StringReader(input), source, new HashMap<>());
    }

    private int execute(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, S source,
                        Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> node : nodes) {
            reader.setCursor(start);
            Map<String, Object> parsed = new HashMap<>(arguments);
            // A node the source may not use is treated as absent.
            if (!node.getRequirement().test(source) || !node.parse(reader, parsed)) {
                continue;
            }
            if (!reader.canRead()) {
                if (node.getCommand() == null) {
                    break;
                }
                return node.getCommand().run(new CommandContext<>(source, parsed));
            }
            if (reader.peek() == ' ') {
                reader.skip();
                return execute(node.getArguments(), reader, source, parsed);
            }
        }
        reader.setCursor(start);
        throw new CommandSyntaxException("Unknown or incomplete command at '" + reader.getRemaining() + "'");
    }
}
