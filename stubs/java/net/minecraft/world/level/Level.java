// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level (host not served): flat terrain plus placed blocks, block entities and entities of one dimension.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One dimension kept in memory as flat layers plus a map of changed blocks, with none of the chunk
 * storage, lighting engine, ticking or networking that Minecraft's Level has.
 */
public abstract class Level implements LevelAccessor {
    protected static final Logger LOGGER = LoggerFactory.getLogger(Level.class);
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("minecraft", "the_nether"));
    private static final float[] MOON_BRIGHTNESS = {1.0f, 0.75f, 0.5f, 0.25f, 0.0f, 0.25f, 0.5f, 0.75f};

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected final RandomSource random = RandomSource.m_216327_();
    private final int minY = -64, height = 384, seaLevel = 63;
    /** Flat layers from the bottom up (index = y - minY); air above. */
    private final BlockState[] layers;
    private final int loadedChunkRadius;
    /** Blocks that differ from the flat terrain. */
    protected final Map<BlockPos, BlockState> placed = new HashMap<>();
    protected final Set<BlockPos> randomTicking = new LinkedHashSet<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<java.util.UUID, Entity> entitiesByUuid = new HashMap<>();
    protected long gameTime, dayTime;
    private DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) { this(dimension, isClientSide, 10); }

    /** Default terrain: bedrock at -64, stone to 59, dirt 60-62, grass at 63; chunks within loadedChunkRadius of the origin are loaded. */
    protected Level(ResourceKey<Level> dimension, boolean isClientSide, int loadedChunkRadius) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.loadedChunkRadius = loadedChunkRadius;
        this.layers = new BlockState[128];
        for (int i = 0; i < layers.length; i++) {
            int y = minY + i;
            layers[i] = (y == -64 ? Blocks.f_50752_ : y <= 59 ? Blocks.f_50069_ : y <= 62 ? Blocks.f_50493_ : Blocks.f_50440_).m_49966_();
        }
    }

    // ---- identity, time, helpers ----
    public ResourceKey<Level> m_46472_() { return dimension; }
    @Override public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return gameTime; }
    public long getGameTime() { return m_46467_(); }
    @Override public RandomSource m_213780_() { return random; }
    @Override public int m_5736_() { return seaLevel; }
    @Override public int getHeight() { return height; }
    @Override public int m_141937_() { return minY; }
    public RegistryAccess m_9598_() { return RegistryAccess.HOST; }
    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(m_9598_());
        return damageSources;
    }
    @Nullable @Override public MinecraftServer m_7654_() { return null; }

    @Override public DifficultyInstance m_6436_(BlockPos pos) {
        // Difficulty is fixed and chunk inhabited time is zero; Minecraft takes them from the
        // world settings and the chunk.
        return new DifficultyInstance(2, dayTime, 0L, MOON_BRIGHTNESS[(int) (dayTime / 24000L % 8L + 8L) % 8]);
    }

    @Override public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only logs the sound; Minecraft plays it to nearby players.
        LOGGER.debug("[{}] playSound {} ({}) at {} volume {} pitch {}", dimension.location(), sound.getLocation(), source.getName(), pos.m_123344_(), volume, pitch);
    }

    public void m_6801_(int breakerId, BlockPos pos, int progress) {
        // Only logs; Minecraft shows the crack progress to nearby players.
        LOGGER.debug("[{}] destroyBlockProgress by {} at {}: {}", dimension.location(), breakerId, pos.m_123344_(), progress);
    }

    // ---- chunks and height ----
    @Override public boolean m_7232_(int chunkX, int chunkZ) { return Math.abs(chunkX) <= loadedChunkRadius && Math.abs(chunkZ) <= loadedChunkRadius; }
    public boolean isInWorldBounds(BlockPos pos) { return !isOutsideBuildHeight(pos.m_123342_()) && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000; }
    public boolean m_46749_(BlockPos pos) { return isInWorldBounds(pos) && m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = m_151558_() - 1; y >= minY; y--) {
            pos.set(x, y, z);
            if (type.isOpaque(m_8055_(pos), this, pos)) return y + 1;
        }
        return minY;
    }

    @Override public int getBrightness(LightLayer layer, BlockPos pos) {
        // Sky light is 15 at or above the motion-blocking height and 0 below, and block light
        // drops by Manhattan distance through any blocks; Minecraft's light engine spreads light
        // step by step and opaque blocks stop it.
        if (layer == LightLayer.SKY) return pos.m_123342_() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) ? 15 : 0;
        int light = 0;
        for (Map.Entry<BlockPos, BlockState> e : placed.entrySet()) {
            light = Math.max(light, e.getValue().getLightEmission() - e.getKey().distManhattan(pos));
        }
        return light;
    }

    // ---- blocks ----
    protected BlockState terrainAt(int y) {
        int i = y - minY;
        return i >= 0 && i < layers.length ? layers[i] : Blocks.f_50016_.m_49966_();
    }

    @Override public BlockState m_8055_(BlockPos pos) {
        if (isOutsideBuildHeight(pos.m_123342_())) return Blocks.f_50016_.m_49966_();
        BlockState state = placed.get(pos);
        return state != null ? state : terrainAt(pos.m_123342_());
    }

    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).getFluidState(); }

    /** Stores a state without any block callbacks (used when loading a save). */
    protected void putBlock(BlockPos pos, BlockState state) {
        pos = pos.m_7949_();
        if (state == terrainAt(pos.m_123342_())) placed.remove(pos); else placed.put(pos, state);
        if (state.isRandomlyTicking()) randomTicking.add(pos); else randomTicking.remove(pos);
    }

    /** As vanilla's LevelChunk.setBlockState: store, old onRemove, new onPlace, then the block entity. */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Only flag bit 64 is read: the neighbour updates, client sync and shape updates that
        // Minecraft's setBlock runs for other flags never happen here.
        if (!isInWorldBounds(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        Block block = state.m_60734_();
        putBlock(pos, state);
        if (!f_46443_) old.onRemove(this, pos, state, (flags & 64) != 0);
        if (old.m_155947_() && !old.m_60713_(block)) removeBlockEntity(pos);
        if (!m_8055_(pos).m_60713_(block)) return true;
        if (!f_46443_) state.onPlace(this, pos, old, (flags & 64) != 0);
        if (state.m_155947_()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = ((EntityBlock) block).m_142194_(pos, state);
                if (be != null) setBlockEntity(be);
            } else {
                be.setBlockState(state);
            }
        }
        return true;
    }

    @Override public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, m_6425_(pos).createLegacyBlock(), 3 | (isMoving ? 64 : 0));
    }

    @Override public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        // Only logs: nothing drops even when drop is true, and no break effect or game event
        // follows as in Minecraft.
        LOGGER.debug("[{}] destroyBlock {} at {} (drop {}, by {})", dimension.location(), state, pos.m_123344_(), drop, breaker == null ? null : breaker.m_19879_());
        return m_7731_(pos, m_6425_(pos).createLegacyBlock(), 3);
    }

    @Nullable @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (!m_8055_(pos).m_155947_()) return;
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    // ---- entities ----
    /** Adds an entity: EntityJoinLevelEvent (cancelable), then StartTracking for the players here (and, for a player, of every other entity). */
    protected boolean addEntity(Entity entity, boolean loadedFromDisk) {
        if (entity.m_213877_() || entitiesById.containsKey(entity.m_19879_())) return false;
        Entity sameUuid = entitiesByUuid.get(entity.m_20148_());
        if (sameUuid != null && !sameUuid.m_213877_()) {
            LOGGER.warn("UUID of added entity already exists: {}", entity.m_20148_());
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk))) return false;
        entity.setLevel(this);
        entitiesById.put(entity.m_19879_(), entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
        // StartTracking fires for every player in this level at once, whatever the distance;
        // Minecraft fires it when a player comes within the entity's tracking range.
        for (Player player : players()) {
            if (player != entity) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
        }
        if (entity instanceof Player player) {
            for (Entity other : getAllEntities()) {
                if (other != player) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
            }
        }
        return true;
    }

    @Override public boolean m_7967_(Entity entity) { return addEntity(entity, false); }

    public void removeEntity(Entity entity) {
        if (entitiesById.get(entity.m_19879_()) == entity) entitiesById.remove(entity.m_19879_());
        if (entitiesByUuid.get(entity.m_20148_()) == entity) entitiesByUuid.remove(entity.m_20148_());
    }

    /** Drops entities that were removed (discarded, killed) since the last look. */
    protected void pruneRemovedEntities() {
        for (Entity e : new ArrayList<>(entitiesById.values())) if (e.m_213877_()) removeEntity(e);
    }

    /** Live entities in the order they joined. */
    public List<Entity> getAllEntities() {
        List<Entity> list = new ArrayList<>();
        for (Entity e : entitiesById.values()) if (!e.m_213877_()) list.add(e);
        return list;
    }

    @Nullable public Entity m_6815_(int id) {
        Entity e = entitiesById.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    @Nullable public Entity getEntity(java.util.UUID uuid) {
        Entity e = entitiesByUuid.get(uuid);
        return e == null || e.m_213877_() ? null : e;
    }

    @Override public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> list = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e) && e.m_20191_().intersects(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) list.add(t);
            }
        }
        return list;
    }

    @Override public List<? extends Player> players() {
        List<Player> list = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof Player p) list.add(p);
        return list;
    }

    @Override public String toString() { return getClass().getSimpleName() + "[" + dimension.location() + "]"; }
}
