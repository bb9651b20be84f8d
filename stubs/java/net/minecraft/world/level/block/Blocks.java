// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks (host not served): the vanilla blocks the mod and terrain name, with vanilla ids and strength.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().noCollission().m_222994_().air().m_280170_()));
    public static final Block f_50069_ = register("stone", 1.5f, 6.0f, true);
    public static final Block f_50122_ = register("granite", 1.5f, 6.0f, true);
    public static final Block f_50228_ = register("diorite", 1.5f, 6.0f, true);
    public static final Block f_50334_ = register("andesite", 1.5f, 6.0f, true);
    public static final Block f_50440_ = register("grass_block", 0.6f, 0.6f, false);
    public static final Block f_50493_ = register("dirt", 0.5f, 0.5f, false);
    public static final Block f_50546_ = register("coarse_dirt", 0.5f, 0.5f, false);
    public static final Block f_50599_ = register("podzol", 0.5f, 0.5f, false);
    public static final Block f_50652_ = register("cobblestone", 2.0f, 6.0f, true);
    public static final Block f_50705_ = register("oak_planks", 2.0f, 3.0f, false);
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0f, 3600000.0f).m_222994_()
            .isValidSpawn((state, level, pos, type) -> false)));
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.WATER,
            Properties.m_284310_().m_280170_().noCollission().m_60978_(100.0f).m_222994_()));
    public static final Block f_49992_ = register("sand", 0.5f, 0.5f, false);
    public static final Block f_49994_ = register("gravel", 0.6f, 0.6f, false);
    public static final Block f_49999_ = register("oak_log", 2.0f, 2.0f, false);
    public static final Block f_50195_ = register("mycelium", 0.6f, 0.6f, false);
    public static final Block f_50258_ = register("end_portal_frame", new Block(Properties.m_284310_().m_60953_(s -> 1).m_60913_(-1.0f, 3600000.0f).m_222994_()));
    public static final Block f_152496_ = register("tuff", 1.5f, 6.0f, true);
    public static final Block f_152497_ = register("calcite", 0.75f, 0.75f, true);
    public static final Block f_152544_ = register("moss_block", 0.1f, 0.1f, false);
    public static final Block f_152550_ = register("deepslate", 3.0f, 6.0f, true);
    public static final Block f_220864_ = register("mud", 0.5f, 0.5f, false);

    /**
     * Blocks made here are plain Block instances with the default stone sound and no map colour,
     * unlike vanilla, where sand and gravel fall, logs and deepslate have an axis, mud has a lower
     * collision box, and dirt, grass and sand have sounds of their own.
     */
    private static Block register(String path, float destroyTime, float resistance, boolean requiresTool) {
        Properties p = Properties.m_284310_().m_60913_(destroyTime, resistance);
        return register(path, new Block(requiresTool ? p.m_60999_() : p));
    }

    private static Block register(String path, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", path), block);
        return block;
    }
}
