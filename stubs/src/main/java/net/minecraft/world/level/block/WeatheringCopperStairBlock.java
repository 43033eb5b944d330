/** Stand-in for Minecraft's WeatheringCopperStairBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * No randomTick here, so it never oxidises on its own, unlike Minecraft's copper stairs.
 */
public class WeatheringCopperStairBlock extends StairBlock implements WeatheringCopper {
    private final WeatheringCopper.WeatherState weatherState;

    public WeatheringCopperStairBlock(WeatheringCopper.WeatherState weatherState, BlockState baseState, BlockBehaviour.Properties properties) {
        super(baseState, properties);
        this.weatherState = weatherState;
    }

    @Override
    public WeatheringCopper.WeatherState getAge() { return weatherState; }
}
