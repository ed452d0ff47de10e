// Stand-in for Minecraft's set-slot packet: container -1 is the carried stack, -2 the player's
// inventory, 0 the inventory menu, any other id the open menu.
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int getContainerId, int getStateId, int getSlot, ItemStack getItem) {
}
