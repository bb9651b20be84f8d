// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block (host not served): a block type with its one default state.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    /** Block -> its BlockItem (filled by BlockItem's constructor, as vanilla's Item.BY_BLOCK). */
    public static final Map<Block, Item> BY_ITEM = new HashMap<>();
    private final BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this);
    }

    public final BlockState m_49966_() { return defaultState; }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    public SoundType getSoundType(BlockState state) { return properties.getSoundType(); }
    public float getExplosionResistance() { return properties.getExplosionResistance(); }
    /**
     * A block with no BlockItem gives null here, unlike vanilla, whose asItem gives the air item.
     */
    @Override public Item asItem() { return BY_ITEM.get(this); }

    @Override public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }
}
