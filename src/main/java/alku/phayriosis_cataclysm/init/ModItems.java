/*
 * Registers nine items in the phayriosis_cataclysm namespace: six BlockItems, each named after and
 * wrapping a block from ModBlocks, and three standalone items. The block lookups sit inside the
 * suppliers, so ModBlocks get() runs only when the item registry fires, after Forge has registered
 * blocks. Calling get() while ModItems loads would fail because the RegistryObject would not hold
 * a value yet.
 */
package alku.phayriosis_cataclysm.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Declared before the item fields because their initializers call register on it.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "phayriosis_cataclysm");

    public static final RegistryObject<Item> INFECTION_CORE_ITEM = ITEMS.register("infection_core",
            () -> new BlockItem(ModBlocks.INFECTION_CORE.get(), new Item.Properties()));
    public static final RegistryObject<Item> SPORE_TOWER_ITEM = ITEMS.register("spore_tower",
            () -> new BlockItem(ModBlocks.SPORE_TOWER.get(), new Item.Properties()));
    public static final RegistryObject<Item> DEEP_ROOT_ITEM = ITEMS.register("deep_root",
            () -> new BlockItem(ModBlocks.DEEP_ROOT.get(), new Item.Properties()));
    public static final RegistryObject<Item> FLESH_MASS_ITEM = ITEMS.register("flesh_mass",
            () -> new BlockItem(ModBlocks.FLESH_MASS.get(), new Item.Properties()));
    public static final RegistryObject<Item> HARDENED_CARAPACE_ITEM = ITEMS.register("hardened_carapace",
            () -> new BlockItem(ModBlocks.HARDENED_CARAPACE.get(), new Item.Properties()));
    public static final RegistryObject<Item> TENDRIL_CLUSTER_ITEM = ITEMS.register("tendril_cluster",
            () -> new BlockItem(ModBlocks.TENDRIL_CLUSTER.get(), new Item.Properties()));

    public static final RegistryObject<Item> BIOMASS_SAMPLE = ITEMS.register("biomass_sample",
            () -> new Item(new Item.Properties()));
    /**
     * SPORE_SAC passes 16 to m_41487_ and NEURAL_FRAGMENT passes 64, while BIOMASS_SAMPLE keeps
     * the default Item.Properties.
     */
    public static final RegistryObject<Item> SPORE_SAC = ITEMS.register("spore_sac",
            () -> new Item(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> NEURAL_FRAGMENT = ITEMS.register("neural_fragment",
            () -> new Item(new Item.Properties().m_41487_(64)));
}
