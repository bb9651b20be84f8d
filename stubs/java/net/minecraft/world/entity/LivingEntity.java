// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity (host not served): health, attributes, effects, hurt/die with Forge's events, simple walking physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private float health;
    private float absorption;
    protected boolean dead;
    protected float lastHurt;
    public int f_20916_;
    public int hurtDuration;
    public int f_20919_;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable private Entity lastHurtMob;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    protected boolean jumping;
    /** Horizontal step the AI asked for this tick (navigation), consumed by travel(). */
    protected double walkX, walkZ;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().m_22265_());
        this.health = (float) getAttributeValue(Attributes.f_22276_);
        this.f_20883_ = this.f_20885_ = m_146908_();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_)
                .add(Attributes.f_22284_).add(Attributes.f_22285_);
    }

    @Override protected void m_8097_() { }

    // ---- attributes ----
    public AttributeMap getAttributes() { return attributes; }
    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    @Nullable public AttributeInstance getAttribute(Attribute attribute) { return m_21051_(attribute); }
    public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }
    public double getAttributeBaseValue(Attribute attribute) { return attributes.getBaseValue(attribute); }

    // ---- health ----
    public float m_21223_() { return health; }
    public float getHealth() { return m_21223_(); }
    public void m_21153_(float h) { health = Math.max(0.0F, Math.min(h, m_21233_())); }
    public void setHealth(float h) { m_21153_(h); }
    public float m_21233_() { return (float) getAttributeValue(Attributes.f_22276_); }
    public float getMaxHealth() { return m_21233_(); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    public boolean isDeadOrDying() { return m_21224_(); }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
    /**
     * Unlike Forge, no LivingHealEvent is posted, so listeners cannot change or cancel the amount
     * healed.
     */
    public void m_5634_(float amount) { if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount); }
    public void heal(float amount) { m_5634_(amount); }
    public float m_6103_() { return absorption; }
    public float getAbsorptionAmount() { return m_6103_(); }
    public void m_7911_(float amount) { absorption = Math.max(0.0F, amount); }
    public void setAbsorptionAmount(float amount) { m_7911_(amount); }
    public RandomSource getRandom() { return m_217043_(); }

    // ---- effects ----
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public boolean hasEffect(MobEffect effect) { return m_21023_(effect); }
    @Nullable public MobEffectInstance getEffect(MobEffect effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public boolean m_7292_(MobEffectInstance instance) { return addEffect(instance, null); }
    public boolean addEffect(MobEffectInstance instance) { return m_7292_(instance); }

    /**
     * Unlike vanilla, there is no canBeAffected check and no Forge MobEffectEvent. Any new effect
     * is put into the map.
     */
    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        if (old == null) {
            activeEffects.put(instance.getEffect(), instance);
            onEffectAdded(instance, source);
            return true;
        }
        if (old.update(instance)) {
            onEffectUpdated(old, true, source);
            return true;
        }
        return false;
    }

    /**
     * Forge first posts a cancelable MobEffectEvent.Remove. This stub removes the effect without
     * posting any event.
     */
    public boolean removeEffect(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        onEffectRemoved(removed);
        return true;
    }

    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) return false;
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) removeEffect(effect);
        return true;
    }

    protected void onEffectAdded(MobEffectInstance instance, @Nullable Entity source) {
        if (!m_9236_().m_5776_()) instance.getEffect().m_6385_(this, attributes, instance.getAmplifier());
    }

    protected void onEffectUpdated(MobEffectInstance instance, boolean reapply, @Nullable Entity source) {
        if (reapply && !m_9236_().m_5776_()) {
            MobEffect effect = instance.getEffect();
            effect.m_6386_(this, attributes, instance.getAmplifier());
            effect.m_6385_(this, attributes, instance.getAmplifier());
        }
    }

    protected void onEffectRemoved(MobEffectInstance instance) {
        if (!m_9236_().m_5776_()) instance.getEffect().m_6386_(this, attributes, instance.getAmplifier());
    }

    protected void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.getEffect()) != instance) continue;
            if (!instance.tick(this) && activeEffects.get(instance.getEffect()) == instance) {
                activeEffects.remove(instance.getEffect());
                onEffectRemoved(instance);
            }
        }
    }

    // ---- combat memory ----
    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(@Nullable LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = f_19797_; }
    @Nullable public Entity getLastHurtMob() { return lastHurtMob; }
    public void setLastHurtMob(Entity target) { lastHurtMob = target; }
    public void m_6674_(InteractionHand hand) { swinging = true; swingTime = 0; swingingArm = hand; }
    public InteractionHand m_7655_() { return InteractionHand.MAIN_HAND; }
    public boolean m_7327_(Entity target) { setLastHurtMob(target); return false; }
    public boolean doHurtTarget(Entity target) { return m_7327_(target); }

    /**
     * Vanilla also refuses player targets on Peaceful difficulty. This stub never looks at the
     * difficulty.
     */
    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player p && (p.isCreative() || p.isSpectator())) && target.m_6084_();
    }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        if (m_20280_(other) > 128 * 128) return false;
        return clearPath(m_20185_(), m_20188_(), m_20189_(), other.m_20185_(), other.m_20188_(), other.m_20189_());
    }
    public boolean hasLineOfSight(Entity other) { return m_142582_(other); }

    // ---- damage ----
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (isInvulnerableTo(source) || m_9236_().m_5776_() || m_21224_()) return false;
        if (source.is(DamageSource.IS_FIRE) && m_21023_(MobEffects.FIRE_RESISTANCE)) return false;
        f_267362_.m_267771_(1.5F);
        boolean fresh = true;
        if (f_19802_ > 10 && !source.is(DamageSource.BYPASSES_COOLDOWN)) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            f_20916_ = hurtDuration;
        }
        // Vanilla also lets a raised shield block the hit and applies knockback from the attacker
        // here. This stub does neither.
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living && !source.is(DamageSource.NO_ANGER)) setLastHurtByMob(living);
        // Vanilla first lets a totem of undying cancel the death. This stub goes straight to the
        // death sound and m_6667_.
        if (m_21224_()) {
            playSound(m_5592_());
            m_6667_(source);
        } else if (fresh) {
            playSound(m_7975_(source));
        }
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0 : hurt.getAmount();
        if (amount <= 0) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        float afterAbsorption = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        afterAbsorption = MinecraftForge.EVENT_BUS.post(damage) ? 0 : damage.getAmount();
        if (afterAbsorption != 0.0F) m_21153_(m_21223_() - afterAbsorption);
    }

    /**
     * Vanilla also wears down the entity's armor by the damage here. This stub only reduces the
     * amount.
     */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.is(DamageSource.BYPASSES_ARMOR)) return amount;
        float armor = (float) getAttributeValue(Attributes.f_22284_);
        float toughness = (float) getAttributeValue(Attributes.f_22285_);
        float f = 2.0F + toughness / 4.0F;
        float f1 = Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F));
        return amount * (1.0F - f1 / 25.0F);
    }

    /**
     * Vanilla also reduces damage by enchantment protection after Resistance. This stub has no
     * enchantment step.
     */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        if (source.is(DamageSource.BYPASSES_EFFECTS)) return amount;
        MobEffectInstance resistance = getEffect(MobEffects.f_19606_);
        if (resistance != null && !source.is(DamageSource.BYPASSES_RESISTANCE)) {
            int i = (resistance.getAmplifier() + 1) * 5;
            amount = Math.max(amount * (25 - i) / 25.0F, 0.0F);
        }
        return amount;
    }

    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        // Vanilla goes on to award kill score, drop loot and experience, and set the dying pose.
        // This stub only marks the entity dead and records it on a living killer.
        dead = true;
        Entity killer = source.getEntity();
        if (killer instanceof LivingEntity living) living.setLastHurtMob(this);
    }
    public void die(DamageSource source) { m_6667_(source); }

    @Override public void kill() { m_6469_(m_269291_().genericKill(), Float.MAX_VALUE); }

    @Override protected void onBelowWorld() { m_6469_(m_269291_().fellOutOfWorld(), 4.0F); }

    protected void tickDeath() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_213877_()) remove(RemovalReason.KILLED);
    }

    // ---- sounds (logged by the level) ----
    @Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
    /**
     * Vanilla's defaults are the generic hurt and death sounds. These return null, so a subclass
     * that does not override them plays nothing.
     */
    @Nullable protected SoundEvent m_5592_() { return null; }
    protected void playSound(@Nullable SoundEvent sound) {
        // Volume and pitch are fixed at 1 here. Vanilla uses getSoundVolume and a randomized voice
        // pitch.
        if (sound != null && !isSilent()) m_9236_().m_5594_(null, m_20183_(), sound, getSoundSource(), 1.0F, 1.0F);
    }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    // ---- ticking ----
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (m_213877_()) return;
        aiStep();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        // The swing always lasts 6 ticks here. Vanilla lengthens or shortens it with Mining
        // Fatigue and Haste.
        if (swinging && ++swingTime >= 6) { swinging = false; swingTime = 0; }
    }

    @Override
    public void baseTick() {
        // Unlike vanilla, this base tick handles no suffocation inside blocks, no drowning and no
        // air supply.
        super.baseTick();
        if (m_9236_().m_5776_()) return;
        if (m_21223_() > m_21233_()) m_21153_(m_21233_());
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        if (m_21224_()) tickDeath();
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (m_6084_()) tickEffects();
    }

    protected boolean isEffectiveAi() { return !m_9236_().m_5776_(); }

    public void aiStep() {
        if (m_21224_()) { walkX = walkZ = 0; jumping = false; }
        else if (isEffectiveAi()) serverAiStep();
        if (isEffectiveAi()) travel();
    }

    protected void serverAiStep() { }

    public void setJumping(boolean jumping) { this.jumping = jumping; }
    /** The AI's horizontal step for this tick (applied by travel()). */
    public void walk(double dx, double dz) { walkX = dx; walkZ = dz; }

    /** Gravity, friction and the AI's walking step, moved through block collisions. */
    protected void travel() {
        boolean fluid = isInFluid();
        Vec3 v = m_20184_();
        double vy = v.f_82480_;
        if (jumping) {
            if (fluid) vy += 0.04;
            else if (m_20096_()) vy = 0.42;
            jumping = false;
        }
        m_20334_(v.f_82479_, vy, v.f_82481_);
        double x0 = m_20185_(), z0 = m_20189_();
        // The AI's step is moved as a plain displacement on top of the velocity. Vanilla instead
        // turns movement input into acceleration scaled by the movement-speed attribute.
        move(v.f_82479_ + walkX, vy, v.f_82481_ + walkZ);
        if (walkX != 0 || walkZ != 0) {
            float yaw = (float) (Math.atan2(walkZ, walkX) * 180.0 / Math.PI) - 90.0F;
            m_146922_(yaw);
            f_20883_ = yaw;
        }
        walkX = walkZ = 0;
        v = m_20184_();
        double friction = fluid ? 0.8 : (m_20096_() ? 0.546 : 0.91);
        double ny = v.f_82480_;
        if (!m_20068_()) ny = fluid ? (ny - 0.02) * 0.8 : (ny - 0.08) * 0.98;
        m_20334_(v.f_82479_ * friction, ny, v.f_82481_ * friction);
        double moved = Math.sqrt((m_20185_() - x0) * (m_20185_() - x0) + (m_20189_() - z0) * (m_20189_() - z0));
        f_267362_.m_267566_((float) Math.min(moved * 4.0, 1.0), 0.4F);
    }

    // ---- saving ----
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128347_("Health", health);
        tag.m_128347_("AbsorptionAmount", absorption);
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
        tag.m_128365_("Attributes", attributes.save());
        ListTag effects = new ListTag();
        for (MobEffectInstance instance : activeEffects.values()) effects.add(instance.save(new CompoundTag()));
        tag.m_128365_("ActiveEffects", effects);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        m_7911_((float) tag.m_128459_("AbsorptionAmount"));
        if (tag.contains("Attributes") && !m_9236_().m_5776_()) attributes.load(tag.m_128437_("Attributes", 10));
        ListTag effects = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance instance = MobEffectInstance.load(effects.m_128728_(i));
            if (instance != null) activeEffects.put(instance.getEffect(), instance);
        }
        if (tag.contains("Health")) m_21153_((float) tag.m_128459_("Health"));
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }
}
