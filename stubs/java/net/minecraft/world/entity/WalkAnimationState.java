// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.WalkAnimationState (host not served): limb-swing speed and position.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    public void m_267771_(float speed) { this.speed = speed; }
    public void setSpeed(float speed) { m_267771_(speed); }
    public void m_267566_(float targetSpeed, float factor) {
        speedOld = speed;
        speed += (targetSpeed - speed) * factor;
        position += speed;
    }
    public float m_267731_() { return speed; }
    public float speed(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }
    public float m_267756_() { return position; }
    public float position(float partialTick) { return position - speed * (1.0F - partialTick); }
}
