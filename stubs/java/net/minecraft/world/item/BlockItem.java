// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.BlockItem (host not served): the item form of a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Block.BY_ITEM.put(block, this);
    }

    public Block getBlock() { return block; }
}
