/*
 * Registers seven blocks in the phayriosis_cataclysm namespace through a Forge DeferredRegister.
 * Four use their own block classes and three are plain Block instances. Each is built lazily by a
 * supplier that runs when the block registry event fires, so the RegistryObject fields hold a
 * value for get() only after that. ModItems and ModBlockEntities reach these blocks through those
 * fields.
 */
package alku.phayriosis_cataclysm.init;

import alku.phayriosis_cataclysm.block.ContaminatedWaterBlock;
import alku.phayriosis_cataclysm.block.DeepRootBlock;
import alku.phayriosis_cataclysm.block.InfectionCoreBlock;
import alku.phayriosis_cataclysm.block.SporeTowerBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    /**
     * Must stay above every register call: static fields initialize top to bottom, so moving it
     * lower leaves it null when the first register runs and class initialization throws.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "phayriosis_cataclysm");

    // Core infection blocks
    public static final RegistryObject<Block> INFECTION_CORE = BLOCKS.register("infection_core",
            () -> new InfectionCoreBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283913_)
                    .m_60913_(5.0f, 10.0f)
                    .m_60918_(SoundType.f_56750_)
                    .m_60953_(state -> 8)
                    .m_60955_()));

    /**
     * Same chain as INFECTION_CORE with lower numbers: the m_60913_ pair drops from 5.0f and 10.0f
     * to 4.0f and 8.0f, and the state lambda's constant drops from 8 to 4. The lambda ignores its
     * argument, so every state of the block yields the same value.
     */
    public static final RegistryObject<Block> SPORE_TOWER = BLOCKS.register("spore_tower",
            () -> new SporeTowerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(4.0f, 8.0f)
                    .m_60918_(SoundType.f_56711_)
                    .m_60953_(state -> 4)
                    .m_60955_()));

    /**
     * Unlike the two blocks above, this one passes no state lambda and ends with m_60999_(), a
     * call HARDENED_CARAPACE also makes.
     */
    public static final RegistryObject<Block> DEEP_ROOT = BLOCKS.register("deep_root",
            () -> new DeepRootBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283913_)
                    .m_60913_(2.0f, 4.0f)
                    .m_60918_(SoundType.f_56712_)
                    .m_60999_()));

    /**
     * The only entry that passes a single value, 100.0f, to m_60978_ instead of a pair to
     * m_60913_, and the only one that adds m_280170_() and m_222994_() after m_60955_().
     */
    public static final RegistryObject<Block> CONTAMINATED_WATER = BLOCKS.register("contaminated_water",
            () -> new ContaminatedWaterBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283784_)
                    .m_60978_(100.0f)
                    .m_60918_(SoundType.f_279557_)
                    .m_60955_()
                    .m_280170_()
                    .m_222994_()));

    // Structural blocks
    public static final RegistryObject<Block> FLESH_MASS = BLOCKS.register("flesh_mass",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283913_)
                    .m_60913_(2.0f, 3.0f)
                    .m_60918_(SoundType.f_56750_)));

    /**
     * Its m_60913_ pair, 50.0f and 1200.0f, is by far the largest in this class; the next largest
     * is INFECTION_CORE's 5.0f and 10.0f.
     */
    public static final RegistryObject<Block> HARDENED_CARAPACE = BLOCKS.register("hardened_carapace",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283818_)
                    .m_60913_(50.0f, 1200.0f)
                    .m_60918_(SoundType.f_56718_)
                    .m_60999_()));

    /**
     * A plain Block like FLESH_MASS, but with the lowest pair in the class, 1.5f and 2.0f, and
     * with the m_60955_() call the infection blocks also make.
     */
    public static final RegistryObject<Block> TENDRIL_CLUSTER = BLOCKS.register("tendril_cluster",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283913_)
                    .m_60913_(1.5f, 2.0f)
                    .m_60918_(SoundType.f_56714_)
                    .m_60955_()));
}
