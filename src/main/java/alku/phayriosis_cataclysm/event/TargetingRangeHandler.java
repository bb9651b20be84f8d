/*
 * When an Infection Mob joins a server-side level, its follow range is set to the configured
 * value. This is done with an ADDITION modifier equal to the difference between the configured
 * value and the current value. A fixed modifier UUID lets each call find and replace its own
 * earlier modifier, so repeated joins do not add up.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;

import java.util.UUID;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TargetingRangeHandler {

    /**
     * A fixed identity lets each call find and remove the modifier it added before.
     */
    private static final UUID MODIFIER_UUID = UUID.fromString("4c1d0f22-9e2b-4a6f-8f7d-1b0c7a5e9d31");
    private static final String MODIFIER_NAME = "PHA targeting range";

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }
        if (!PhayriosisCompat.isInfectionMob(mob)) {
            return;
        }
        applyTargetingRange(mob);
    }

    public static void applyTargetingRange(Mob mob) {
        AttributeInstance attr = mob.getAttribute(Attributes.FOLLOW_RANGE);
        if (attr == null) {
            return;
        }
        AttributeModifier old = attr.getModifier(MODIFIER_UUID);
        if (old != null) {
            // The old modifier is removed before the value is read, so the difference is measured
            // without it; example: a value of 16 and a setting of 40 give +24, and rejoining gives
            // +24 again, not 48.
            attr.removeModifier(old);
        }
        double targetValue = Config.PHA_FOLLOW_RANGE.get();
        double delta = targetValue - attr.getValue();
        // When the value already matches the setting within the tolerance, no modifier is added.
        if (Math.abs(delta) < 0.0001) {
            return;
        }
        // A permanent modifier is saved with the entity rather than being a transient one.
        attr.addPermanentModifier(new AttributeModifier(
            MODIFIER_UUID,
            MODIFIER_NAME,
            delta,
            AttributeModifier.Operation.ADDITION
        ));
    }
}
