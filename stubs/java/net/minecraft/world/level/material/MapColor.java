// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.MapColor (host not served): map colours the mod names (vanilla ids and RGB).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor f_283818_ = new MapColor(21, 0x4C4C4C);
    public static final MapColor f_283889_ = new MapColor(24, 0x7F3FB2);
    public static final MapColor f_283784_ = new MapColor(27, 0x667F33);
    public static final MapColor f_283913_ = new MapColor(28, 0x993333);

    public final int id, col;

    private MapColor(int id, int col) { this.id = id; this.col = col; }

    @Override public String toString() { return "MapColor{id=" + id + ", col=" + String.format("#%06X", col) + "}"; }
}
