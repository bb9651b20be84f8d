// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Mob (host not served): goal/target selectors, straight-line navigation, look control, sensing, melee attack.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    protected final LookControl lookControl;
    protected final PathNavigation navigation;
    private final Sensing sensing;
    @Nullable private LivingEntity target;
    private boolean noAi, aggressive, persistenceRequired;
    public int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.navigation = new PathNavigation(this, level);
        this.sensing = new Sensing(this);
        if (level != null && !level.m_5776_()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.f_22277_, 16.0).add(Attributes.f_22282_);
    }

    protected void m_8099_() { }
    protected void registerGoals() { m_8099_(); }

    public LookControl m_21563_() { return lookControl; }
    public LookControl getLookControl() { return m_21563_(); }
    public PathNavigation m_21573_() { return navigation; }
    public PathNavigation getNavigation() { return m_21573_(); }
    public Sensing m_21574_() { return sensing; }
    public Sensing getSensing() { return m_21574_(); }

    @Nullable public LivingEntity m_5448_() { return target; }
    @Nullable public LivingEntity getTarget() { return m_5448_(); }

    /** Fires LivingChangeTargetEvent and takes the target it ends with (none when canceled). */
    public void m_6710_(@Nullable LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }
    public void setTarget(@Nullable LivingEntity newTarget) { m_6710_(newTarget); }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void setNoAi(boolean noAi) { m_21557_(noAi); }
    public boolean isNoAi() { return noAi; }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
    public void setPersistenceRequired() { persistenceRequired = true; }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                  @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        // Hands back groupData untouched, whereas vanilla Mob also adds a random permanent
        // MULTIPLY_BASE follow-range bonus here and picks left-handedness.
        return groupData;
    }
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                        @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        return m_6518_(level, difficulty, spawnType, groupData, tag);
    }

    /** Melee hit worth the attack-damage attribute, as a mob-attack damage source. */
    @Override
    public boolean m_7327_(Entity target) {
        // Deals only the attack-damage value, whereas vanilla also adds enchantment damage, attack
        // knockback and fire aspect, and applies weapon enchantment effects.
        float damage = (float) getAttributeValue(Attributes.f_22281_);
        boolean hurt = target.m_6469_(m_269291_().mobAttack(this), damage);
        if (hurt) setLastHurtMob(target);
        return hurt;
    }

    @Override protected boolean isEffectiveAi() { return super.isEffectiveAi() && !noAi; }

    @Override
    protected void serverAiStep() {
        // Both selectors run in full every tick and no move or jump control is ticked, whereas
        // vanilla runs only the already-running goals on alternate ticks and also ticks move and
        // jump controls.
        sensing.tick();
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        lookControl.tick();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (m_6084_() && !m_9236_().m_5776_() && m_217043_().m_188503_(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            playSound(m_7515_());
        }
    }

    @Nullable protected SoundEvent m_7515_() { return null; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("NoAI", noAi);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        noAi = tag.m_128471_("NoAI");
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
