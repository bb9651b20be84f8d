/*
 * A beneficial mob effect with a fixed color. Its m_6584_ returns true for every duration and
 * amplifier, and its m_6742_ leaves the entity unchanged.
 */
package alku.phayriosis_cataclysm.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class ObedienceMobEffect extends MobEffect {

    public ObedienceMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x8E1B1B);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // تأثیر هر تیک اعمال شود
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
    }
}
