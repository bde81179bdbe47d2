// Stand-in host (not part of the mod): plays Forge and Minecraft's single-player game for threxioncore.
package standin;

import Zenvedor.threxioncore.ZenvedorCore;
import Zenvedor.threxioncore.ZenvedorForgeEvents;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * Loads the mod as Forge does, starts the server, lets one local op player join, then runs each
 * line of standard input as that player's command and prints the replies.
 */
public final class StandInHost {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer player = new ServerPlayer();
    private final StringBuilder replies = new StringBuilder();
    private final CommandSourceStack playerSource = new CommandSourceStack(player, new ServerLevel(), 4,
            reply -> replies.append(reply.getString()).append('\n'));

    /** Argument: the game dir, else the working folder. */
    public static void main(String[] args) throws IOException {
        StandInHost host = start(Path.of(args.length > 0 ? args[0] : ""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.print(host.run(line.strip()));
            }
        }
    }

    public static StandInHost start(Path gameDir) {
        FMLPaths.loadAbsolutePaths(gameDir);
        ModList.of(ZenvedorCore.class.getAnnotation(Mod.class).value());
        new ZenvedorCore();
        MinecraftForge.EVENT_BUS.register(ZenvedorForgeEvents.class);
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(setup);
        setup.runEnqueuedWork();

        StandInHost host = new StandInHost();
        ServerLifecycleHooks.setCurrentServer(host.server);
        host.reloadDatapacks();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(host.dispatcher));
        // Vanilla registers /reload itself; this host adds its own after the mod's commands, and
        // it also posts the sync event with no player.
        host.dispatcher.register(Commands.m_82127_("reload").requires(source -> source.m_6761_(2)).executes(ctx -> {
            host.reloadDatapacks();
            MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(host.server.getPlayers(), null));
            return 1;
        }));

        host.player.f_8906_ = new ServerGamePacketListenerImpl();
        host.server.getPlayers().add(host.player);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(host.server.getPlayers(), host.player));
        return host;
    }

    /** Gathers the reload listeners anew and runs them, as the server does on every datapack load. */
    private void reloadDatapacks() {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        // The resource manager is empty, so listeners read no datapack files, and listeners that
        // are not ResourceManagerReloadListener are skipped; the real server runs every listener.
        ResourceManager resources = new ResourceManager() {};
        for (PreparableReloadListener listener : event.getListeners()) {
            if (listener instanceof ResourceManagerReloadListener simple) {
                simple.m_6213_(resources);
            }
        }
    }

    /** Runs one command line (a leading '/' is optional) as the player; returns its replies or error. */
    public String run(String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, playerSource);
        } catch (CommandSyntaxException e) {
            replies.append(e.getMessage()).append('\n');
        } catch (RuntimeException e) {
            replies.append("Command failed: ").append(e).append('\n');
        }
        String out = replies.toString();
        replies.setLength(0);
        return out;
    }

    public CommandDispatcher<CommandSourceStack> dispatcher() {
        return dispatcher;
    }

    public ServerPlayer player() {
        return player;
    }
}
