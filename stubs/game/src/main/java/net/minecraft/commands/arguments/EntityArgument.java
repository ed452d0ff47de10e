// Stand-in for Minecraft's EntityArgument.players(): a player name, @s or @a.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private EntityArgument() {
    }

    public static EntityArgument players() {
        return new EntityArgument();
    }

    @Override
    public Selector parse(String word) {
        return new Selector(word);
    }

    /** The players the selector names for this source; none is an error. */
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String selector = context.getArgument(name, Selector.class).text();
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> found = new ArrayList<>();
        // Only @a, @s and names found by getPlayerByName resolve here; @p, @r, selector options
        // and UUIDs find no player and so fail, where Minecraft's resolves them.
        if (selector.equals("@a")) {
            found.addAll(source.getServer().getPlayerList().getPlayers());
        } else if (selector.equals("@s")) {
            if (source.getPlayer() != null) {
                found.add(source.getPlayer());
            }
        } else if (source.getServer().getPlayerList().getPlayerByName(selector) != null) {
            found.add(source.getServer().getPlayerList().getPlayerByName(selector));
        }
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return found;
    }

    public record Selector(String text) {
    }
}
