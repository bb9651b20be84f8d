/*
 * Goal that, once the infection stage reaches SIEGE_MIN_STAGE, digs through a block standing
 * between the mob and the player from findNearbyPlayer. The start check runs when navigation
 * reports m_26571_ or the sensing check fails, and stores the block findObstructingBlock picks.
 * The start method sizes breakTime from that block's hardness and stops navigation. Each tick then
 * faces and walks toward the block, advances progress while close, sends crack stages and destroys
 * it at breakTime. Stopping clears the block and sets a 40-call cooldown that the start check
 * counts down.
 */
package alku.phayriosis_cataclysm.entity.ai;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.core.InfectionStageManager;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class SiegeBreakGoal extends Goal {

    private final Mob mob;
    private BlockPos targetBlock = null;
    private int breakProgress = 0;
    /**
     * Set by calculateBreakTime to at least 10, so the crack-stage division in the tick method
     * never divides by zero.
     */
    private int breakTime = 0;
    private int cooldown = 0;

    public SiegeBreakGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (InfectionStageManager.getCurrentStage() < Config.SIEGE_MIN_STAGE.get()) {
            return false;
        }
        if (cooldown > 0) { cooldown--; return false; }

        Player target = findNearbyPlayer();
        if (target == null) return false;

        if (mob.m_21573_().m_26571_() || !hasLineOfSight(target)) {
            targetBlock = findObstructingBlock(target);
            return targetBlock != null;
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        if (targetBlock == null) return false;
        // Ends early if the stored cell now passes m_60795_. A block this goal broke has already
        // cleared targetBlock.
        if (mob.m_9236_().m_8055_(targetBlock).m_60795_()) return false;
        Player target = findNearbyPlayer();
        // SEARCH_RADIUS serves three checks: the player search, this distance limit and the
        // line-scan cutoff.
        return target != null && mob.m_20270_(target) < SEARCH_RADIUS;
    }

    @Override
    public void m_8056_() {
        breakProgress = 0;
        breakTime = calculateBreakTime();
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8041_() {
        targetBlock = null;
        breakProgress = 0;
        cooldown = 40;
    }

    @Override
    public void m_8037_() {
        if (targetBlock == null) return;
        mob.m_21563_().m_24946_(
                targetBlock.m_123341_() + 0.5,
                targetBlock.m_123342_() + 0.5,
                targetBlock.m_123343_() + 0.5);
        mob.m_21573_().m_26519_(
                targetBlock.m_123341_() + 0.5,
                targetBlock.m_123342_(),
                targetBlock.m_123343_() + 0.5,
                1.0);
        double dist = mob.m_20275_(
                targetBlock.m_123341_() + 0.5,
                targetBlock.m_123342_() + 0.5,
                targetBlock.m_123343_() + 0.5);
        // Progress only grows while dist is below 6.0. Further off, the mob keeps walking and
        // progress holds.
        if (dist < 6.0) {
            breakProgress++;
            // Crack stage uses integer math. With breakTime 30, progress 15 sends 5 and progress
            // 30 sends 10.
            mob.m_9236_().m_6801_(mob.m_19879_(), targetBlock, breakProgress * 10 / breakTime);
            if (breakProgress >= breakTime) {
                // With targetBlock null, the next continue check fails and the stop method starts
                // the cooldown.
                mob.m_9236_().m_46953_(targetBlock, true, mob);
                targetBlock = null;
            }
        }
    }

    private Player findNearbyPlayer() {
        return mob.m_9236_().m_45930_(mob, SEARCH_RADIUS);
    }

    private boolean hasLineOfSight(Player player) {
        return mob.m_21574_().m_148306_(player);
    }

    private BlockPos findObstructingBlock(Player target) {
        Level level = mob.m_9236_();
        BlockPos mobPos = mob.m_20183_();
        BlockPos targetPos = target.m_20183_();

        // raycast through path
        double dx = targetPos.m_123341_() - mobPos.m_123341_();
        double dy = targetPos.m_123342_() - mobPos.m_123342_();
        double dz = targetPos.m_123343_() - mobPos.m_123343_();
        // When mob and player share a block, dist is 0. The division yields NaN but the loop runs
        // zero times, so only the fallback scan decides.
        double dist = Math.sqrt(dx*dx + dy*dy + dz*dz);
        if (dist > SEARCH_RADIUS) return null;

        dx /= dist; dy /= dist; dz /= dist;
        // Steps one block at a time along the truncated line. For a player 3 east and 4 north,
        // dist is 5 and the offsets checked are (0,0,0), (1,0,1), (1,0,2), (2,0,3) and (3,0,4).
        for (int i = 1; i <= (int)dist; i++) {
            BlockPos check = mobPos.m_7918_((int)(dx*i), (int)(dy*i), (int)(dz*i));
            BlockState state = level.m_8055_(check);
            // The first non-empty cell with hardness from 0 to SIEGE_HARDNESS_CAP wins. Negative
            // hardness is skipped.
            if (!state.m_60795_() && state.m_60800_(level, check) >= 0) {
                float hardness = state.m_60800_(level, check);
                if (hardness >= 0 && hardness <= Config.SIEGE_HARDNESS_CAP.get()) {
                    return check;
                }
            }
        }
        // scan surrounding blocks as fallback
        AABB searchBox = new AABB(
                Math.min(mobPos.m_123341_(), targetPos.m_123341_()) - 1,
                Math.min(mobPos.m_123342_(), targetPos.m_123342_()),
                Math.min(mobPos.m_123343_(), targetPos.m_123343_()) - 1,
                Math.max(mobPos.m_123341_(), targetPos.m_123341_()) + 2,
                Math.max(mobPos.m_123342_(), targetPos.m_123342_()) + 2,
                Math.max(mobPos.m_123343_(), targetPos.m_123343_()) + 2);
        // The fallback scans the box spanning both positions, padded 1 on the low side and 2 on
        // the high side, except below: it starts at the lower feet level, so the ground under both
        // is no obstacle. It keeps the qualifying block closest to the player.
        BlockPos best = null;
        float bestDist = Float.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(
                new BlockPos((int) searchBox.f_82288_, (int) searchBox.f_82289_, (int) searchBox.f_82290_),
                new BlockPos((int) searchBox.f_82291_, (int) searchBox.f_82292_, (int) searchBox.f_82293_))) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) continue;
            float hardness = state.m_60800_(level, pos);
            if (hardness < 0 || hardness > Config.SIEGE_HARDNESS_CAP.get()) continue;
            float posDist = (float) pos.m_123331_(targetPos);
            if (posDist < bestDist) {
                bestDist = posDist;
                best = pos.m_7949_();
            }
        }
        // Null when no cell in the box qualifies. The start check then fails.
        return best;
    }

    private int calculateBreakTime() {
        // Fallback only. The start method runs after a block was stored.
        if (targetBlock == null) return 20;
        BlockState state = mob.m_9236_().m_8055_(targetBlock);
        float hardness = state.m_60800_(mob.m_9236_(), targetBlock);
        // Hardness 1.5 gives 22 ticks. Hardness 0.5 gives 7, raised to 10.
        return Math.max(10, (int)(hardness * 15));
    }

    private static final double SEARCH_RADIUS = 16.0;
}
