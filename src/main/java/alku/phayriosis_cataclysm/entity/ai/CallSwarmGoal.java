package alku.phayriosis_cataclysm.entity.ai;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * AI Goal: Call Swarm — when the mob targets a player,
 * alerts nearby infection mobs and gives them temporary Speed.
 */
public class CallSwarmGoal extends Goal {

    private final Mob mob;
    private int cooldownTimer = 0;
    private boolean hasCalled = false;

    public CallSwarmGoal(Mob mob) {
        this.mob = mob;
        // Claims only the LOOK flag.
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Call swarm once, when the target is a player, until the flag is reset
        if (cooldownTimer > 0) {
            cooldownTimer--;
            return false;
        }

        if (mob.m_5448_() != null && mob.m_5448_() instanceof Player) {
            // Once hasCalled is set, only resetCallFlag lets the swarm be called again, whatever
            // the cooldown.
            if (hasCalled) return false;
            return true;
        }
        return false;
    }

    @Override
    public void m_8056_() {
        hasCalled = true;
        cooldownTimer = Config.SWARM_COOLDOWN.get();
        callSwarm();
    }

    @Override
    public boolean m_8045_() {
        return false; // One-shot goal
    }

    @Override
    public void m_8041_() {
    }

    /**
     * Reset the call flag so the swarm can be called again.
     */
    public void resetCallFlag() {
        this.hasCalled = false;
    }

    private void callSwarm() {
        if (!(mob.m_9236_() instanceof ServerLevel serverLevel)) return;

        LivingEntity target = mob.m_5448_();
        // The target may have changed since m_8036_ returned true, so it is read again here.
        if (target == null) return;

        int radius = Config.SWARM_ALERT_RADIUS.get();
        int speedDuration = Config.SWARM_SPEED_DURATION.get();

        List<Mob> nearby = serverLevel.m_6443_(Mob.class,
                mob.m_20191_().m_82400_(radius),
                entity -> entity != mob
                        && PhayriosisCompat.isInfectionMob(entity)
                        && entity.m_6084_());

        for (Mob nearbyMob : nearby) {
            // Set the same target
            if (nearbyMob.m_5448_() == null || !(nearbyMob.m_5448_() instanceof Player)) {
                nearbyMob.m_6710_(target);
            }
            // Apply speed boost (Amplifier 1 = Speed II)
            nearbyMob.m_7292_(new MobEffectInstance(
                    MobEffects.f_19596_,
                    speedDuration, 1, false, true));
        }
    }
}
