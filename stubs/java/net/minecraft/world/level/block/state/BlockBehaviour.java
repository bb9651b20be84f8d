// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockBehaviour (host not served): block properties and the behaviour hooks blocks override.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.block(); }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.hasCollision ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_();
    }
    public boolean m_6724_(BlockState state) { return properties.isRandomlyTicking; }
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { m_213897_(state, level, pos, random); }
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }
    public FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    @FunctionalInterface
    public interface StateArgumentPredicate<A> { boolean test(BlockState state, BlockGetter level, BlockPos pos, A arg); }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        float destroyTime, explosionResistance;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        boolean hasCollision = true, canOcclude = true, isRandomlyTicking, requiresCorrectToolForDrops, replaceable, noLootTable, isAir;
        StateArgumentPredicate<EntityType<?>> isValidSpawn =
                (state, level, pos, type) -> state.isFaceSturdyTop(level, pos) && state.getLightEmission() < 14;

        public static Properties m_284310_() { return new Properties(); }
        public Properties m_284180_(MapColor c) { mapColor = c; return this; }
        public Properties m_60913_(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; }
        public Properties m_60978_(float s) { return m_60913_(s, s); }
        public Properties m_60918_(SoundType s) { soundType = s; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60999_() { requiresCorrectToolForDrops = true; return this; }
        public Properties m_280170_() { replaceable = true; return this; }
        public Properties m_222994_() { noLootTable = true; return this; }
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> p) { isValidSpawn = p; return this; }

        public SoundType getSoundType() { return soundType; }
        public float getExplosionResistance() { return explosionResistance; }
    }

    public abstract static class BlockStateBase {
        private final Block owner;

        protected BlockStateBase(Block owner) { this.owner = owner; }

        protected abstract BlockState asState();

        public Block m_60734_() { return owner; }
        public boolean m_60713_(Block block) { return owner == block; }
        public boolean m_60795_() { return owner.properties().isAir; }
        public boolean m_155947_() { return owner instanceof EntityBlock; }
        public float m_60800_(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
        public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(asState()); }
        public boolean canOcclude() { return owner.properties().canOcclude; }
        public SoundType getSoundType() { return owner.getSoundType(asState()); }
        public MapColor getMapColor(BlockGetter level, BlockPos pos) { return owner.properties().mapColor; }
        public FluidState getFluidState() { return owner.getFluidState(asState()); }
        public boolean isRandomlyTicking() { return owner.m_6724_(asState()); }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) { return owner.m_5940_(asState(), level, pos, CollisionContext.empty()); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.m_5939_(asState(), level, pos, ctx); }
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
        /**
         * Any non-air state with a non-empty collision shape counts here; vanilla 1.20.1 instead
         * asks whether the state is solid, and a collision box that is both small and lower than a
         * full block is not.
         */
        public boolean blocksMotion(BlockGetter level, BlockPos pos) { return !m_60795_() && !m_60812_(level, pos).m_83281_(); }

        /** Whether the collision shape covers the whole top face (vanilla's isFaceSturdy(UP) for the plain shapes here). */
        public boolean isFaceSturdyTop(BlockGetter level, BlockPos pos) {
            // A single box of the shape must cover the whole face by itself, so a top made of
            // several boxes that only together cover it gives false here, unlike vanilla, which
            // tests the union of the shape.
            for (AABB b : m_60812_(level, pos).toAabbs()) {
                if (b.f_82288_ <= 0 && b.f_82290_ <= 0 && b.f_82291_ >= 1 && b.f_82293_ >= 1 && b.f_82292_ >= 1) return true;
            }
            return false;
        }

        public boolean m_60643_(BlockGetter level, BlockPos pos, EntityType<?> type) { return owner.properties().isValidSpawn.test(asState(), level, pos, type); }

        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.m_213898_(asState(), level, pos, random); }
        public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.m_213897_(asState(), level, pos, random); }
        public void entityInside(Level level, BlockPos pos, Entity entity) { owner.m_7892_(asState(), level, pos, entity); }
        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean moved) { owner.m_6807_(asState(), level, pos, oldState, moved); }
        public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) { owner.m_6810_(asState(), level, pos, newState, moved); }

        @Override public String toString() { return owner.toString(); }
    }
}
