/*
 * A melee monster whose incoming damage goes through its own AdaptiveCarapaceHandler before the
 * base damage logic. This happens only on the server, and only once the global infection stage
 * reaches a configured minimum. The same handler is ticked on every server tick to count down any
 * active resistance. The goal selector wraps standard float, melee, stroll and look goals around a
 * one-shot swarm call and a siege-break goal. The target selector retaliates first and then seeks
 * the nearest player.
 */
package alku.phayriosis_cataclysm.entity;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.core.InfectionStageManager;
import alku.phayriosis_cataclysm.entity.ai.AdaptiveCarapaceHandler;
import alku.phayriosis_cataclysm.entity.ai.CallSwarmGoal;
import alku.phayriosis_cataclysm.entity.ai.SiegeBreakGoal;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Fused Horror: melee brute with adaptive carapace.
 * 
 * Special abilities:
 * - Adaptive Carapace: repeated damage from same category → resistance
 * - Call Swarm: alerts nearby infection mobs when it targets a player
 */
public class FusedHorrorEntity extends Monster {

    /**
     * One handler per entity, so hit streaks and resistance are tracked separately for each
     * horror.
     */
    private final AdaptiveCarapaceHandler carapaceHandler = new AdaptiveCarapaceHandler();

    public FusedHorrorEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 20;
    }

    /**
     * Six base attribute values set on top of the default monster attribute set.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 80.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 12.0)
                .m_22268_(Attributes.f_22284_, 8.0)
                .m_22268_(Attributes.f_22278_, 0.6)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // CallSwarmGoal's continue check always returns false. Ranking it above melee lets it fire
        // once a player becomes the target without holding its slot.
        this.f_21345_.m_25352_(1, new CallSwarmGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, true));
        this.f_21345_.m_25352_(3, new SiegeBreakGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 10.0f));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));

        // Retaliation outranks the player search, so a mob that hurt the horror is chosen before
        // the nearest player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Below the configured stage, hits are not even recorded, so a streak only starts counting
     * once the stage is reached. While resistant to a hit's category, the amount is scaled by one
     * minus the configured reduction. For example, a reduction of 0.5 turns 10 damage into 5.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!this.m_9236_().m_5776_()) {
            int stage = InfectionStageManager.getCurrentStage();
            if (stage >= Config.CARAPACE_MIN_STAGE.get()) {
                amount = carapaceHandler.processDamage(this, source, amount);
            }
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The countdown runs after the base tick and only on the server, matching where damage is
        // processed.
        if (!this.m_9236_().m_5776_()) {
            carapaceHandler.tick(this);
        }
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12360_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12359_;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12356_;
    }
}
