// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents (host not served): the vanilla sounds the mod and host name, registered under their vanilla ids.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Declares only ten of vanilla's sound events, where vanilla's class declares several hundred.
 */
public class SoundEvents {
    public static final SoundEvent f_11669_ = register("block.anvil.place");
    public static final SoundEvent f_11739_ = register("block.beacon.power_select");
    public static final SoundEvent f_12356_ = register("entity.ravager.ambient");
    public static final SoundEvent f_12359_ = register("entity.ravager.death");
    public static final SoundEvent f_12360_ = register("entity.ravager.hurt");
    public static final SoundEvent f_12385_ = register("entity.slime.death");
    public static final SoundEvent f_12386_ = register("entity.slime.hurt");
    public static final SoundEvent f_12388_ = register("entity.slime.squish");
    public static final SoundEvent f_12558_ = register("entity.wither.shoot");
    public static final SoundEvent f_215740_ = register("block.sculk_catalyst.bloom");

    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        SoundEvent e = SoundEvent.m_262824_(id);
        ForgeRegistries.SOUND_EVENTS.register(id, e);
        return e;
    }
}
