// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel (host not served): the loopback client's view of the player's server level (same blocks and entity objects).
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class ClientLevel implements BlockAndTintGetter {
    /** Host: the server level shown. */
    public final ServerLevel server;

    public ClientLevel(ServerLevel server) { this.server = server; }

    /** entitiesForRendering */
    public Iterable<Entity> m_104735_() { return server.getAllEntities(); }

    /** getEntity */
    @Nullable public Entity m_6815_(int id) { return server.m_6815_(id); }

    @Override public BlockState m_8055_(BlockPos pos) { return server.m_8055_(pos); }
    @Override public FluidState m_6425_(BlockPos pos) { return server.m_6425_(pos); }
    @Nullable @Override public BlockEntity getBlockEntity(BlockPos pos) { return server.getBlockEntity(pos); }
    @Override public int getBrightness(LightLayer layer, BlockPos pos) { return server.getBrightness(layer, pos); }
    @Override public int getHeight() { return server.getHeight(); }
    @Override public int m_141937_() { return server.m_141937_(); }
}
