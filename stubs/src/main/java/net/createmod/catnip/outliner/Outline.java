// Stand-in for catnip's Outline: an outlined box; its drawing parameters are taken but not kept, as nothing is drawn.
package net.createmod.catnip.outliner;

import net.createmod.catnip.render.BindableTexture;
import net.minecraft.world.phys.AABB;

/**
 * Keeps only the box; OutlineParams setters store nothing, unlike catnip's, which keep colour,
 * line width and textures.
 */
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
        public OutlineParams colored(int color) {
            return this;
        }

        public OutlineParams lineWidth(float width) {
            return this;
        }

        public OutlineParams disableLineNormals() {
            return this;
        }

        public OutlineParams withFaceTextures(BindableTexture texture, BindableTexture highlightTexture) {
            return this;
        }
    }
}
