/*
 * Registers the operator-only /sf_shops command tree with Brigadier: give hands out shop items,
 * reload reloads the config, and economy reports which money provider is active. The permission
 * check on the root literal covers every branch below it. reload reloads ShopsConfig and then
 * clears the cached choice in Economies, so the next Economies.get picks a provider from the new
 * settings. The give path goes from giveBranch, which parses the arguments, to give, which creates
 * and hands out the stacks.
 */
package com.elbevia.shops.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.elbevia.shops.config.ShopsConfig;
import com.elbevia.shops.economy.Economies;
import com.elbevia.shops.economy.EconomyProvider;
import com.elbevia.shops.registry.ModContent;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Comando {@code /sf_shops} (requiere permiso de operador). */
public final class ShopsCommand {

    private ShopsCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("sf_shops")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("give")
                        .then(giveBranch("admin"))
                        .then(giveBranch("player")))
                .then(Commands.literal("reload").executes(ctx -> {
                    // Load runs before reset so that when Economies.get next resolves a provider,
                    // it reads the new economy and moneyEnabled values rather than the old ones.
                    ShopsConfig.load();
                    Economies.reset();
                    ctx.getSource().sendSuccess(
                            () -> Component.translatable("sf_shops.command.reloaded"), true);
                    return 1;
                }))
                .then(Commands.literal("economy").executes(ctx -> {
                    // This call may be the first one with a server, and then it resolves and
                    // caches the provider. It returns null when money is disabled or no provider
                    // could be created.
                    EconomyProvider economy = Economies.get(ctx.getSource().getServer());
                    ctx.getSource().sendSuccess(() -> economy == null
                            ? Component.translatable("sf_shops.command.economy_none")
                            : Component.translatable("sf_shops.command.economy", economy.id()), false);
                    return 1;
                })));

    }

    /**
     * Builds three forms per kind: with no arguments it gives one item to the executing player
     * (getPlayerOrException throws a CommandSyntaxException if the source is not a player); with
     * targets it gives one each; with targets and count it gives 1..64 each, a range Brigadier
     * enforces before give runs.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> giveBranch(String kind) {
        return Commands.literal(kind)
                .executes(ctx -> give(ctx, kind, List.of(ctx.getSource().getPlayerOrException()), 1))
                .then(Commands.argument("targets", EntityArgument.players())
                        .executes(ctx -> give(ctx, kind, EntityArgument.getPlayers(ctx, "targets"), 1))
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 64))
                                .executes(ctx -> give(ctx, kind,
                                        EntityArgument.getPlayers(ctx, "targets"),
                                        IntegerArgumentType.getInteger(ctx, "count")))));
    }

    private static int give(CommandContext<CommandSourceStack> ctx, String kind,
                            Collection<ServerPlayer> targets, int count) throws CommandSyntaxException {
        // Any kind other than "admin" gets the player shop item.
        Item item = kind.equals("admin") ? ModContent.ADMIN_SHOP_ITEM.get()
                : ModContent.PLAYER_SHOP_ITEM.get();
        for (ServerPlayer target : targets) {
            // A fresh stack is built for each target because Inventory.add takes items out of the
            // stack it is given.
            ItemStack stack = new ItemStack(item, count);
            // Items that do not fit are dropped at the player rather than lost. For example, with
            // count 64 and room for only 10, add leaves 54 in the stack, and that remainder is
            // dropped.
            if (!target.getInventory().add(stack) || !stack.isEmpty()) {
                target.drop(stack, false);
            }
        }
        ctx.getSource().sendSuccess(() -> Component.translatable("sf_shops.command.given",
                count, item.getDescription(), targets.size()), true);
        // The command result is the number of players who received items, so three targets give 3.
        return targets.size();
    }

}
