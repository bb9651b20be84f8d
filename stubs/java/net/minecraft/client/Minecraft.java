// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft (host not served): the loopback client; a frame runs queued work and draws the entities.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeSet;
import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Minecraft {
    private static final Logger LOGGER = LoggerFactory.getLogger(Minecraft.class);
    private static Minecraft instance;

    /** level */
    @Nullable public ClientLevel f_91073_;
    @Nullable public Entity player;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(renderBuffers);
    private final Camera camera = new Camera();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int renderTick;

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }
    public static Minecraft getInstance() { return instance; }

    /** Host: starts the client (Main does, before the player logs in). */
    public static Minecraft start() {
        instance = new Minecraft();
        return instance;
    }

    public static void shutdown() { instance = null; }

    /** Host: the logged-in player; the client shows that player's level. */
    public void setPlayer(@Nullable Entity player) {
        this.player = player;
        this.f_91073_ = player == null ? null : new ClientLevel((ServerLevel) player.m_9236_());
    }

    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public Camera getCamera() { return camera; }

    /** Queued work runs at the start of the next frame. */
    public void execute(Runnable task) { tasks.add(task); }

    public int pendingTasks() { return tasks.size(); }

    /**
     * One frame: queued work, RenderLevelStageEvent AFTER_SKY, the vanilla entity pass (every entity of the level
     * except the camera entity and those out of render distance), AFTER_ENTITIES. Returns one line per drawn entity:
     * pass, number, type, position and vertex colour(s); printed when print is set.
     */
    public String frame(boolean print) {
        for (int n = tasks.size(); n > 0; n--) {
            try {
                tasks.poll().run();
            } catch (RuntimeException e) {
                LOGGER.error("Client task failed", e);
            }
        }
        if (player != null && (f_91073_ == null || f_91073_.server != player.m_9236_())) setPlayer(player);
        if (f_91073_ == null || player == null) return "";
        renderTick++;
        // The partial tick is fixed at 1 in this stub, while Minecraft passes the fraction of the
        // tick elapsed, which changes from frame to frame.
        float partialTick = 1.0f;
        // The camera here always sits at the player's eyes and is never detached, unlike
        // Minecraft's third-person views.
        camera.setup(player);
        entityRenderDispatcher.prepare(camera);
        PoseStack poseStack = new PoseStack();
        MultiBufferSource.BufferSource buffers = renderBuffers.m_110104_();
        buffers.takeDrawn();

        entityRenderDispatcher.pass = "after_sky";
        // Only AFTER_SKY and AFTER_ENTITIES are posted here; Forge's renderer also posts the other
        // RenderLevelStageEvent stages, such as those after solid blocks, particles and weather.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, camera, partialTick, poseStack, renderTick));
        entityRenderDispatcher.pass = "entities";
        var cam = camera.m_90583_();
        for (Entity entity : f_91073_.m_104735_()) {
            if (entity == camera.getEntity() && !camera.isDetached()) continue;
            // This distance check is the only cull here; Minecraft also skips entities outside the
            // camera frustum.
            if (!entityRenderDispatcher.shouldRender(entity, cam.f_82479_, cam.f_82480_, cam.f_82481_)) continue;
            entityRenderDispatcher.m_114384_(entity, entity.m_20185_() - cam.f_82479_, entity.m_20186_() - cam.f_82480_,
                    entity.m_20189_() - cam.f_82481_, entity.m_146908_(), partialTick, poseStack, buffers,
                    LevelRenderer.m_109541_(f_91073_, entity.m_20183_()));
        }
        buffers.m_109911_();
        entityRenderDispatcher.pass = "after_entities";
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, camera, partialTick, poseStack, renderTick));
        buffers.m_109911_();
        entityRenderDispatcher.pass = "entities";

        String text = describe(buffers.takeDrawn());
        if (print && !text.isEmpty()) System.out.print(text);
        return text;
    }

    private static String describe(List<BufferBuilder.Vertex> vertices) {
        Map<String, TreeSet<String>> colours = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (BufferBuilder.Vertex v : vertices) {
            colours.computeIfAbsent(v.object(), k -> new TreeSet<>()).add(v.r() + "," + v.g() + "," + v.b() + "," + v.a());
            counts.merge(v.object(), 1, Integer::sum);
        }
        StringBuilder out = new StringBuilder();
        for (var e : colours.entrySet()) {
            out.append("drawn ").append(e.getKey()).append(" colour ").append(String.join(" ", e.getValue()))
                    .append(" (").append(counts.get(e.getKey())).append(" vertices)\n");
        }
        return out.toString();
    }
}
