/** Stand-in for Minecraft's ClientLevel: a client-side stand-in Level. */
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.CardinalLighting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level implements BlockAndTintGetter {
    public ClientLevel() { super(true); }

    // The client-render side (CLIENT group): one plain biome, face shades, the server's state written back.
    private final Holder<Biome> biome = Holder.direct(new Biome());

    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    /** The resolver's colour of the biome at the position (no blending over neighbours). */
    @Override
    public int getBlockTint(BlockPos pos, ColorResolver resolver) { return resolver.getColor(getBiome(pos).value(), pos.getX(), pos.getZ()); }

    public CardinalLighting cardinalLighting() { return CardinalLighting.DEFAULT; }

    /** Writes the server's state back after a prediction ended (the player is not moved here). */
    public void syncBlockState(BlockPos pos, BlockState state, Vec3 playerPos) { setBlock(pos, state, 19); }

    /** Plain: Minecraft draws the crack overlay. */
    @Override
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {}

    /** Plain: the hit particles of the block being mined; nothing is drawn here. */
    public void addBreakingBlockEffects(BlockPos pos, Direction side) {
        BlockState state = this.getBlockState(pos);
        if (state.isAir()) return;
    }
}
