// The launcher of the stand-in game: boots the mod named on the command line in a game folder
// (default run/) and reads the player's actions from standard input, one a line, until stop.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;

/**
 * Boots the mod class named by args[0] in the game folder args[1] (run by default), then runs one
 * verb per line of standard input, ticking once after each and printing any change of the acting
 * player's screen, until stop or end of input; Minecraft's own Main instead parses launch options
 * and opens the game window.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Game game = Game.boot(args[0], Path.of(args.length > 1 ? args[1] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            Minecraft acting = game.client();
            Screen before = acting == null ? null : acting.screen;
            try {
                run(game, line);
                game.tick(1);
            } catch (RuntimeException | java.io.IOException e) {
                System.out.println("! " + line + ": " + e.getMessage());
            }
            if (acting != null && acting.screen != before) {
                System.out.println("[" + acting.player.getGameProfile().getName() + "] "
                        + (acting.screen == null ? "(screen closed)" : "(screen: " + acting.screen.getTitle().getString() + ")"));
            }
        }
        game.stop();
    }

    private static void run(Game game, String line) throws java.io.IOException {
        String[] w = line.split("\\s+");
        String verb = w[0];
        if (line.startsWith("/")) {
            game.command(line);
        } else if (!verb.equals("join") && !verb.equals("console") && game.client() == null) {
            say("join a player first");
        } else {
            switch (verb) {
                case "join" -> game.join(w[1], w.length > 2 && w[2].equals("op"));
                case "as" -> game.as(w[1]);
                case "console" -> game.console(line.substring(verb.length()).trim());
                case "item" -> say("given " + game.give(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1,
                        w.length > 3 ? String.join(" ", Arrays.copyOfRange(w, 3, w.length)) : null));
                case "select" -> game.select(Integer.parseInt(w[1]));
                case "sneak" -> game.sneak(w[1].equals("on"));
                case "place" -> say(game.place(pos(w)));
                case "use" -> say(game.use(pos(w)));
                case "break" -> say(game.breakBlock(pos(w)));
                case "explode" -> say(game.explode(pos(w)));
                case "pickup" -> say("picked up " + game.pickup());
                case "inv" -> print(game.inventory());
                case "tooltip" -> print(game.tooltip(Integer.parseInt(w[1])));
                case "tabs" -> print(game.tabs());
                case "click" -> game.click(Integer.parseInt(w[1]), Integer.parseInt(w[2]), w.length > 3 && w[3].equals("right"));
                case "shift" -> Screen.setShiftDown(w[1].equals("on"));
                case "key" -> game.key(Integer.parseInt(w[1]));
                case "type" -> game.type(line.substring(verb.length()).trim());
                case "scroll" -> game.scroll(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Double.parseDouble(w[3]));
                case "shot" -> {
                    game.shot(new File(w[1]), w.length > 3 ? Integer.parseInt(w[2]) : -1, w.length > 3 ? Integer.parseInt(w[3]) : -1);
                    say("saved " + w[1]);
                }
                case "tick" -> game.tick(w.length > 1 ? Integer.parseInt(w[1]) - 1 : 0);
                default -> say("unknown verb: " + verb);
            }
        }
    }

    private static BlockPos pos(String[] w) {
        return new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    private static void say(String message) {
        if (message != null) {
            System.out.println("> " + message);
        }
    }

    private static void print(List<String> lines) {
        lines.forEach(line -> System.out.println("  " + line));
    }
}
