// Stand-in for NeoForge's NeoForgeRenderTypes: extra render types, each built on first use.
package net.neoforged.neoforge.client;

import net.minecraft.client.renderer.RenderType;

public enum NeoForgeRenderTypes {
    ITEM_LAYERED_TRANSLUCENT;

    private RenderType type;

    public RenderType get() {
        if (type == null) type = new RenderType(name().toLowerCase(java.util.Locale.ROOT));
        return type;
    }
}
