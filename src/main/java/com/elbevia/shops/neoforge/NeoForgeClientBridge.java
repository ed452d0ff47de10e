/*
 * Forwards every client-bound payload that NeoForge hands to this mod on to ClientHooks.
 */
package com.elbevia.shops.neoforge;

import com.elbevia.shops.client.ClientHooks;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

final class NeoForgeClientBridge {
    private NeoForgeClientBridge() {
    }

    static void handle(CustomPacketPayload payload) {
        ClientHooks.handle(payload);
    }
}
