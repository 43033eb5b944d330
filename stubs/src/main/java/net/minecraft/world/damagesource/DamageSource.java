/** Stand-in for Minecraft's DamageSource: only what extendedslabs calls; the cause of a hurt. */
package net.minecraft.world.damagesource;

public class DamageSource {
    private final String msgId;

    public DamageSource(String msgId) { this.msgId = msgId; }

    public String getMsgId() { return msgId; }
}
