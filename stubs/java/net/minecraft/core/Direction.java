// Stand-in for Minecraft 1.20.1's net.minecraft.core.Direction (host not served): the six block faces.
package net.minecraft.core;

import net.minecraft.util.RandomSource;

public enum Direction {
    DOWN("down", 0, -1, 0), UP("up", 0, 1, 0), NORTH("north", 0, 0, -1), SOUTH("south", 0, 0, 1), WEST("west", -1, 0, 0), EAST("east", 1, 0, 0);

    private static final Direction[] VALUES = values();
    private final String name;
    private final Vec3i normal;

    Direction(String name, int x, int y, int z) { this.name = name; this.normal = new Vec3i(x, y, z); }

    public static Direction m_235672_(RandomSource random) { return VALUES[random.m_188503_(VALUES.length)]; }

    public String getName() { return name; }
    public Vec3i getNormal() { return normal; }
    public int getStepX() { return normal.m_123341_(); }
    public int getStepY() { return normal.m_123342_(); }
    public int getStepZ() { return normal.m_123343_(); }
    public Direction getOpposite() { return VALUES[ordinal() ^ 1]; }

    @Override public String toString() { return name; }
}
