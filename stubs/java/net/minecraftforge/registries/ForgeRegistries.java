// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries (host not served): the Forge-visible game registries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Exposes only eight of Forge's registries, each a ForgeRegistry wrapping the host registry for
 * its key, fetched or created when this class loads.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = create(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = create(Registries.ITEM);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = create(Registries.ENTITY_TYPE);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = create(Registries.BLOCK_ENTITY_TYPE);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = create(Registries.SOUND_EVENT);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = create(Registries.MOB_EFFECT);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = create(Registries.ATTRIBUTE);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = create(Registries.PARTICLE_TYPE);

    private static <T> IForgeRegistry<T> create(ResourceKey<Registry<T>> key) { return new ForgeRegistry<>(key); }
}
