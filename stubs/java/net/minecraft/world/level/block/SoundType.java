// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SoundType (host not served): a block's sound set, named as its vanilla sound prefix.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_279557_ = new SoundType(1.0f, 1.0f, "intentionally_empty");
    public static final SoundType STONE = new SoundType(1.0f, 1.0f, "block.stone");
    public static final SoundType f_56711_ = new SoundType(1.0f, 1.0f, "block.fungus");
    public static final SoundType f_56712_ = new SoundType(1.0f, 1.0f, "block.roots");
    public static final SoundType f_56714_ = new SoundType(1.0f, 1.0f, "block.weeping_vines");
    public static final SoundType f_56718_ = new SoundType(1.0f, 1.0f, "block.basalt");
    public static final SoundType f_56750_ = new SoundType(1.0f, 1.0f, "block.slime_block");

    /**
     * No sound events are held, unlike vanilla, whose SoundType carries break, step, place, hit
     * and fall sounds.
     */
    public final float volume, pitch;
    private final String name;

    public SoundType(float volume, float pitch, String name) { this.volume = volume; this.pitch = pitch; this.name = name; }

    @Override public String toString() { return "SoundType{" + name + "}"; }
}
