/*
 * Drives the mod's blocks and its world-spread scan through console lines on a HostTest server,
 * then reads blocks back from "data get block" output or by comparing registry keys over a box of
 * the overworld. Timed counters are checked across restart(), so they must survive a save and
 * reload in the same run folder. The spread tests pair seed(), which replays the spread sampling
 * on a fresh random to pick a usable seed, with place() and scan(), which set blocks at that spot
 * and install the seed in SpreadHandler before ticking.
 */
package alku.phayriosis_cataclysm;

import static org.junit.jupiter.api.Assertions.*;

import alku.phayriosis_cataclysm.entity.SporeProjectileEntity;
import alku.phayriosis_cataclysm.event.SpreadHandler;
import alku.phayriosis_cataclysm.init.ModBlocks;
import java.lang.reflect.Field;
import java.util.Random;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class BlocksTest extends HostTest {
    static final String B = "phayriosis_cataclysm:";

    /**
     * The colon before and the space after the id keep it from matching a longer id that starts
     * the same way.
     */
    boolean is(String id, int x, int y, int z) { return run("data get block " + x + " " + y + " " + z).contains(": " + id + " "); }

    boolean is(String id, BlockPos p) { return is(id, p.m_123341_(), p.m_123342_(), p.m_123343_()); }

    /**
     * Both corners are included and keys are compared as full strings, so the id needs its
     * namespace.
     */
    int count(String id, int x0, int y0, int z0, int x1, int y1, int z1) {
        int n = 0;
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1)))
            if (ForgeRegistries.BLOCKS.getKey(overworld().m_8055_(p).m_60734_()).toString().equals(id)) n++;
        return n;
    }

    /**
     * A cube of side 2r + 1 centred on 0, 50, 0; r = 5 gives 11 × 11 × 11 = 1331 positions.
     */
    int cube(String id, int r) { return count(id, -r, 50 - r, -r, r, 50 + r, r); }

    long spores() { return overworld().getAllEntities().stream().filter(e -> e instanceof SporeProjectileEntity).count(); }

    @Test
    void infectionCorePulsesExpiresAndKeepsCountersOverSave() {
        boot("infectionCoreDuration = 100");
        run("setblock 0 50 0 " + B + "infection_core");
        run("tick 1");
        int hit = cube(B + "flesh_mass", 6) + cube(B + "deep_root", 6) + cube(B + "tendril_cluster", 6);
        assertTrue(hit >= 1 && hit <= 3, "" + hit);
        // With stone all around, this equality means every converted block lies within five blocks
        // and nothing else changed.
        assertEquals(1331 - 1 - hit, cube("minecraft:stone", 5));
        run("tick 59");
        // 1 + 59 + 39 + 1 = 100 ticks: the core vanishes on the last one only if its elapsed count
        // was saved.
        restart();
        run("tick 39");
        assertTrue(is(B + "infection_core", 0, 50, 0));
        run("tick 1");
        assertTrue(is("minecraft:air", 0, 50, 0));
    }

    @Test
    void sporeTowerBurstsThenBecomesCoreAcrossSave() {
        boot("sporeTowerInterval = 40");
        run("setblock 10 64 10 " + B + "spore_tower");
        for (int i = 0; i < 100 && spores() == 0; i++) run("tick 1");
        assertTrue(spores() >= 12 && spores() <= 18, "" + spores());
        run("tick 80");
        restart();
        // 80 + 79 + 1 = 160 ticks after the first burst the tower becomes a core, across a
        // restart.
        run("tick 79");
        assertTrue(is(B + "spore_tower", 10, 64, 10));
        run("tick 1");
        assertTrue(is(B + "infection_core", 10, 64, 10));
    }

    @Test
    void sporeConvertsGroundSparesAndHurtsOnlyNonInfectionMobs() {
        boot();
        run("setblock 6 63 5 " + B + "flesh_mass");
        run("setblock 4 63 5 minecraft:bedrock");
        run("setblock 5 63 4 minecraft:end_portal_frame");
        LivingEntity human = (LivingEntity) summon("summon phayriosisreborn:decayed_human 20.5 64 20.5");
        for (String at : new String[] {"5.5 70 5.5", "0 67 0", "20.5 66.2 20.5"}) run("summon " + B + "spore_projectile " + at);
        run("tick 30");
        assertEquals(0, spores());
        for (int[] p : new int[][] {{5, 5}, {4, 4}, {6, 6}, {-1, -1}, {1, 0}, {20, 20}}) assertTrue(is("phayriosisreborn:phayrilesh", p[0], 63, p[1]));
        assertTrue(is(B + "flesh_mass", 6, 63, 5) && is("minecraft:bedrock", 4, 63, 5) && is("minecraft:end_portal_frame", 5, 63, 4));
        // Only the top layer near an impact converts: the dirt below and the grass two blocks away
        // stay.
        assertTrue(is("minecraft:dirt", 5, 62, 5) && is("minecraft:grass_block", 3, 63, 5));
        assertEquals(16f, overworld().players().get(0).m_21223_());
        assertEquals(20f, human.m_21223_());
    }

    @Test
    void deepRootsSpreadOnlyAboveDepthLimit() {
        boot();
        run("fill 0 0 0 15 0 15 " + B + "deep_root");
        run("fill 0 -33 0 15 -33 15 " + B + "deep_root");
        run("tick 3000");
        assertTrue(count(B + "deep_root", 0, -1, 0, 15, -1, 15) > 0);
        // The y -33 layer still holds exactly its 16 × 16 = 256 blocks in a box one wider and one
        // deeper, so it never spread.
        assertEquals(256, count(B + "deep_root", -1, -34, -1, 16, -33, 16));
    }

    @Test
    void contaminatedWaterAffectsEntitiesAndSpreads() {
        boot("waterSpreadSpeed = 1.0");
        run("fill 0 63 0 15 63 15 minecraft:water");
        run("fill 0 63 0 0 63 15 " + B + "contaminated_water");
        run("setblock 30 63 30 " + B + "contaminated_water");
        run("setblock 31 63 30 minecraft:water");
        run("tp Player 30.5 63 30.5");
        overworld().scheduleTick(new BlockPos(30, 63, 30), ModBlocks.CONTAMINATED_WATER.get(), 1);
        run("tick 2");
        assertTrue(is(B + "contaminated_water", 31, 63, 30));
        run("tick 40");
        String data = run("data get entity Player");
        assertTrue(data.contains("minecraft:poison") && data.contains("minecraft:nausea"), data);
        run("tick 2000");
        // More than the 16 blocks of the starting column means it spread through the plain water.
        assertTrue(count(B + "contaminated_water", 0, 63, 0, 15, 63, 15) > 16);
    }

    /** A seed whose first world-spread sample hits a loaded chunk; the roll after the direction passes (water) or skips (boost). */
    static int[] seed(boolean skip) {
        for (int s = 0;; s++) {
            RandomSource r = new RandomSource.Impl(new Random(s));
            // Chunk offsets fall in -128..127; only cx in 2..10 with cz in -10..10 is kept.
            int cx = r.m_188503_(256) - 128, cz = r.m_188503_(256) - 128;
            if (cx < 2 || cx > 10 || Math.abs(cz) > 10) continue;
            int x = cx * 16 + r.m_188503_(16), z = cz * 16 + r.m_188503_(16), y = 320 - r.m_188503_(384);
            // One float is drawn and dropped so the direction and the final roll take the same
            // places in the sequence as in the scan.
            r.m_188501_();
            int d = Direction.m_235672_(r).ordinal();
            // Answers seed, x, y, z and direction ordinal once y is in range and the roll is above
            // 0.5 exactly when skip is true.
            if (y > -63 && y < 318 && (r.m_188501_() > 0.5f) == skip) return new int[] {s, x, y, z, d};
        }
    }

    void scan(int[] p) throws Exception {
        // The handler's random is private and static, so it is reseeded by reflection; 100 ticks
        // then let the scan draw from it.
        Field f = SpreadHandler.class.getDeclaredField("RANDOM");
        f.setAccessible(true);
        ((RandomSource) f.get(null)).source().setSeed(p[0]);
        run("tick 100");
    }

    static String xyz(BlockPos p) { return p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_() + " "; }

    /** Sets flesh mass at the sampled spot and stone where it will spread; answers that neighbour. */
    BlockPos place(int[] p) {
        BlockPos at = new BlockPos(p[1], p[2], p[3]), n = at.m_121945_(Direction.values()[p[4]]);
        run("setblock " + xyz(at) + B + "flesh_mass");
        run("setblock " + xyz(n) + "minecraft:stone");
        return n;
    }

    boolean spread(BlockPos n) { return is(B + (n.m_123342_() < 58 ? "deep_root" : "flesh_mass"), n); }

    @Test
    void worldSpreadFromStageTwo() throws Exception {
        boot();
        int[] p = seed(false);
        BlockPos n = place(p), w = new BlockPos(p[1], p[2], p[3]).m_121945_(Direction.values()[p[4]].getOpposite());
        run("setblock " + xyz(w) + "minecraft:water");
        scan(p);
        assertTrue(is("minecraft:stone", n));
        run("phayriosis stage 10");
        scan(p);
        assertTrue(spread(n));
        assertTrue(is(B + "contaminated_water", w));
    }

    @Test
    void rootsInChunkHalveSpread() throws Exception {
        boot("rootsPerChunkForBoost = 1");
        run("phayriosis stage 10");
        int[] p = seed(true);
        BlockPos n = place(p);
        // The root goes at the same x and z, at the far end of the height range from the sample,
        // so it shares the chunk but touches neither block.
        String root = p[1] + " " + (p[2] > 150 ? -60 : 300) + " " + p[3] + " ";
        run("setblock " + root + B + "deep_root");
        scan(p);
        // With a root in the chunk, a roll above 0.5 skips the spread; removing it lets the same
        // roll spread.
        assertTrue(is("minecraft:stone", n));
        run("setblock " + root + "minecraft:air");
        scan(p);
        assertTrue(spread(n));
    }
}
