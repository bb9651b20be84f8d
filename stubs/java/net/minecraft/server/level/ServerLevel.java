// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel (host not served): a server dimension that ticks, saves and loads.
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A dimension that runs block entity, scheduled, random and entity ticks. It saves to one
 * compressed level.dat per dimension folder, unlike vanilla's region files.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final File folder;
    private final DimensionDataStorage dataStorage;
    private final PriorityQueue<ScheduledTick> blockTicks = new PriorityQueue<>();
    private long tickSequence;

    private record ScheduledTick(BlockPos pos, Block block, long due, long seq) implements Comparable<ScheduledTick> {
        @Override public int compareTo(ScheduledTick o) { return due != o.due ? Long.compare(due, o.due) : Long.compare(seq, o.seq); }
    }

    /** folder: this dimension's save folder (<run>/world/<dimension>); saved data lives in its data/ subfolder. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, File folder, int loadedChunkRadius) {
        super(dimension, false, loadedChunkRadius);
        this.server = server;
        this.folder = folder;
        this.dataStorage = new DimensionDataStorage(new File(folder, "data"));
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    @Nullable public Entity m_8791_(UUID uuid) { return super.getEntity(uuid); }
    @Nullable @Override public Entity getEntity(UUID uuid) { return m_8791_(uuid); }

    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) list.add(p);
        return list;
    }

    /** Logs the request at debug level; answers how many players here are close enough to see it, as vanilla does. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        double range = type.getType().getOverrideLimiter() ? 512.0 : 32.0;
        int seen = 0;
        for (ServerPlayer p : players()) if (p.m_20275_(x, y, z) < range * range) seen++;
        // Nothing is sent to clients: the call only counts and logs, whereas vanilla sends a
        // particle packet to each of those players.
        LOGGER.debug("[{}] sendParticles {} x{} at {}, {}, {} spread {}, {}, {} speed {} (seen by {})",
                m_46472_().location(), type.writeToString(), count, x, y, z, xDist, yDist, zDist, speed, seen);
        return seen;
    }

    /** Runs block.tick at the position after delay ticks, if the block is still there (one pending tick per position and block). */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        BlockPos p = pos.m_7949_();
        for (ScheduledTick t : blockTicks) if (t.pos.equals(p) && t.block == block) return;
        blockTicks.add(new ScheduledTick(p, block, gameTime + Math.max(delay, 0), tickSequence++));
    }

    private boolean isTickingPos(double x, double z) { return m_7232_((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4); }

    /** One tick: LevelTickEvent START, block entity tickers, scheduled and random block ticks, entity ticks, LevelTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this));
        gameTime++;
        // Day time always advances here; vanilla advances it only while the doDaylightCycle
        // gamerule is on.
        dayTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) tickBlockEntity(be);
        while (!blockTicks.isEmpty() && blockTicks.peek().due <= gameTime) {
            ScheduledTick t = blockTicks.poll();
            BlockState state = m_8055_(t.pos);
            if (state.m_60713_(t.block) && m_46749_(t.pos)) state.tick(this, t.pos, random);
        }
        for (BlockPos pos : new ArrayList<>(randomTicking)) {
            // A fixed 3 in 4096 chance per tracked block matches vanilla only at the default
            // randomTickSpeed of 3; the gamerule is not read.
            if (random.m_188503_(4096) >= 3 || !m_46749_(pos)) continue;
            BlockState state = m_8055_(pos);
            if (state.isRandomlyTicking()) state.randomTick(this, pos, random);
        }
        for (Entity entity : getAllEntities()) {
            if (!entity.m_213877_() && entity.m_9236_() == this && isTickingPos(entity.m_20185_(), entity.m_20189_())) entity.tick();
        }
        pruneRemovedEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (be.isRemoved() || blockEntities.get(pos) != be || !m_46749_(pos)) return;
        BlockState state = m_8055_(pos);
        if (!be.getType().isValid(state) || !(state.m_60734_() instanceof EntityBlock block)) return;
        BlockEntityTicker ticker = block.m_142354_(this, state, be.getType());
        if (ticker != null) ticker.m_155252_(this, pos, state, be);
    }

    // ---- saving: <folder>/level.dat holds time, placed blocks, block entities and entities; saved data in <folder>/data ----
    public void save() {
        CompoundTag root = new CompoundTag();
        root.putLong("Time", gameTime);
        root.putLong("DayTime", dayTime);
        ListTag blocks = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : placed.entrySet()) {
            CompoundTag b = new CompoundTag();
            b.putIntArray("Pos", new int[]{e.getKey().m_123341_(), e.getKey().m_123342_(), e.getKey().m_123343_()});
            // Only the block's id is written, and load restores its default state, so block state
            // properties are lost, unlike in vanilla saves.
            b.m_128359_("Name", String.valueOf(ForgeRegistries.BLOCKS.getKey(e.getValue().m_60734_())));
            blocks.add(b);
        }
        root.m_128365_("Blocks", blocks);
        ListTag bes = new ListTag();
        for (BlockEntity be : blockEntities.values()) bes.add(be.saveWithFullMetadata());
        root.m_128365_("BlockEntities", bes);
        ListTag entities = new ListTag();
        for (Entity e : getAllEntities()) {
            CompoundTag tag = new CompoundTag();
            // Players are skipped, so load never restores them from this file; vanilla keeps
            // player data in separate files.
            if (!(e instanceof Player) && e.save(tag)) entities.add(tag);
        }
        root.m_128365_("Entities", entities);
        try {
            NbtIo.writeCompressed(root, new File(folder, "level.dat"));
        } catch (IOException ex) {
            throw new UncheckedIOException("Could not save level " + m_46472_().location(), ex);
        }
        dataStorage.save();
    }

    public void load() {
        File file = new File(folder, "level.dat");
        if (!file.exists()) return;
        CompoundTag root;
        try {
            root = NbtIo.readCompressed(file);
        } catch (IOException ex) {
            throw new UncheckedIOException("Could not load level " + m_46472_().location(), ex);
        }
        gameTime = root.getLong("Time");
        dayTime = root.getLong("DayTime");
        ListTag blocks = root.m_128437_("Blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.m_128728_(i);
            int[] p = b.getIntArray("Pos");
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(b.m_128461_("Name")));
            if (p.length != 3 || block == null) {
                LOGGER.warn("Skipping unknown saved block {}", b);
                continue;
            }
            putBlock(new BlockPos(p[0], p[1], p[2]), block.m_49966_());
        }
        ListTag bes = root.m_128437_("BlockEntities", Tag.TAG_COMPOUND);
        for (int i = 0; i < bes.size(); i++) {
            CompoundTag tag = bes.m_128728_(i);
            BlockPos pos = new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
            BlockEntity be = BlockEntity.loadStatic(pos, m_8055_(pos), tag);
            if (be != null) setBlockEntity(be);
            else LOGGER.warn("Skipping block entity {} at {}", tag.m_128461_("id"), pos.m_123344_());
        }
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(placed.entrySet())) {
            if (e.getValue().m_60734_() instanceof EntityBlock block && !blockEntities.containsKey(e.getKey())) {
                BlockEntity be = block.m_142194_(e.getKey(), e.getValue());
                if (be != null) setBlockEntity(be);
            }
        }
        ListTag entities = root.m_128437_("Entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag tag = entities.m_128728_(i);
            EntityType.create(tag, this).ifPresentOrElse(e -> addEntity(e, true), () -> LOGGER.warn("Skipping saved entity {}", tag.m_128461_("id")));
        }
    }
}
