// Stand-in for the game itself: boots a mod the way the loader does, runs the integrated server and
// one client per joined player, and does what the game does for each of the launcher's verbs.
package net.minecraft.client.main;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Game {
    /** Obsidian's: an explosion breaks blocks that resist less. */
    private static final float EXPLOSION_PROOF = 1200.0F;
    public final MinecraftServer server;
    private final Map<String, Minecraft> clients = new LinkedHashMap<>();
    private Minecraft acting;

    private Game(MinecraftServer server) {
        this.server = server;
    }

    /**
     * As the game does: game folder and client side set, the @Mod class constructed with a new mod
     * bus, the registry events in order, payload and screen registration, then the server (whose
     * commands are registered as it starts).
     */
    public static Game boot(String modClass, Path gameDir) throws ReflectiveOperationException {
        FMLPaths.loadAbsolutePaths(gameDir);
        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = BusBuilder.builder().build();
        Class<?> mod = Class.forName(modClass);
        if (!mod.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(modClass + " is not a @Mod class");
        }
        mod.getConstructor(IEventBus.class).newInstance(modBus);
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU, BuiltInRegistries.CREATIVE_MODE_TAB)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        return new Game(new MinecraftServer());
    }

    /** The client of the player being acted for. */
    public Minecraft client() {
        return acting;
    }

    public ServerPlayer player() {
        return acting.getConnection().player;
    }

    /** A player joins (op: permission level 4) and becomes the one acted for. */
    public Minecraft join(String name, boolean op) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, new GameProfile(id, name));
        player.setPermissionLevel(op ? 4 : 0);
        Minecraft client = new Minecraft(player);
        player.initInventoryMenu();
        server.getPlayerList().placeNewPlayer(player);
        clients.put(name, client);
        as(name);
        return client;
    }

    public void as(String name) {
        acting = clients.get(name);
        if (acting == null) {
            throw new IllegalArgumentException("No player " + name + " has joined");
        }
        acting.makeCurrent();
    }

    public void command(String line) {
        server.getCommands().performPrefixedCommand(player().createCommandSourceStack(), line);
    }

    public void console(String line) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
    }

    /** Puts a stack into the acting player's inventory; what does not fit is dropped. */
    public ItemStack give(String id, int count, String name) {
        ResourceLocation location = ResourceLocation.tryParse(id);
        Item item = location == null ? null : BuiltInRegistries.ITEM.get(location);
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        ItemStack stack = new ItemStack(item, count);
        if (name != null) {
            stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        }
        ItemStack given = stack.copy();
        if (!player().getInventory().add(stack)) {
            player().drop(stack, false);
        }
        return given;
    }

    public void select(int slot) {
        player().getInventory().selected = slot;
        acting.player.getInventory().selected = slot;
    }

    public void sneak(boolean on) {
        player().setShiftKeyDown(on);
        acting.player.setShiftKeyDown(on);
    }

    /** Players reach a block from where they stand; the launcher walks them up to it first. */
    private ServerPlayer walkTo(BlockPos pos) {
        ServerPlayer player = player();
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5);
        return player;
    }

    /** Places the held block item: the block, its block entity with the stack's data, then setPlacedBy. */
    public String place(BlockPos pos) {
        ServerPlayer player = walkTo(pos);
        ItemStack held = player.getInventory().getSelected();
        ServerLevel level = server.overworld();
        if (!(held.getItem() instanceof BlockItem item)) {
            return "nothing to place in hand";
        }
        if (!level.getBlockState(pos).isAir()) {
            return "there is a block there already";
        }
        BlockState state = item.getBlock().defaultBlockState();
        level.setBlock(pos, state, 3);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        CustomData data = held.get(DataComponents.BLOCK_ENTITY_DATA);
        if (blockEntity != null && data != null) {
            blockEntity.loadCustomOnly(data.copyTag(), level.registryAccess());
        }
        item.getBlock().setPlacedBy(level, pos, state, player, held);
        held.shrink(1);
        return null;
    }

    /** Right-clicks the block. */
    public String use(BlockPos pos) {
        ServerPlayer player = walkTo(pos);
        BlockState state = server.overworld().getBlockState(pos);
        if (state.isAir()) {
            return "there is no block there";
        }
        state.useWithoutItem(server.overworld(), player, new BlockHitResult(pos));
        return null;
    }

    /** A survival player breaks the block, unless it can never be mined by them. */
    public String breakBlock(BlockPos pos) {
        ServerPlayer player = walkTo(pos);
        ServerLevel level = server.overworld();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return "there is no block there";
        }
        if (state.getDestroyProgress(player, level, pos) <= 0.0F) {
            return "the block does not break";
        }
        state.getBlock().playerWillDestroy(level, pos, state, player);
        level.removeBlock(pos, false);
        return null;
    }

    /** An explosion at the block breaks it unless it resists as much as obsidian. */
    public String explode(BlockPos pos) {
        BlockState state = server.overworld().getBlockState(pos);
        if (state.isAir()) {
            return "there is no block there";
        }
        if (state.getBlock().getExplosionResistance() >= EXPLOSION_PROOF) {
            return "the block withstands the explosion";
        }
        server.overworld().removeBlock(pos, false);
        return null;
    }

    /** Picks up the items lying in the world; returns them. */
    public List<ItemStack> pickup() {
        List<ItemStack> picked = new ArrayList<>();
        List<Entity> entities = server.overworld().getEntities();
        for (Entity entity : List.copyOf(entities)) {
            if (entity instanceof ItemEntity item) {
                picked.add(item.getItem().copy());
                if (player().getInventory().add(item.getItem())) {
                    entities.remove(entity);
                }
            }
        }
        return picked;
    }

    public List<String> inventory() {
        List<String> lines = new ArrayList<>();
        List<ItemStack> items = acting.player.getInventory().items;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) {
                lines.add(i + ": " + items.get(i).getCount() + " " + items.get(i).getHoverName().getString()
                        + " (" + BuiltInRegistries.ITEM.getKey(items.get(i).getItem()) + ")");
            }
        }
        return lines;
    }

    public List<String> tooltip(int slot) {
        return Screen.getTooltipFromItem(acting, acting.player.getInventory().items.get(slot)).stream()
                .map(Component::getString).toList();
    }

    public List<String> tabs() {
        List<String> lines = new ArrayList<>();
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            lines.add(tab.getDisplayName().getString() + " (icon: " + tab.getIconItem().getHoverName().getString() + "): "
                    + String.join(", ", tab.getDisplayItems().stream()
                    .map(stack -> stack.getHoverName().getString()).toList()));
        }
        return lines;
    }

    /** The acting client's open screen; fails when none is open. */
    public Screen screen() {
        if (acting.screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return acting.screen;
    }

    public void click(int x, int y, boolean right) {
        screen().mouseClicked(x, y, right ? 1 : 0);
    }

    public void key(int code) {
        screen().keyPressed(code, 0, Screen.hasShiftDown() ? 1 : 0);
    }

    public void type(String text) {
        for (char c : text.toCharArray()) {
            screen().charTyped(c, 0);
        }
    }

    public void scroll(int x, int y, double delta) {
        screen().mouseScrolled(x, y, 0, delta);
    }

    /** Draws the open screen with the mouse at x, y into a PNG. */
    public void shot(File file, int mouseX, int mouseY) throws java.io.IOException {
        GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        screen().renderWithTooltip(graphics, mouseX, mouseY, 0);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        ImageIO.write(graphics.image(), "png", file);
    }

    /** Game ticks: the server's, then each client's screen. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            clients.values().forEach(client -> client.execute(client::tick));
        }
    }

    public void stop() {
        server.stopServer();
    }
}
