// Stand-in for the Phayriosis Reborn base mod (not served): its entity types and the phayrilesh block.
package phayriosisreborn;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

/** Called by the host's Bootstrap; tiers come from the tag files under data/phayriosis/tags/entity_types. */
public final class PhayriosisReborn {
    public static final String MODID = "phayriosisreborn";

    /** Every id the mod's code and config name, plus converted_human as the basic converted type. */
    public static final List<String> ENTITY_IDS = List.of(
            "converted_human", "decayed_human", "dreadmind",
            "gory_mass", "gory_beast", "gory_titan", "victim",
            "phayrector", "carrier", "infester", "patroller",
            "primal_spitter", "primal_hatchery", "primal_hunter", "primal_injector", "primal_tank", "primal_assaulter",
            "immaculate_strangulator", "immaculate_stalker", "immaculate_bomber", "immaculate_blightlord",
            "immaculate_multiplier", "immaculate_whisperer", "immaculate_kingdom", "immaculate_resistor");

    private static boolean done;

    private PhayriosisReborn() {
    }

    public static void bootstrap() {
        if (done) return;
        done = true;
        AttributeSupplier attributes = Monster.m_33035_()
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22265_();
        for (String id : ENTITY_IDS) {
            EntityType<ParasiteMonster> type = EntityType.Builder.<ParasiteMonster>m_20704_(ParasiteMonster::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20712_(id);
            ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(MODID, id), type);
            DefaultAttributes.put(type, attributes);
        }
        ForgeRegistries.BLOCKS.register(new ResourceLocation(MODID, "phayrilesh"),
                new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5f, 3.0f)));
    }
}
