/** Stand-in for Minecraft's HoneycombItem: only what extendedslabs calls. */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class HoneycombItem extends Item {
    private static final String[] STAGES = {"", "exposed_", "weathered_", "oxidized_"};
    /**
     * Unlike Minecraft, whose table also has copper doors, trapdoors, grates, bulbs and chiseled
     * copper, only full, cut, stairs and slab forms are mapped.
     */
    private static final String[] SHAPES = {"cut_copper", "cut_copper_stairs", "cut_copper_slab"};
    private static Map<Block, Block> waxables;

    public HoneycombItem(Item.Properties properties) { super(properties); }

    /** Unwaxed copper block to its waxed kin, over the vanilla copper blocks that are registered. */
    public static synchronized Map<Block, Block> waxables() {
        if (waxables == null && Blocks.AIR != null) {
            waxables = new HashMap<>();
            put("copper_block", "waxed_copper_block");
            for (String stage : STAGES) {
                if (!stage.isEmpty()) put(stage + "copper", "waxed_" + stage + "copper");
                for (String shape : SHAPES) put(stage + shape, "waxed_" + stage + shape);
            }
        }
        return waxables;
    }

    private static void put(String from, String to) {
        Block unwaxed = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(from));
        Block waxed = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(to));
        if (unwaxed != null && waxed != null) waxables.put(unwaxed, waxed);
    }

    public static Optional<BlockState> getWaxed(BlockState state) {
        return Optional.ofNullable(waxables().get(state.getBlock())).map(block -> block.withPropertiesOf(state));
    }

    /** Waxes the clicked copper block, using up one honeycomb. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Optional<BlockState> waxed = getWaxed(level.getBlockState(pos));
        if (waxed.isEmpty()) return InteractionResult.PASS;
        context.getItemInHand().consume(1, context.getPlayer());
        // Minecraft also plays the wax-on effect and emits a game event here, while this stub only
        // swaps the block.
        level.setBlock(pos, waxed.get(), Block.UPDATE_ALL_IMMEDIATE);
        return InteractionResult.SUCCESS;
    }
}
