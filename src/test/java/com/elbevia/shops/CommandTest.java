/*
 * Tests for the give, reload and economy subcommands of /sf_shops, run as player or console
 * through the shared game. Outcomes are checked by counting shop items in inventories, by the last
 * line of the client's chat and by the config in memory.
 */
package com.elbevia.shops;

import static com.elbevia.shops.TestGame.GAME;
import static com.elbevia.shops.TestGame.as;
import static com.elbevia.shops.TestGame.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbevia.shops.config.ShopsConfig;
import com.elbevia.shops.registry.ModContent;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /sf_shops give, reload and economy. */
class CommandTest {

    @BeforeEach
    void setUp() {
        TestGame.reset();
    }

    /**
     * The newest chat line is the reply to the command just run.
     */
    private static String lastChat() {
        List<Component> chat = GAME.client().chat;
        return chat.get(chat.size() - 1).getString();
    }

    @Test
    void giveHandsShopsToTheTargetsOfAnOperator() {
        ServerPlayer guest = as("CmdGuest", false);
        ServerPlayer op = as("CmdOp", true);

        // Given no target or count, the operator gets one admin shop.
        GAME.command("/sf_shops give admin");
        assertEquals(1, count(op, ModContent.ADMIN_SHOP_ITEM.get()));
        GAME.command("/sf_shops give player CmdGuest 5");
        assertEquals(5, count(guest, ModContent.PLAYER_SHOP_ITEM.get()));
        // @a reaches both players: the operator gets 2 and the guest goes from 5 to 7.
        GAME.command("/sf_shops give player @a 2");
        assertEquals(2, count(op, ModContent.PLAYER_SHOP_ITEM.get()));
        assertEquals(7, count(guest, ModContent.PLAYER_SHOP_ITEM.get()));

        // Counts are 1..64, a target must exist, and the console is no player.
        GAME.command("/sf_shops give player CmdGuest 65");
        // "Nobody" names no player in the game, so nothing is given.
        GAME.command("/sf_shops give player Nobody");
        GAME.console("sf_shops give player");
        // None of the three bad commands changed any count.
        assertEquals(7, count(guest, ModContent.PLAYER_SHOP_ITEM.get()));
        assertEquals(2, count(op, ModContent.PLAYER_SHOP_ITEM.get()));

        // Only operators have the command.
        as("CmdGuest", false);
        // The command is tried by a guest who is not an operator.
        GAME.command("/sf_shops give player");
        assertEquals(7, count(guest, ModContent.PLAYER_SHOP_ITEM.get()));
        // The guest gets the parser's unknown-command reply, so the command is not shown to them
        // at all.
        assertTrue(lastChat().startsWith("Unknown or incomplete command"), lastChat());
    }

    @Test
    void reloadRereadsTheConfigAndTheEconomyIsChosenAgain() throws IOException {
        as("CmdOp", true);
        GAME.command("/sf_shops economy");
        // The default "auto" setting resolves to cobbledollars in the test game.
        assertTrue(lastChat().contains("cobbledollars"), lastChat());

        // The file leaves the other settings out; after reload the named values are in use.
        Files.writeString(TestGame.configFile(), "{\"economy\": \"vault\", \"maxOffers\": 3}");
        GAME.command("/sf_shops reload");
        assertEquals(3, ShopsConfig.get().maxOffers);
        GAME.command("/sf_shops economy");
        assertTrue(lastChat().contains("vault"), lastChat());

        Files.writeString(TestGame.configFile(), "{\"economy\": \"none\"}");
        GAME.command("/sf_shops reload");
        GAME.command("/sf_shops economy");
        // With "none", the reply is the translated economy_none text.
        assertEquals(Component.translatable("sf_shops.command.economy_none").getString(), lastChat());
    }
}
