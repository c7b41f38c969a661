// Stand-in for catnip's BindableTexture: a texture that outlines can be drawn with; binding does nothing here.
package net.createmod.catnip.render;

import net.minecraft.resources.ResourceLocation;

public interface BindableTexture {
    ResourceLocation getLocation();
}
