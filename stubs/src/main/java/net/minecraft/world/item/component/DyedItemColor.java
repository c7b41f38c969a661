// Stand-in for Minecraft's DyedItemColor component: an RGB colour on a stack.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb, boolean showInTooltip) {
}
