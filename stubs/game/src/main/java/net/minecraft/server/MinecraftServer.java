// Stand-in for Minecraft's integrated server: one world, its players, the commands and the tick clock.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** The server console, at the highest permission level. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    /**
     * Only the counter and the players tick; the world does not.
     */
    public void tickServer() {
        tickCount++;
        playerList.getPlayers().forEach(ServerPlayer::tick);
    }

    /**
     * Posts only the stopped event, with no stopping event and no save.
     */
    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
