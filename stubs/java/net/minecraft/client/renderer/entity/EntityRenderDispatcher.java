// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderDispatcher (host not served): draws an entity as one quad of its size and records what it drew.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Locale;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityRenderDispatcher {
    private final RenderBuffers renderBuffers;
    private Camera camera = new Camera();
    /** Host: the part of the frame being drawn ("entities" for the vanilla pass, else the stage). */
    public String pass = "entities";

    public EntityRenderDispatcher(RenderBuffers renderBuffers) { this.renderBuffers = renderBuffers; }

    public void prepare(Camera camera) { this.camera = camera; }

    /** Vanilla's distance cull: within 64 x the average edge of the entity's box from the camera. */
    public boolean shouldRender(Entity entity, double camX, double camY, double camZ) {
        double size = (entity.m_20205_() * 2 + entity.m_20206_()) / 3.0 * 64.0;
        double dx = entity.m_20185_() - camX, dy = entity.m_20186_() - camY, dz = entity.m_20189_() - camZ;
        return dx * dx + dy * dy + dz * dz < size * size;
    }

    /** render: x, y, z relative to the camera; four white vertices through the given buffers. */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
                                             PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        var cam = camera.m_90583_();
        renderBuffers.m_110104_().currentObject = String.format(Locale.ROOT, "[%s] #%d %s at (%.2f, %.2f, %.2f) yaw %.1f",
                pass, entity.m_19879_(), type, cam.f_82479_ + x, cam.f_82480_ + y, cam.f_82481_ + z, yaw);
        ResourceLocation texture = type == null ? new ResourceLocation("minecraft", "textures/misc/unknown_pack.png")
                : new ResourceLocation(type.getNamespace(), "textures/entity/" + type.getPath() + ".png");
        VertexConsumer consumer = buffers.m_6299_(RenderType.entityCutout(texture));
        float w = entity.m_20205_() / 2.0f, h = entity.m_20206_();
        float[][] corners = {{-w, 0}, {w, 0}, {w, h}, {-w, h}};
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        for (float[] corner : corners) {
            double[] p = poseStack.transform(corner[0], corner[1], 0);
            consumer.m_5483_(p[0], p[1], p[2]).m_6122_(255, 255, 255, 255)
                    .m_7421_(corner[0] < 0 ? 0 : 1, corner[1] == 0 ? 1 : 0).m_7122_(0, 10)
                    .m_7120_(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF).m_5601_(0, 0, 1).m_5752_();
        }
        poseStack.popPose();
    }
}
