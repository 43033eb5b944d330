/*
 * Mixins that let vanilla attachments and rail logic work with slabs by wrapping or injecting into
 * vanilla methods and handing the geometry to ESSlabAttachments, ESInnerSlabAttachments and
 * ESSlabConnections. The first group lowers or re-anchors item frames, multiface blocks, bells,
 * pressure plates, detector rails and redstone wire, and accepts slabs as their support. The rail
 * group runs in stages: RailState redirects neighbour lookups and shapes, BaseRailBlock and
 * PoweredRailBlock decide support and power, and the minecart mixins then keep carts on the rail
 * surface under both movement behaviours. The nested mixins keep no state of their own; they share
 * data only through the helper classes and the vanilla fields they shadow.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESInnerSlabAttachments;
import com.mibelix.extendedslabs.util.ESSlabAttachments;
import com.mibelix.extendedslabs.util.ESSlabConnections;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.decoration.BlockAttachedEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.entity.vehicle.minecart.MinecartBehavior;
import net.minecraft.world.entity.vehicle.minecart.NewMinecartBehavior;
import net.minecraft.world.entity.vehicle.minecart.OldMinecartBehavior;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.MinecartItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DetectorRailBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.PoweredRailBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RailState;
import net.minecraft.world.level.block.RedstoneWireBlock;
import net.minecraft.world.level.block.SpeleothemBlock;
import net.minecraft.world.level.block.WeightedPressurePlateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.block.state.properties.RedstoneSide;
import net.minecraft.world.level.redstone.RedstoneWireEvaluator;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Holds the nested mixin classes; the outer class carries no logic.
 */
public final class SlabAttachmentMixins {
    /**
     * Private so the holder is never instantiated.
     */
    private SlabAttachmentMixins() {}

    @Mixin(BlockAttachedEntity.class)
    public abstract static class SlabItemFramePositionMixin {
        /**
         * The wrapper runs for every BlockAttachedEntity, but the instanceof check limits the
         * change to item frames.
         */
        @WrapMethod(method = "setPos(DDD)V")
        private void extendedslabs$preserveAnchor(double x, double y, double z, Operation<Void> original) {
            if ((Object) this instanceof ItemFrame frame) {
                // A null anchor leaves the caller's coordinates unchanged; otherwise the anchor
                // block's integer corner replaces them before vanilla setPos runs.
                BlockPos pos = ESSlabAttachments.frameAnchor(frame.level(), x, y, z, frame.getDirection());

                if (pos != null) {
                    x = pos.getX();
                    y = pos.getY();
                    z = pos.getZ();
                }
            }

            original.call(x, y, z);
        }
    }

    @Mixin(MultifaceBlock.class)
    public abstract static class SlabMultifaceMixin {
        /**
         * Decides only vertical faces whose neighbour in that direction is a slab, and only for
         * blocks the helper reports as multiface; every other case falls through to vanilla.
         */
        @Inject(method = "isValidStateForPlacement", at = @At("HEAD"), cancellable = true)
        private void extendedslabs$slabFace(
            BlockGetter level, BlockState state, BlockPos pos, Direction direction,
            CallbackInfoReturnable<Boolean> cir) {
            Block block = (Block)(Object)this;

            if (ESSlabAttachments.multiface(block.defaultBlockState())
                && direction.getAxis() == Direction.Axis.Y
                && ESSlabAttachments.slab(level.getBlockState(pos.relative(direction)))) {
                // True when the state at pos is another block (a fresh placement) or the existing
                // block lacks this face, so a face that is already present is refused.
                cir.setReturnValue(!state.is(block) || !MultifaceBlock.hasFace(state, direction));
            }
        }
    }

    @Mixin(BellBlock.class)
    public abstract static class SlabBellMixin {
        /**
         * Vanilla passes the hit height relative to the block; subtracting the attachment offset
         * turns it into a height relative to the lowered bell. For example, with an offset of
         * -0.5, a raw height of 0.3 is tested as 0.8.
         */
        @WrapOperation(method = "onHit", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/BellBlock;isProperHit(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/Direction;D)Z"
        ))
        private boolean extendedslabs$bellHitHeight(
            BellBlock bell, BlockState state, Direction direction, double y, Operation<Boolean> original,
            @Local(argsOnly = true) Level level, @Local(argsOnly = true) BlockHitResult hit) {
            return original.call(bell, state, direction,
                y - ESSlabAttachments.offset(state, level, hit.getBlockPos()));
        }
    }

    @Mixin(BlockItem.class)
    public abstract static class SlabAttachmentPlacementMixin {
        /**
         * Only items whose block's default state is included run vanilla placement inside
         * ESSlabAttachments.placing; every other item uses the plain original.
         */
        @WrapMethod(method = "getPlacementState")
        private BlockState extendedslabs$allowSlabPlacement(BlockPlaceContext context, Operation<BlockState> original) {
            if (ESSlabAttachments.includes(((BlockItem) (Object) this).getBlock().defaultBlockState())) {
                return ESSlabAttachments.placing(() -> original.call(context));
            }

            return original.call(context);
        }
    }

    @Mixin(Entity.class)
    public abstract static class SlabAttachmentEntityMixin {
        /**
         * Runs after every entity tick for all entity types, so the helper must cope with any kind
         * of entity.
         */
        @Inject(method = "tick", at = @At("RETURN"))
        private void extendedslabs$touchLoweredAttachments(CallbackInfo callback) {
            ESSlabAttachments.touch((Entity)(Object)this);
        }
    }

    @Mixin({PressurePlateBlock.class, WeightedPressurePlateBlock.class})
    public abstract static class SlabPressurePlateMixin {
        // Vanilla first moves the detection box onto the plate's block; the result is then shifted
        // vertically by the plate's offset. The same code serves both plate classes.
        @WrapOperation(method = "getSignalStrength", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/phys/AABB;move(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/phys/AABB;"
        ))
        private AABB extendedslabs$lowerDetection(
            AABB box, BlockPos pos, Operation<AABB> original, @Local(argsOnly = true) Level level) {
            return original.call(box, pos)
                .move(0, ESSlabAttachments.offset(level.getBlockState(pos), level, pos), 0);
        }
    }

    @Mixin(ItemFrame.class)
    public abstract static class SlabItemFrameMixin {
        /**
         * The supporting block sits opposite the frame's facing. Floor and ceiling frames are
         * shifted only vertically by the slab offset, while wall frames get the horizontal offset
         * computed by ESInnerSlabAttachments.
         */
        @ModifyReturnValue(method = "createBoundingBox", at = @At("RETURN"))
        private AABB extendedslabs$slabSurface(AABB box, BlockPos pos, Direction direction, boolean fixed) {
            ItemFrame frame = (ItemFrame)(Object)this;
            BlockState state = frame.level().getBlockState(pos.relative(direction.getOpposite()));
            Vec3 offset = direction.getAxis() == Direction.Axis.Y
                ? new Vec3(0, ESSlabAttachments.offset(state, direction.getOpposite()), 0)
                : ESInnerSlabAttachments.frameOffset(state, direction);

            return box.move(offset);
        }

        /**
         * Replaces the isSolid test inside survives. A slab, or an inner slab on the side behind
         * the frame, counts as support, and vanilla isSolid is consulted only when both checks
         * fail.
         */
        @WrapOperation(method = "survives", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/state/BlockState;isSolid()Z"
        ))
        private boolean extendedslabs$slabSupport(BlockState state, Operation<Boolean> original) {
            ItemFrame frame = (ItemFrame)(Object)this;

            return ESSlabAttachments.slab(state)
                || ESInnerSlabAttachments.inner(state, frame.getDirection().getOpposite())
                || original.call(state);
        }
    }

    @Mixin(DetectorRailBlock.class)
    public abstract static class SlabDetectorRailMixin {
        /**
         * Shifts the detector rail's cart search box by the rail's offset, in the same way as the
         * pressure plates.
         */
        @WrapOperation(method = "getInteractingMinecartOfType", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/DetectorRailBlock;getSearchBB(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/phys/AABB;"
        ))
        private AABB extendedslabs$lowerDetection(
            DetectorRailBlock rail, BlockPos pos, Operation<AABB> original, @Local(argsOnly = true) Level level) {
            return original.call(rail, pos).move(0, ESSlabAttachments.offset(level.getBlockState(pos), level, pos), 0);
        }
    }

    @Mixin(RedstoneWireBlock.class)
    public abstract static class SlabWireMixin {
        /**
         * Any slab below lets wire survive; non-slab supports keep the vanilla rule.
         */
        @Inject(method = "canSurviveOn", at = @At("HEAD"), cancellable = true)
        private void extendedslabs$slabSupport(
            BlockGetter level, BlockPos pos, BlockState support, CallbackInfoReturnable<Boolean> cir) {
            if (ESSlabAttachments.slab(support))
                cir.setReturnValue(true);
        }

        /**
         * Only applies when ESSlabConnections.halfWire finds a half-step neighbour; otherwise
         * vanilla decides the side.
         */
        @Inject(method = "getConnectingSide(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/Direction;Z)Lnet/minecraft/world/level/block/state/properties/RedstoneSide;", at = @At("HEAD"), cancellable = true)
        private void extendedslabs$halfStep(
            BlockGetter level, BlockPos pos, Direction direction, boolean up,
            CallbackInfoReturnable<RedstoneSide> cir) {
            BlockPos neighbor = ESSlabConnections.halfWire(level, pos, direction);

            if (neighbor != null) {
                // UP only when the neighbour stands strictly higher, as with heights 0.5 against
                // 0.0; equal or lower heights connect as SIDE.
                cir.setReturnValue(
                    ESSlabConnections.height(level, neighbor) > ESSlabConnections.height(level, pos)
                        ? RedstoneSide.UP
                        : RedstoneSide.SIDE
                );
            }
        }
    }

    @Mixin(RedstoneWireEvaluator.class)
    public abstract static class SlabWirePowerMixin {
        /**
         * Reads a wire's signal through the evaluator's own method.
         */
        @Shadow protected abstract int getWireSignal(BlockPos pos, BlockState state);

        /**
         * Starts from the vanilla result and lets each of the four horizontal half-step neighbours
         * contribute its signal minus one, keeping the maximum. With a vanilla value of 3 and a
         * neighbour at 10, the result is 9; a neighbour at 0 gives -1 and changes nothing.
         */
        @Inject(method = "getIncomingWireSignal", at = @At("RETURN"), cancellable = true)
        private void extendedslabs$halfStepPower(
            Level level, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
            int power = cir.getReturnValue();

            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos neighbor = ESSlabConnections.halfWire(level, pos, direction);

                if (neighbor != null)
                    power = Math.max(power, getWireSignal(neighbor, level.getBlockState(neighbor)) - 1);
            }

            cir.setReturnValue(power);
        }
    }

    @Mixin(RailState.class)
    public abstract static class SlabRailStateMixin {
        @Shadow @Final private Level level;
        @Shadow @Final private BlockPos pos;

        /**
         * Redirects neighbour lookups so rails on slabs link to the rail that physically meets
         * them rather than to the grid neighbour vanilla chose.
         */
        @ModifyReturnValue(method = "getRail", at = @At("RETURN"))
        private RailState extendedslabs$physicalNeighbor(RailState original, BlockPos neighbor) {
            int dx = neighbor.getX() - pos.getX();
            int dz = neighbor.getZ() - pos.getZ();
            // Only positions one step away on the X or Z axis are remapped (the Y difference is
            // ignored); any other query keeps the vanilla result.
            if (Math.abs(dx) + Math.abs(dz) != 1)
                return original;

            // Maps the unit offset to a direction; dz == -1 is the only case left, so it falls
            // through to NORTH.
            Direction direction = dx == 1
                ? Direction.EAST
                : dx == -1 ? Direction.WEST : dz == 1 ? Direction.SOUTH : Direction.NORTH;
            BlockPos physical = ESSlabConnections.railNeighbor(level, pos, direction);

            // When this rail or the physical neighbour is custom, the vanilla result is discarded.
            // The physical neighbour is returned, or null when none exists, even if vanilla had
            // found a rail.
            if (ESSlabConnections.customRail(level, pos)
                || physical != null && ESSlabConnections.customRail(level, physical)) {
                return physical == null ? null : new RailState(level, physical, level.getBlockState(physical));
            }

            return original;
        }

        /**
         * The shape that place passes to updateConnections is rewritten by railShape, so
         * connection logic sees the slab-adjusted shape.
         */
        @ModifyArg(method = "place", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/RailState;updateConnections(Lnet/minecraft/world/level/block/state/properties/RailShape;)V"
        ), index = 0)
        private RailShape extendedslabs$halfSlopeConnections(RailShape shape) {
            return ESSlabConnections.railShape(level, pos, shape);
        }

        /**
         * Covers every setValue call in place and connectTo; only RailShape values are rewritten,
         * and other property values pass through unchanged.
         */
        @ModifyArg(method = {"place", "connectTo"}, at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/state/BlockState;setValue(Lnet/minecraft/world/level/block/state/properties/Property;Ljava/lang/Comparable;)Ljava/lang/Object;"
        ), index = 1)
        private Comparable<?> extendedslabs$halfSlopeState(Comparable<?> value) {
            return value instanceof RailShape shape ? ESSlabConnections.railShape(level, pos, shape) : value;
        }
    }

    @Mixin(BaseRailBlock.class)
    public abstract static class SlabRailSupportMixin {
        /**
         * Custom rails get their own removal rule; all other rails return early and keep vanilla's
         * check.
         */
        @Inject(method = "shouldBeRemoved", at = @At("HEAD"), cancellable = true)
        private static void extendedslabs$slabSupport(
            BlockPos pos, Level level, RailShape shape, CallbackInfoReturnable<Boolean> cir) {
            if (!ESSlabConnections.customRail(level, pos))
                return;

            // The rail's own block is supported by a slab or by anything that can hold a rigid
            // block.
            boolean supportedBelow = ESSlabAttachments.slab(level.getBlockState(pos.below()))
                || Block.canSupportRigidBlock(level, pos.below());
            // A null ascending direction means a flat shape, so no raised end needs support.
            Direction ascending = ESSlabConnections.ascending(shape);
            // A connected rail on the ascending side already carries the upper end.
            boolean endSupported = ascending == null
                || ESSlabConnections.railNeighbor(level, pos, ascending) != null;

            if (!endSupported) {
                // Upper end height is the rail height plus its rise. The support is the block
                // holding the point just below that height, one step toward the ascent at the
                // block centre. The epsilon keeps an exact boundary in the lower block; for
                // example, an end at 65.0 probes y 64.999999, which is block 64.
                double end = ESSlabConnections.height(level, pos)
                    + ESSlabConnections.rise(level, pos, shape);
                BlockPos support = BlockPos.containing(
                    pos.getX() + ascending.getStepX() + 0.5,
                    end - 1.0E-6,
                    pos.getZ() + ascending.getStepZ() + 0.5
                );
                BlockState state = level.getBlockState(support);
                // Top of the support block, adjusted by its downward-facing attachment offset.
                double top = support.getY() + 1 + ESSlabAttachments.offset(state, Direction.DOWN);

                // Supported when that top reaches the end height within tolerance and the block is
                // a slab or can hold a rigid block.
                endSupported = top >= end - 1.0E-6
                    && (ESSlabAttachments.slab(state) || Block.canSupportRigidBlock(level, support));
            }

            // The rail is removed if either its base or its raised end lacks support.
            cir.setReturnValue(!supportedBelow || !endSupported);
        }
    }

    @Mixin(PoweredRailBlock.class)
    public abstract static class SlabPoweredRailMixin {
        /**
         * When this rail or any horizontally connected rail is custom, the vanilla answer is
         * ignored and ESSlabConnections.powered decides; otherwise vanilla's value stands.
         */
        @ModifyReturnValue(method = "findPoweredRailSignal", at = @At("RETURN"))
        private boolean extendedslabs$followHalfSteps(
            boolean powered, Level level, BlockPos pos, BlockState state, boolean forward, int depth) {
            boolean match = ESSlabConnections.customRail(level, pos);

            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos neighbor = ESSlabConnections.railNeighbor(level, pos, direction);

                if (neighbor != null && ESSlabConnections.customRail(level, neighbor))
                    match = true;
            }

            return match ? ESSlabConnections.powered(level, pos, state, forward, depth) : powered;
        }
    }

    @Mixin(AbstractMinecart.class)
    public abstract static class SlabMinecartMixin {
        /**
         * A rail found by railAt at the cart's exact position overrides vanilla's block lookup;
         * null keeps vanilla.
         */
        @Inject(method = "getCurrentBlockPosOrRailBelow", at = @At("RETURN"), cancellable = true)
        private void extendedslabs$findLoweredRail(CallbackInfoReturnable<BlockPos> cir) {
            AbstractMinecart minecart = (AbstractMinecart)(Object)this;
            BlockPos pos = ESSlabConnections.railAt(minecart.level(), minecart.getX(), minecart.getY(), minecart.getZ());

            if (pos != null)
                cir.setReturnValue(pos);
        }
    }

    @Mixin(OldMinecartBehavior.class)
    public abstract static class SlabOldMinecartMixin {
        /**
         * On a custom rail, the vanilla track position is replaced by the helper's position for x
         * and z; y is only used to find the rail.
         */
        @ModifyReturnValue(method = "getPos", at = @At("RETURN"))
        private Vec3 extendedslabs$halfHeight(Vec3 position, double x, double y, double z) {
            OldMinecartBehavior behavior = (OldMinecartBehavior)(Object)this;
            BlockPos pos = ESSlabConnections.railAt(behavior.level(), x, y, z);

            return pos == null || !ESSlabConnections.customRail(behavior.level(), pos)
                ? position
                : ESSlabConnections.railPosition(behavior.level(), pos, x, z);
        }

        /**
         * The first setPos in moveAlongTrack snaps the cart to the rail surface plus 0.0625 when
         * the rail position captured from the method is custom.
         */
        @WrapOperation(method = "moveAlongTrack", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/vehicle/minecart/OldMinecartBehavior;setPos(DDD)V",
            ordinal = 0
        ))
        private void extendedslabs$stayOnSurface(
            OldMinecartBehavior behavior, double x, double y, double z,
            Operation<Void> original, @Local BlockPos pos) {
            if (ESSlabConnections.customRail(behavior.level(), pos)) {
                y = ESSlabConnections.railY(behavior.level(), pos, x, z) + 0.0625;
            }

            original.call(behavior, x, y, z);
        }

        /**
         * Replaces only the vertical part of the move so that the cart ends 0.0625 above the rail
         * surface at its new x and z. For example, a cart at y 64.5625 heading to a surface of
         * 64.75 gets dy = 0.25. When railAfterMove finds no rail, the movement is left unchanged.
         */
        @WrapOperation(method = "moveAlongTrack", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/vehicle/minecart/AbstractMinecart;move(Lnet/minecraft/world/entity/MoverType;Lnet/minecraft/world/phys/Vec3;)V"
        ))
        private void extendedslabs$followSlope(
            AbstractMinecart minecart, MoverType type, Vec3 movement,
            Operation<Void> original, @Local BlockPos pos) {
            if (ESSlabConnections.customRail(minecart.level(), pos)) {
                double x = minecart.getX() + movement.x;
                double z = minecart.getZ() + movement.z;
                BlockPos next = ESSlabConnections.railAfterMove(minecart.level(), pos, x, z);

                if (next != null) {
                    movement = new Vec3(movement.x,
                        ESSlabConnections.railY(minecart.level(), next, x, z) + 0.0625 - minecart.getY(),
                        movement.z);
                }
            }

            original.call(minecart, type, movement);
        }

        /**
         * Steps the probe point along the custom rail's exit direction and places it on the rail
         * found there. When none is found, the method is not cancelled and vanilla computes the
         * offset.
         */
        @Inject(method = "getPosOffs", at = @At("HEAD"), cancellable = true)
        private void extendedslabs$halfHeightOffset(
            double x, double y, double z, double distance, CallbackInfoReturnable<Vec3> cir) {
            OldMinecartBehavior behavior = (OldMinecartBehavior)(Object)this;
            BlockPos pos = ESSlabConnections.railAt(behavior.level(), x, y, z);
            if (pos == null || !ESSlabConnections.customRail(behavior.level(), pos))
                return;

            Pair<Vec3i, Vec3i> exits = AbstractMinecart.exits(ESSlabConnections.shape(behavior.level(), pos));
            // Unit horizontal direction from the first exit to the second; exits (-1,0,0) and
            // (1,0,0) give (1,0,0), so a distance of 0.5 adds 0.5 to x.
            Vec3 delta = new Vec3(exits.getSecond()).subtract(new Vec3(exits.getFirst())).horizontal().normalize();
            x += delta.x * distance;
            z += delta.z * distance;
            BlockPos next = ESSlabConnections.railAfterMove(behavior.level(), pos, x, z);

            if (next != null)
                cir.setReturnValue(ESSlabConnections.railPosition(behavior.level(), next, x, z));
        }

        /**
         * The second and third setPos calls place the cart on the next rail's surface, or keep its
         * current y when no rail follows.
         */
        @WrapOperation(method = "moveAlongTrack", at = {
            @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/vehicle/minecart/OldMinecartBehavior;setPos(DDD)V", ordinal = 1),
            @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/vehicle/minecart/OldMinecartBehavior;setPos(DDD)V", ordinal = 2)
        })
        private void extendedslabs$crossHalfStep(
            OldMinecartBehavior behavior, double x, double y, double z,
            Operation<Void> original, @Local BlockPos pos) {
            if (ESSlabConnections.customRail(behavior.level(), pos)) {
                BlockPos next = ESSlabConnections.railAfterMove(behavior.level(), pos, x, z);
                y = next == null ? behavior.getY() : ESSlabConnections.railY(behavior.level(), next, x, z) + 0.0625;
            }

            original.call(behavior, x, y, z);
        }
    }

    /**
     * Extends MinecartBehavior so the inherited minecart field can be used for flip state and
     * movement.
     */
    @Mixin(NewMinecartBehavior.class)
    public abstract static class SlabNewMinecartMixin extends MinecartBehavior {
        /**
         * Present only to satisfy the superclass constructor.
         */
        protected SlabNewMinecartMixin(AbstractMinecart minecart) {
            super(minecart);
        }

        @WrapMethod(method = "adjustToRails")
        private void extendedslabs$adjustHeight(
            BlockPos pos, BlockState state, boolean instant, Operation<Void> original) {
            NewMinecartBehavior behavior = (NewMinecartBehavior)(Object)this;
            // Records the step count before vanilla runs, so any interpolation steps vanilla adds
            // during this call can be dropped afterwards.
            int steps = behavior.lerpSteps.size();

            original.call(pos, state, instant);

            if (!ESSlabConnections.customRail(behavior.level(), pos))
                return;

            Vec3 before = behavior.position();
            // This behaviour sits 0.1 above the rail surface, unlike the 0.0625 used by the old
            // behaviour.
            double y = ESSlabConnections.railY(behavior.level(), pos, before.x, before.z) + 0.1;
            behavior.setPos(before.x, y, before.z);
            // Pitch is the arctangent of the rise, in degrees, with its sign chosen by the flip
            // state. A rise of 0.5 gives about 26.57 degrees, negated when the cart is not
            // flipped.
            behavior.setXRot(
                (float)Math.toDegrees(Math.atan(
                    ESSlabConnections.rise(behavior.level(), pos, ESSlabConnections.shape(behavior.level(), pos))))
                    * (minecart.isFlipped() ? 1.0F : -1.0F));

            // Discards the steps vanilla added so they can be replaced by one step that reflects
            // the corrected pose.
            while (behavior.lerpSteps.size() > steps) {
                behavior.lerpSteps.removeLast();
            }

            // The new step's weight is how far the adjustment moved the cart, or 0 for an instant
            // adjustment.
            behavior.lerpSteps.add(new NewMinecartBehavior.MinecartStep(
                behavior.position(), behavior.getDeltaMovement(), behavior.getYRot(), behavior.getXRot(),
                instant ? 0.0F : (float)before.distanceTo(behavior.position())));
        }

        /**
         * On custom rails the cart moves straight toward the exit edge it is heading for; the
         * leftover travel distance is returned for the next step.
         */
        @WrapMethod(method = "stepAlongTrack")
        private double extendedslabs$halfSlope(
            BlockPos pos, RailShape shape, double remaining, Operation<Double> original) {
            NewMinecartBehavior behavior = (NewMinecartBehavior)(Object)this;

            if (!ESSlabConnections.customRail(behavior.level(), pos))
                return original.call(pos, shape, remaining);

            Vec3 velocity = behavior.getDeltaMovement().horizontal();
            // With no distance left or almost no horizontal speed, stepping ends.
            if (remaining < 1.0E-5 || velocity.length() < 1.0E-5)
                return 0.0;

            Pair<Vec3i, Vec3i> exits = AbstractMinecart.exits(shape);
            // Half of each exit vector is the offset from the block centre to that edge of the
            // rail.
            Vec3 first = new Vec3(exits.getFirst()).scale(0.5).horizontal();
            Vec3 second = new Vec3(exits.getSecond()).scale(0.5).horizontal();
            // Picks the exit most aligned with the velocity; a tie picks the first exit.
            Vec3 target = velocity.dot(first) >= velocity.dot(second) ? first : second;
            double x = pos.getX() + 0.5 + target.x;
            double z = pos.getZ() + 0.5 + target.z;
            // Destination is the exit edge lifted to the rail surface plus 0.1.
            Vec3 destination = new Vec3(x, ESSlabConnections.railY(behavior.level(), pos, x, z) + 0.1, z);
            Vec3 position = behavior.position();
            Vec3 direct = destination.subtract(position);
            double distance = direct.horizontalDistance();

            if (distance < 1.0E-6)
                return 0.0;

            // Fraction of the path covered this step. With 0.3 remaining over a distance of 0.6,
            // the cart goes halfway; it goes the full way once remaining reaches the distance.
            double fraction = Math.min(1.0, remaining / distance);
            Vec3 next = position.add(direct.scale(fraction));
            // On a full step, a nudge of 1.0E-5 past the edge carries the cart over into the next
            // block.
            if (fraction == 1.0)
                next = next.add(target.normalize().scale(1.0E-5));

            minecart.move(MoverType.SELF, next.subtract(position));
            // New velocity points along the path, with its horizontal length equal to the old
            // horizontal speed and a vertical part in proportion.
            behavior.setDeltaMovement(direct.scale(velocity.length() / distance));

            // A cart that barely moved was blocked, so it is stopped and stepping ends.
            if (behavior.position().distanceTo(position) < 1.0E-5) {
                behavior.setDeltaMovement(Vec3.ZERO);
                return 0.0;
            }

            // Unused distance, for example 0.8 remaining minus 0.6 travelled leaves 0.2; it is
            // never below zero.
            return Math.max(0.0, remaining - distance);
        }
    }

    @Mixin(MinecartItem.class)
    public abstract static class SlabMinecartItemMixin {
        /**
         * Replaces the y argument of createMinecart, so a cart placed on a custom rail spawns
         * 0.0625 above the surface at the block centre.
         */
        @ModifyArg(method = "useOn", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/vehicle/minecart/AbstractMinecart;createMinecart(Lnet/minecraft/world/level/Level;DDDLnet/minecraft/world/entity/EntityType;Lnet/minecraft/world/entity/EntitySpawnReason;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/entity/player/Player;)Lnet/minecraft/world/entity/vehicle/minecart/AbstractMinecart;"
        ), index = 2)
        private double extendedslabs$spawnOnRail(double y, @Local(argsOnly = true) UseOnContext context) {
            BlockPos pos = context.getClickedPos();

            return ESSlabConnections.customRail(context.getLevel(), pos)
                ? ESSlabConnections.railY(context.getLevel(), pos, pos.getX() + 0.5, pos.getZ() + 0.5) + 0.0625
                : y;
        }
    }

    @Mixin(SpeleothemBlock.class)
    public abstract static class SlabSpikeMixin {
        /**
         * Vanilla validity runs against the level that survivalLevel returns for the state with
         * this tip direction, rather than the real level.
         */
        @WrapMethod(method = "isValidSpeleothemPlacement")
        private boolean extendedslabs$slabAnchor(
            LevelReader level, BlockPos pos, Direction tipDirection, Operation<Boolean> original) {
            SpeleothemBlock self = (SpeleothemBlock)(Object)this;
            BlockState state = self.defaultBlockState().setValue(SpeleothemBlock.TIP_DIRECTION, tipDirection);

            return original.call(ESSlabAttachments.survivalLevel(state, level, pos), pos, tipDirection);
        }
    }

    @Mixin(EntityCollisionContext.class)
    public abstract static class SlabMinecartCollisionMixin {
        @Shadow @Final private Entity entity;

        /**
         * For a minecart on an ascending custom rail, the block that holds the rail's upper end
         * gets no collision, so the cart can climb onto it.
         */
        @Inject(method = "getCollisionShape", at = @At("HEAD"), cancellable = true)
        private void extendedslabs$allowHalfSlope(
            BlockState state, CollisionGetter level, BlockPos pos, CallbackInfoReturnable<VoxelShape> cir) {
            // Non-minecart contexts, including those without an entity, keep vanilla collision.
            if (!(entity instanceof AbstractMinecart minecart))
                return;

            BlockPos rail = minecart.getCurrentBlockPosOrRailBelow();
            if (!ESSlabConnections.customRail(minecart.level(), rail))
                return;

            Direction ascending = ESSlabConnections.ascending(ESSlabConnections.shape(minecart.level(), rail));
            if (ascending == null)
                return;

            // Locates the upper-end support block with the same height, epsilon and step as the
            // removal check in SlabRailSupportMixin.
            double end = ESSlabConnections.height(minecart.level(), rail)
                + ESSlabConnections.rise(minecart.level(), rail, ESSlabConnections.shape(minecart.level(), rail));
            BlockPos support = BlockPos.containing(
                rail.getX() + ascending.getStepX() + 0.5,
                end - 1.0E-6,
                rail.getZ() + ascending.getStepZ() + 0.5
            );

            // Only that single block is cleared; every other position keeps its vanilla shape.
            if (pos.equals(support))
                cir.setReturnValue(Shapes.empty());
        }
    }
}
