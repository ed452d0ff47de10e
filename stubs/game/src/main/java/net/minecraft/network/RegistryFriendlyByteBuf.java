// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer that payloads and menu data use.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
