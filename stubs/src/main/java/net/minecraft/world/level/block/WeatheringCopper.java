/** Stand-in for Minecraft's WeatheringCopper: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;

public interface WeatheringCopper {
    WeatheringCopper.WeatherState getAge();

    /** The next oxidation stage of this block, with the state's shared properties; empty when fully oxidised. */
    default Optional<BlockState> getNext(BlockState state) {
        return Optional.ofNullable(Stages.NEXT.get(state.getBlock())).map(next -> next.withPropertiesOf(state));
    }

    /** Unaffected copper weathers at 3/4 of the rate of the later stages. */
    default float getChanceModifier() { return getAge() == WeatherState.UNAFFECTED ? 0.75F : 1.0F; }

    enum WeatherState implements StringRepresentable {
        UNAFFECTED, EXPOSED, WEATHERED, OXIDIZED;

        @Override
        public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
    }

    /** Each weathering block and the one it turns into, filled by Blocks as the copper blocks register. */
    final class Stages {
        static final Map<Block, Block> NEXT = new HashMap<>();

        private Stages() {}

        static void link(Block... chain) {
            for (int i = 0; i + 1 < chain.length; i++) NEXT.put(chain[i], chain[i + 1]);
        }
    }
}
