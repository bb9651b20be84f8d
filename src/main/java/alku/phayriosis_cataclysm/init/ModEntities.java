/*
 * Registers two entity types, a MISC-category projectile and a MONSTER-category mob, in the
 * phayriosis_cataclysm namespace through a Forge DeferredRegister. Each supplier builds its type
 * from the entity's constructor, and the string passed to m_20712_ repeats the registry name.
 */
package alku.phayriosis_cataclysm.init;

import alku.phayriosis_cataclysm.entity.FusedHorrorEntity;
import alku.phayriosis_cataclysm.entity.SporeProjectileEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "phayriosis_cataclysm");

    /**
     * The explicit type argument fixes the builder's generic type, so the chain ends in the
     * EntityType<SporeProjectileEntity> this field declares. Only this entry also calls
     * m_20717_(5).
     */
    public static final RegistryObject<EntityType<SporeProjectileEntity>> SPORE_PROJECTILE =
            ENTITY_TYPES.register("spore_projectile", () ->
                    EntityType.Builder.<SporeProjectileEntity>m_20704_(SporeProjectileEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(64)
                            .m_20717_(5)
                            .m_20712_("spore_projectile"));

    public static final RegistryObject<EntityType<FusedHorrorEntity>> FUSED_HORROR =
            ENTITY_TYPES.register("fused_horror", () ->
                    EntityType.Builder.<FusedHorrorEntity>m_20704_(FusedHorrorEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.4f, 1.8f)
                            .m_20702_(64)
                            .m_20712_("fused_horror"));
}
