// Stand-in for catnip's Outline: an outlined box and its drawing parameters (kept, not drawn).
package net.createmod.catnip.outliner;

import net.createmod.catnip.render.BindableTexture;
import net.minecraft.world.phys.AABB;

public class Outline {
    protected final OutlineParams params = new OutlineParams();
    private AABB bounds;

    public Outline(AABB bounds) {
        this.bounds = bounds;
    }

    public AABB getBounds() { return bounds; }

    public void setBounds(AABB bounds) { this.bounds = bounds; }

    public OutlineParams getParams() { return params; }

    public static class OutlineParams {
        private int color = 0xFFFFFF;
        private float lineWidth = 1 / 32f;
        private boolean disableLineNormals;
        private BindableTexture faceTexture;
        private BindableTexture highlightedFaceTexture;

        public OutlineParams colored(int color) {
            this.color = color;
            return this;
        }

        public OutlineParams lineWidth(float width) {
            this.lineWidth = width;
            return this;
        }

        public OutlineParams disableLineNormals() {
            this.disableLineNormals = true;
            return this;
        }

        public OutlineParams withFaceTextures(BindableTexture texture, BindableTexture highlightTexture) {
            this.faceTexture = texture;
            this.highlightedFaceTexture = highlightTexture;
            return this;
        }

        public int getColor() { return color; }
    }
}
