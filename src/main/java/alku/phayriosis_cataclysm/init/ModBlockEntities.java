/*
 * Registers two block entity types in the phayriosis_cataclysm namespace through a Forge
 * DeferredRegister, each built from its block entity's constructor and tied to one block from
 * ModBlocks. The suppliers run only when the block entity registry fires, which Forge does after
 * blocks, so the ModBlocks get() calls inside them find a value.
 */
package alku.phayriosis_cataclysm.init;

import alku.phayriosis_cataclysm.block.InfectionCoreBlockEntity;
import alku.phayriosis_cataclysm.block.SporeTowerBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    /**
     * Declared above the fields because their initializers call register on it, and static fields
     * initialize top to bottom.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "phayriosis_cataclysm");

    /**
     * The registry name repeats the block's name, which is allowed because each registry keeps its
     * own names.
     */
    public static final RegistryObject<BlockEntityType<InfectionCoreBlockEntity>> INFECTION_CORE_BE =
            BLOCK_ENTITIES.register("infection_core", () ->
                    BlockEntityType.Builder.m_155273_(InfectionCoreBlockEntity::new,
                            ModBlocks.INFECTION_CORE.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SporeTowerBlockEntity>> SPORE_TOWER_BE =
            BLOCK_ENTITIES.register("spore_tower", () ->
                    BlockEntityType.Builder.m_155273_(SporeTowerBlockEntity::new,
                            ModBlocks.SPORE_TOWER.get()).m_58966_(null));
}
