/*
 * Boots the host and checks what the mod registers, how its creative tab looks, and how its common
 * config file is written and read back. modLoads compares blocks, items, entity types, attributes,
 * block entities, sounds and effects against expected tables, then searches the console text
 * copied into OUT for start-up messages. creativeTab reads the tab's icon, name and item order.
 * The config test edits the written TOML, restarts, and checks both the stage behaviour and the
 * values written back to the file.
 */
package alku.phayriosis_cataclysm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** What the host's loader makes of the mod at the start, its creative tab and its config file. */
class LoadingTest extends HostTest {
    /** All output of this JVM, from before the loader's only run. */
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    static {
        // Keeps the real stream so every byte reaches the console as well as OUT; because this
        // runs in the static initialiser, the redirect is in place before any test here calls
        // boot.
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { out.write(b); OUT.write(b); }
        }, true));
    }

    /**
     * Every lookup in this class goes through here, so a bare name like "spore_tower" always means
     * the entry in the mod's own namespace.
     */
    static ResourceLocation id(String path) {
        return new ResourceLocation(Phayriosis_cataclysm.MODID, path);
    }

    @Test
    void modLoads() {
        boot();
        // Each row is a name, then the expected m_60800_(null, null) value, light emission and
        // sound type; the three are compared as one list so a failure shows all of them.
        Object[][] blocks = {{"infection_core", 5f, 8, SoundType.f_56750_}, {"spore_tower", 4f, 4, SoundType.f_56711_},
                {"deep_root", 2f, 0, SoundType.f_56712_}, {"contaminated_water", 100f, 0, SoundType.f_279557_},
                {"flesh_mass", 2f, 0, SoundType.f_56750_}, {"hardened_carapace", 50f, 0, SoundType.f_56718_},
                {"tendril_cluster", 1.5f, 0, SoundType.f_56714_}};
        for (Object[] b : blocks) {
            BlockState state = ForgeRegistries.BLOCKS.getValue(id((String) b[0])).m_49966_();
            assertEquals(List.of(b[1], b[2], b[3]), List.of(state.m_60800_(null, null), state.getLightEmission(), state.getSoundType()));
            // Same instance, not just equal: the block's item must be the item registered under
            // the block's name.
            assertSame(ForgeRegistries.ITEMS.getValue(id((String) b[0])), state.m_60734_().asItem());
        }
        assertEquals(List.of(64, 16, 64), List.of("biomass_sample", "spore_sac", "neural_fragment").stream()
                .map(n -> ForgeRegistries.ITEMS.getValue(id(n)).getMaxStackSize()).toList());

        EntityType<?> horror = ForgeRegistries.ENTITY_TYPES.getValue(id("fused_horror"));
        assertEquals(List.of(MobCategory.MONSTER, MobCategory.MISC),
                List.of(horror.getCategory(), ForgeRegistries.ENTITY_TYPES.getValue(id("spore_projectile")).getCategory()));
        AttributeSupplier attributes = DefaultAttributes.getSupplier(horror);
        // Base values come from the supplier registered for the type and are paired with the
        // attributes by position, so the first attribute must be 80.0.
        assertEquals(List.of(80.0, 0.25, 12.0, 8.0, 0.6, 32.0), List.of(Attributes.f_22276_, Attributes.f_22279_,
                Attributes.f_22281_, Attributes.f_22284_, Attributes.f_22278_, Attributes.f_22277_).stream()
                .map(attributes::getBaseValue).toList());
        for (String be : List.of("infection_core", "spore_tower"))
            assertTrue(ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id(be)).isValid(ForgeRegistries.BLOCKS.getValue(id(be)).m_49966_()));
        for (String s : List.of("swarm_call", "stage_advance", "spore_fire", "merge_start", "infection_core_pulse", "carapace_activate"))
            assertEquals(id(s), ForgeRegistries.SOUND_EVENTS.getValue(id(s)).getLocation());
        assertEquals(List.of(MobEffectCategory.BENEFICIAL, MobEffectCategory.HARMFUL, MobEffectCategory.BENEFICIAL),
                List.of("obedience", "hemolysis", "holy").stream().map(e -> ForgeRegistries.MOB_EFFECTS.getValue(id(e)).getCategory()).toList());
        // The captured text doubles as the failure message, so a failure shows everything that was
        // printed.
        String out = OUT.toString();
        assertTrue(out.contains("Mod initialized. Awaiting infection...") && out.contains("Network packets registered."), out);
    }

    @Test
    void creativeTab() {
        boot();
        CreativeModeTab tab = RegistryAccess.HOST.registryOrThrow(Registries.f_279569_).get(id("cataclysm_tab"));
        assertSame(ForgeRegistries.ITEMS.getValue(id("biomass_sample")), tab.getIconItem().getItem());
        assertEquals("Phayriosis Cataclysm", tab.getDisplayName().getString());
        // Blocks come first in the table's order, then items; contaminated_water, registered as a
        // block above, must not appear in the tab.
        assertEquals(List.of("infection_core", "spore_tower", "deep_root", "flesh_mass", "hardened_carapace", "tendril_cluster",
                "biomass_sample", "spore_sac", "neural_fragment"), tab.getDisplayItems().stream()
                .map(s -> ForgeRegistries.ITEMS.getKey(s.getItem()).getPath()).toList());
    }

    @Test
    void configFileWrittenEditedAndCorrected() throws Exception {
        boot();
        Path file = runDir.resolve("config/phayriosis_cataclysm-common.toml");
        String text = Files.readString(file);
        assertTrue(text.contains("#Ticks between stage progression checks (20 = 1 second)\n#Range: 20 ~ 6000\ntickInterval = 200\n"), text);
        // Edited: a faster, bigger passive gain; out of range: maxStage; wrongly typed: the stage 2 threshold.
        Files.writeString(file, text.replace("tickInterval = 200", "tickInterval = 20").replace("maxStage = 10", "maxStage = 0")
                .replace("passiveBiomassPerTick = 0.05", "passiveBiomassPerTick = 2.0").replace("stage2Threshold = 50.0", "stage2Threshold = \"x\""));
        restart();
        run("tick 40");
        // With tickInterval 20, the 40 ticks give two checks, each adding passiveBiomassPerTick
        // once: 2 × 2.0 = 4.0, not 40 × 2.0. "Next stage at: 50" shows the mistyped
        // stage2Threshold fell back to its default.
        assertTrue(run("phayriosis stage query").contains("Stage: 1 | Biomass: 4.0 | Next stage at: 50"));
        // maxStage = 0 was not taken: the default of 10 applies, so stage 10 is accepted.
        assertTrue(run("phayriosis stage 10").contains("Infection stage: 1 → 10"));
        text = Files.readString(file);
        // The valid tickInterval edit stays, while the rejected maxStage and stage2Threshold are
        // written back as their defaults.
        assertTrue(text.contains("tickInterval = 20\n") && text.contains("maxStage = 10\n") && text.contains("stage2Threshold = 50.0\n"), text);
    }
}
