// Stand-in for Minecraft's BakedModel: a baked model; the stand-in has no geometry.
package net.minecraft.client.resources.model;

public interface BakedModel {
    /** The model every lookup returns here: no quads, drawn flat in GUIs. */
    BakedModel EMPTY = () -> false;

    boolean isGui3d();
}
