/*
 * Hostile mob whose goal list puts FloatGoal, MergeGoal and CallSwarmGoal ahead of melee, block
 * breaking and idle wandering, and which targets players. A merge cooldown lives in synced entity
 * data: it starts at 0, the server lowers it by one each tick down to 0, and it is saved under
 * MergeCooldown. canMerge combines that cooldown with m_21224_ and the isMerging flag, which
 * setMergeCooldown and setMerging change.
 */
package alku.phayriosis_cataclysm.entity;

import alku.phayriosis_cataclysm.entity.ai.CallSwarmGoal;
import alku.phayriosis_cataclysm.entity.ai.MergeGoal;
import alku.phayriosis_cataclysm.entity.ai.SiegeBreakGoal;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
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
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Instances take their base stats from createAttributes, which is separate from the constructor.
 */
public class LarvaEntity extends Monster {

    // 合成冷却时间（同步数据，存盘/读盘见 m_7380_/m_7378_）
    private static final EntityDataAccessor<Integer> MERGE_COOLDOWN =
            SynchedEntityData.m_135353_(LarvaEntity.class, EntityDataSerializers.f_135028_);

    private int mergeTimer = 0;
    /**
     * This is a plain field, neither synced nor saved, so it is false again after a reload and on
     * the client.
     */
    private boolean isMerging = false;

    public LarvaEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Killing a larva gives 3 experience.
        this.f_21364_ = 3; // 击杀经验值
    }

    // --- 属性设置 ---
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 12.0D) // 最大血量
                .m_22268_(Attributes.f_22279_, 0.3D)  // 移动速度
                .m_22268_(Attributes.f_22281_, 3.0D)  // 攻击力
                .m_22268_(Attributes.f_22284_, 2.0D)  // 护甲
                .m_22268_(Attributes.f_22277_, 64.0D); // 追逐距离
    }

    // --- AI 目标配置 ---
    @Override
    protected void m_8099_() {
        // 优先级 0: 漂浮
        this.f_21345_.m_25352_(0, new FloatGoal(this));

        // 优先级 1: 合成 (Merging)
        this.f_21345_.m_25352_(1, new MergeGoal(this));

        // 优先级 2: 召唤增援 (CallSwarmGoal)
        this.f_21345_.m_25352_(2, new CallSwarmGoal(this));

        // 优先级 3: 近战攻击
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.2D, false));

        // 优先级 4: 拆方块
        this.f_21345_.m_25352_(4, new SiegeBreakGoal(this));

        // 优先级 5: 随机移动
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        // Lower-priority idle goals fill the time when no goal above them is running.
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // 目标选择
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
        // Priority 1 runs before 2, so retaliating against whatever hurt the larva wins over
        // picking the nearest player.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // --- 数据存取 ---
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The default of 0 lets a freshly spawned larva merge immediately.
        this.f_19804_.m_135372_(MERGE_COOLDOWN, 0);
    }

    @Override
    public void m_8119_() {
        // The parent tick runs first; the countdown below runs only on the server, and clients
        // receive the synced value.
        super.m_8119_();
        // 每刻减少冷却时间
        if (!this.m_9236_().m_5776_()) { // 仅在服务端运行
            int cd = this.f_19804_.m_135370_(MERGE_COOLDOWN);
            // The countdown stops at 0, and a negative value set directly is left unchanged.
            if (cd > 0) {
                this.f_19804_.m_135381_(MERGE_COOLDOWN, cd - 1);
            }
        }
    }

    // 检查是否允许合成
    public boolean canMerge() {
        // A cooldown of 5 gives false; after five server ticks it reaches 0 and the result turns
        // true if the other two conditions hold.
        return this.f_19804_.m_135370_(MERGE_COOLDOWN) <= 0 && !this.m_21224_() && !isMerging;
    }

    // 设置冷却时间
    public void setMergeCooldown(int ticks) {
        // The value is not clamped, and any value of 0 or below makes canMerge pass the cooldown
        // check at once.
        this.f_19804_.m_135381_(MERGE_COOLDOWN, ticks);
    }

    public void setMerging(boolean merging) {
        this.isMerging = merging;
    }

    public boolean isMerging() { return this.isMerging; }

    // 存盘数据
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saving the current value lets a reloaded larva resume the remaining cooldown instead of
        // starting over.
        tag.m_128405_("MergeCooldown", this.f_19804_.m_135370_(MERGE_COOLDOWN));
    }

    // 读盘数据
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(MERGE_COOLDOWN, tag.m_128451_("MergeCooldown"));
    }

    // --- 音效 ---
    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) { return SoundEvents.f_12386_; } // 受伤音效

    @Nullable
    @Override
    protected SoundEvent m_5592_() { return SoundEvents.f_12385_; } // 死亡音效

    @Override
    protected SoundEvent m_7515_() { return SoundEvents.f_12388_; } // 环境音效

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData, @Nullable CompoundTag compoundTag) {
        // This passes straight through to the parent with no extra spawn setup.
        return super.m_6518_(level, difficulty, spawnType, spawnGroupData, compoundTag);
    }
}
