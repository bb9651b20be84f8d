// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.EntityGetter (host not served): entity queries.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate);

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) { return m_6443_(type, box, predicate); }

    List<? extends Player> players();

    /** Nearest player within distance (a negative distance means any), as vanilla's non-spectator search. */
    @Nullable default Player m_45930_(Entity entity, double distance) {
        Player best = null;
        double bestSq = -1;
        for (Player p : players()) {
            if (p.m_213877_()) continue;
            double d = p.m_20275_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            if ((distance < 0 || d < distance * distance) && (bestSq < 0 || d < bestSq)) { best = p; bestSq = d; }
        }
        return best;
    }
}
