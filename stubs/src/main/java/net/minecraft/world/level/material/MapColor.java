// Stand-in for Minecraft's MapColor: a block's colour on maps.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor METAL = new MapColor(0xA7A7A7);
    public static final MapColor WOOD = new MapColor(0x8F7748);
    public static final MapColor PODZOL = new MapColor(0x815631);
    public static final MapColor COLOR_BROWN = new MapColor(0x664C33);

    /**
     * Unlike Minecraft's MapColor, these colours carry no map id.
     */
    public final int col;

    public MapColor(int col) { this.col = col; }
}
