// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockState (host not served): one state per block (the mod uses no block properties).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner) { super(owner); }
    @Override protected BlockState asState() { return this; }
}
