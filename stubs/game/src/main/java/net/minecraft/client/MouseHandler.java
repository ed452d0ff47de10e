// Stand-in for Minecraft's MouseHandler: the launcher's clicks are instant, so no button is held
// while a frame is drawn.
package net.minecraft.client;

public class MouseHandler {
    public boolean isLeftPressed() {
        return false;
    }
}
