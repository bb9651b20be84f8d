package alku.phayriosis_cataclysm.entity.ai;

import alku.phayriosis_cataclysm.Config;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;

/**
 * Adaptive Carapace — processes damage for Fused Horror.
 * 
 * If a horror takes repeated hits from the same damage category,
 * it gains temporary resistance against that type.
 * 
 * Categories: projectile, explosion, melee, fire, magic, freeze
 */
public class AdaptiveCarapaceHandler {

    private String lastDamageCategory = "";
    private int consecutiveHits = 0;
    private String resistantTo = ""; // category we are resistant to
    private int resistanceTimer = 0;
    private boolean active = false;

    /**
     * Process incoming damage — may reduce damage if resistance active.
     * Returns the (possibly reduced) damage amount.
     */
    public float processDamage(LivingEntity entity, DamageSource source, float amount) {
        String category = categorizeDamage(source);

        // Check if currently resistant
        if (resistantTo.equals(category) && active) {
            amount *= (1.0f - Config.CARAPACE_DAMAGE_REDUCTION.get().floatValue());
            return amount;
        }

        // Track consecutive hits from same category
        if (category.equals(lastDamageCategory)) {
            consecutiveHits++;
        } else {
            consecutiveHits = 1;
            lastDamageCategory = category;
        }

        // Activate carapace after enough consecutive hits
        if (consecutiveHits >= Config.CARAPACE_HITS_TO_TRIGGER.get() && !active) {
            activateCarapace(category);
        }

        return amount;
    }

    /**
     * Call every tick from entity tick() — manages resistance timer.
     */
    public void tick(LivingEntity entity) {
        if (active) {
            resistanceTimer--;
            if (resistanceTimer <= 0) {
                deactivateCarapace();
            }
        }
    }

    private void activateCarapace(String category) {
        this.active = true;
        this.resistantTo = category;
        this.resistanceTimer = Config.CARAPACE_DURATION.get();
        // Clearing the streak means a fresh run of hits is needed after expiry; deactivation
        // leaves lastDamageCategory as it was.
        this.consecutiveHits = 0;
    }

    private void deactivateCarapace() {
        this.active = false;
        this.resistantTo = "";
        this.resistanceTimer = 0;
    }

    /**
     * The first matching check wins, and any source that matches none of them counts as melee.
     */
    private String categorizeDamage(DamageSource source) {
        if (source.m_276093_(DamageTypes.f_268739_) || source.m_276093_(DamageTypes.f_268714_)) {
            return "projectile";
        }
        if (source.m_276093_(DamageTypes.f_268565_) || source.m_276093_(DamageTypes.f_268448_)) {
            return "explosion";
        }
        if (source.m_276093_(DamageTypes.f_268631_) || source.m_276093_(DamageTypes.f_268468_)
                || source.m_276093_(DamageTypes.f_268684_)) {
            return "fire";
        }
        if (source.m_276093_(DamageTypes.f_268515_) || source.m_276093_(DamageTypes.f_268493_)) {
            return "magic";
        }
        if (source.m_276093_(DamageTypes.f_268444_)) {
            return "freeze";
        }
        // Default = melee
        return "melee";
    }

    /** Returns true if carapace is currently providing resistance */
    public boolean isActive() {
        return active;
    }

    /** Gets the category we're resistant to, empty string if none */
    public String getResistantTo() {
        return resistantTo;
    }

    /**
     * Save state to NBT for persistence.
     */
    public void saveToTag(CompoundTag tag) {
        tag.m_128359_("CarapaceLastCategory", lastDamageCategory);
        tag.m_128405_("CarapaceHits", consecutiveHits);
        tag.m_128359_("CarapaceResistantTo", resistantTo);
        tag.m_128405_("CarapaceTimer", resistanceTimer);
        tag.m_128379_("CarapaceActive", active);
    }

    /**
     * Load state from NBT.
     */
    public void loadFromTag(CompoundTag tag) {
        // Keys must match those written in saveToTag.
        lastDamageCategory = tag.m_128461_("CarapaceLastCategory");
        consecutiveHits = tag.m_128451_("CarapaceHits");
        resistantTo = tag.m_128461_("CarapaceResistantTo");
        resistanceTimer = tag.m_128451_("CarapaceTimer");
        active = tag.m_128471_("CarapaceActive");
    }
}
