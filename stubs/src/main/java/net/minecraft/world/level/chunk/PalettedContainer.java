// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.chunk;

public class PalettedContainer {
    public enum Strategy {
        SECTION_STATES(4096), SECTION_BIOMES(64);

        private final int size;

        Strategy(int size) {
            this.size = size;
        }

        public int size() {
            return size;
        }
    }
}
