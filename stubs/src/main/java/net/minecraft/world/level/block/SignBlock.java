/** Stand-in for Minecraft's SignBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.phys.Vec3;

public abstract class SignBlock extends Block {
    private final WoodType type;

    protected SignBlock(WoodType type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
    }

    public WoodType type() { return type; }

    /** The centre of the sign's board within its cell. */
    public Vec3 getSignHitboxCenterPosition(BlockState state) { return new Vec3(0.5, 0.5, 0.5); }
}
