// Stand-in for Minecraft's PoseStack: the GUI painter's transform (depth is ignored; later draws
// cover earlier ones).
package com.mojang.blaze3d.vertex;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Graphics2D graphics;
    private final Deque<AffineTransform> saved = new ArrayDeque<>();

    public PoseStack(Graphics2D graphics) {
        this.graphics = graphics;
    }

    public void pushPose() {
        saved.push(graphics.getTransform());
    }

    public void popPose() {
        graphics.setTransform(saved.pop());
    }

    public void translate(float x, float y, float z) {
        graphics.translate(x, y);
    }

    public void scale(float x, float y, float z) {
        graphics.scale(x, y);
    }
}
