// Stand-in for Minecraft's RenderType: a named render type; nothing is drawn with it.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType LINES = new RenderType("lines");

    private final String name;

    public RenderType(String name) {
        this.name = name;
    }

    public static RenderType cutout() { return CUTOUT; }

    public static RenderType lines() { return LINES; }

    /**
     * Each call builds a new instance here, where Minecraft keeps one cached render type per
     * texture.
     */
    public static RenderType text(ResourceLocation texture) {
        return new RenderType("text[" + texture + "]");
    }

    @Override
    public String toString() { return name; }
}
