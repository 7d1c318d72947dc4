// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** sound: the sound event id, source: the sound source name. */
public class ClientboundSoundPacket implements Packet<ClientGamePacketListener> {
    private final String sound;
    private final String source;
    /**
     * Kept exact here; the game's packet stores whole eighths of a block, so its getX gives 1.3
     * back as 1.25.
     */
    private final double x;
    private final double y;
    private final double z;
    private final float volume;
    private final float pitch;
    private final long seed;

    public ClientboundSoundPacket(String sound, String source, double x, double y, double z, float volume, float pitch,
                                  long seed) {
        this.sound = sound;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.pitch = pitch;
        this.seed = seed;
    }

    public String getSound() {
        return sound;
    }

    public String getSource() {
        return source;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public long getSeed() {
        return seed;
    }
}
