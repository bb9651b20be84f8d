/*
 * Keeps mobs accepted by PhayriosisCompat.isInfectionMob from fighting each other: a new target of
 * that kind is cleared, and a hurt event between two of them is canceled. The attacker's target is
 * cleared too, but on hurt only when it points at the victim.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.core.PhayriosisCompat;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PhayriosisAllegianceHandler {

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Mob attacker)) {
            return;
        }

        LivingEntity target = event.getNewTarget();

        if (target == null) {
            return;
        }

        // Infection mobs never target each other
        if (PhayriosisCompat.isInfectionMob(attacker) && PhayriosisCompat.isInfectionMob(target)) {
            // Clears the attacker's current target through m_6710_ as well as the event's new
            // target.
            attacker.m_6710_(null);
            event.setNewTarget(null);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        Entity sourceEntity = event.getSource().m_7639_();

        if (!(sourceEntity instanceof LivingEntity attacker)) {
            return;
        }

        if (PhayriosisCompat.isInfectionMob(attacker)
                && PhayriosisCompat.isInfectionMob(victim)) {
            // In Forge, canceling the hurt event stops the hit before damage is applied.
            event.setCanceled(true);

            // Only when m_5448_ is this victim, so an attacker that is targeting another entity
            // keeps that target.
            if (attacker instanceof Mob mob && mob.m_5448_() == victim) {
                mob.m_6710_(null);
            }
        }
    }
}
