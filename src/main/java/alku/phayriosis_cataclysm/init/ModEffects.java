package alku.phayriosis_cataclysm.init;

import alku.phayriosis_cataclysm.effect.ObedienceMobEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "phayriosis_cataclysm");

    /**
     * ObedienceMobEffect::new runs during Forge's mob effect registration. OBEDIENCE.get() before
     * that throws.
     */
    public static final RegistryObject<MobEffect> OBEDIENCE =
            MOB_EFFECTS.register("obedience", ObedienceMobEffect::new);
}
