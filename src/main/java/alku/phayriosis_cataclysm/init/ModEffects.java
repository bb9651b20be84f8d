/*
 * Registers three mob effects in the phayriosis_cataclysm namespace through a Forge
 * DeferredRegister. Each field passes its effect class's no-argument constructor as the supplier,
 * so the effect object is created only when the mob effect registry event fires and can be read
 * through get() after that.
 */
package alku.phayriosis_cataclysm.init;

import alku.phayriosis_cataclysm.effect.HemolysisMobEffect;
import alku.phayriosis_cataclysm.effect.HolyMobEffect;
import alku.phayriosis_cataclysm.effect.ObedienceMobEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "phayriosis_cataclysm");

    public static final RegistryObject<MobEffect> OBEDIENCE =
            MOB_EFFECTS.register("obedience", ObedienceMobEffect::new);

    public static final RegistryObject<MobEffect> HEMOLYSIS =
            MOB_EFFECTS.register("hemolysis", HemolysisMobEffect::new);

    public static final RegistryObject<MobEffect> HOLY =
            MOB_EFFECTS.register("holy", HolyMobEffect::new);
}
