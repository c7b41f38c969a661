// Stand-in for Create's AllSpecialTextures: named textures for outlines (drawing does nothing).
package com.simibubi.create;

import net.createmod.catnip.render.BindableTexture;
import net.minecraft.resources.ResourceLocation;

public enum AllSpecialTextures implements BindableTexture {

    HIGHLIGHT_CHECKERED("highlighted_checkerboard.png");

    private final ResourceLocation location;

    AllSpecialTextures(String file) {
        location = ResourceLocation.fromNamespaceAndPath(Create.ID, "textures/special/" + file);
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }
}
