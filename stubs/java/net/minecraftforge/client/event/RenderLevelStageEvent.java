// Stand-in for Forge 47's net.minecraftforge.client.event.RenderLevelStageEvent (host not served): fired by the client frame at each stage.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final Camera camera;
    private final float partialTick;
    private final PoseStack poseStack;
    private final int renderTick;

    public RenderLevelStageEvent(Stage stage, Camera camera, float partialTick, PoseStack poseStack, int renderTick) {
        this.stage = stage;
        this.camera = camera;
        this.partialTick = partialTick;
        this.poseStack = poseStack;
        this.renderTick = renderTick;
    }

    public Stage getStage() { return stage; }
    public Camera getCamera() { return camera; }
    public float getPartialTick() { return partialTick; }
    public PoseStack getPoseStack() { return poseStack; }
    public int getRenderTick() { return renderTick; }

    /**
     * Only two stages exist here; Forge's Stage has more, such as AFTER_SOLID_BLOCKS,
     * AFTER_PARTICLES and AFTER_WEATHER.
     */
    public static class Stage {
        public static final Stage AFTER_SKY = new Stage("after_sky");
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");
        private final String name;

        private Stage(String name) { this.name = name; }

        @Override public String toString() { return name; }
    }
}
