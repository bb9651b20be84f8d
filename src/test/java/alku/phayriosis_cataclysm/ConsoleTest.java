/*
 * Feeds a scripted session to Main.main on standard input while copying standard output into a
 * buffer, checks the printed lines, then boots again in the same folder to read back the stage,
 * biomass, block and zombie.
 */
package alku.phayriosis_cataclysm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The start: a console session fed to Main.main on standard input, then a second start reading its world back. */
class ConsoleTest extends HostTest {
    @Test
    void consoleSessionThenSavedWorldReadBack() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Every byte goes both to the real output and to the buffer.
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { out.write(b); buffer.write(b); }
        }, true));
        // The final "stop" line ends the session so Main.main returns.
        System.setIn(new ByteArrayInputStream(("phayriosis stage query\nphayriosis stage 3\n"
                + "setblock 5 64 -5 phayriosis_cataclysm:flesh_mass\nsummon minecraft:zombie 3 64 3\ntick 300\nentities\nstop\n")
                .getBytes(StandardCharsets.UTF_8)));
        Main.main(new String[] {runDir.toString()});
        String session = buffer.toString(StandardCharsets.UTF_8);
        for (String line : new String[] {"[Phayriosis] Stage: 1 | Biomass: 0.0 | Next stage at: 50", "Infection stage: 1 → 3",
                "Summoned new #2 minecraft:zombie", "[Chat] Player was killed by #2 minecraft:zombie", "#2 minecraft:zombie minecraft:overworld"})
            assertTrue(session.contains(line), line);

        boot();
        // The stage and biomass set in the first session must be read back after the second start.
        assertTrue(run("phayriosis stage query").contains("Stage: 3 | Biomass: 150.1"));
        assertEquals("flesh_mass", ForgeRegistries.BLOCKS.getKey(overworld().m_8055_(new BlockPos(5, 64, -5)).m_60734_()).getPath());
        assertTrue(run("entities").contains(" minecraft:zombie minecraft:overworld"));
    }
}
