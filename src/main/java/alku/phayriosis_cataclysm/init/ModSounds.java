/*
 * Registers six sound events through a Forge DeferredRegister, all created by one helper that
 * derives each sound's id from its registry name.
 */
package alku.phayriosis_cataclysm.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    /**
     * Must precede the sound fields because registerSound reads SOUNDS while they initialize.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "phayriosis_cataclysm");

    public static final RegistryObject<SoundEvent> SWARM_CALL = registerSound("swarm_call");
    public static final RegistryObject<SoundEvent> STAGE_ADVANCE = registerSound("stage_advance");
    public static final RegistryObject<SoundEvent> SPORE_FIRE = registerSound("spore_fire");
    public static final RegistryObject<SoundEvent> MERGE_START = registerSound("merge_start");
    public static final RegistryObject<SoundEvent> INFECTION_CORE_PULSE = registerSound("infection_core_pulse");
    public static final RegistryObject<SoundEvent> CARAPACE_ACTIVATE = registerSound("carapace_activate");

    /**
     * Uses name both as the registry path and as the path of the ResourceLocation handed to
     * m_262824_, so each sound's registry name and location are the same id, for example
     * phayriosis_cataclysm:spore_fire. The lambda captures name, so the location is built only
     * when the registry fires.
     */
    private static RegistryObject<SoundEvent> registerSound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("phayriosis_cataclysm", name)));
    }
}
