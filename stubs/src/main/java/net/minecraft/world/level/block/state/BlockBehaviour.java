/** Stand-in for Minecraft's BlockBehaviour: only what extendedslabs calls. */
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties properties;

    protected BlockBehaviour(BlockBehaviour.Properties properties) { this.properties = properties; }

    public BlockBehaviour.Properties properties() { return properties; }

    public float getSpeedFactor() { return properties.speedFactor; }

    protected abstract Block asBlock();

    // Behaviour (BLOCKS): the block's protected methods, each taking the state first; BlockStateBase calls them.
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? state.getShape(level, pos, context) : Shapes.empty();
    }

    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getCollisionShape(state, level, pos, context);
    }

    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        return getCollisionShape(state, level, pos, CollisionContext.empty());
    }

    protected VoxelShape getOcclusionShape(BlockState state) { return state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO); }

    protected VoxelShape getEntityInsideCollisionShape(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        return Shapes.block();
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {}

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean movedByPiston) {}

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {}

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean pastEdges) {}

    /** Loot tables are not rebuilt: a block with an item drops itself. */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        return asBlock().asItem() == Items.AIR ? List.of() : List.of(new ItemStack(asBlock()));
    }

    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return properties.replaceable && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(asBlock().asItem()));
    }

    protected boolean useShapeForLightOcclusion(BlockState state) { return false; }

    protected boolean propagatesSkylightDown(BlockState state) {
        return !Block.isShapeFullBlock(state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO)) && state.getFluidState().isEmpty();
    }

    protected int getLightDampening(BlockState state) { return state.isSolidRender() ? 15 : state.propagatesSkylightDown() ? 0 : 1; }

    protected boolean skipRendering(BlockState state, BlockState adjacent, Direction direction) { return false; }

    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return state.isCollisionShapeFullBlock(level, pos) ? 0.2F : 1.0F;
    }

    protected boolean isSignalSource(BlockState state) { return false; }

    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) { return null; }

    public static class Properties {
        ResourceKey<Block> id;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        float destroyTime;
        float explosionResistance;
        boolean dynamicShape;
        boolean isRandomlyTicking;
        boolean isAir;
        PushReaction pushReaction = PushReaction.NORMAL;
        float speedFactor = 1.0F;

        private Properties() {}

        public ResourceKey<Block> id() { return id; }

        public static Properties of() { return new Properties(); }

        /** Copies every setting of the block; the id stays unset, as in Minecraft. */
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties copy = new Properties();
            Properties source = block.properties;
            copy.lightEmission = source.lightEmission;
            copy.destroyTime = source.destroyTime;
            copy.explosionResistance = source.explosionResistance;
            copy.dynamicShape = source.dynamicShape;
            copy.isRandomlyTicking = source.isRandomlyTicking;
            copy.isAir = source.isAir;
            copy.pushReaction = source.pushReaction;
            copy.speedFactor = source.speedFactor;
            copy.soundType = source.soundType;
            copy.hasCollision = source.hasCollision;
            copy.canOcclude = source.canOcclude;
            copy.requiresCorrectToolForDrops = source.requiresCorrectToolForDrops;
            copy.replaceable = source.replaceable;
            return copy;
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties dynamicShape() {
            this.dynamicShape = true;
            return this;
        }

        public Properties speedFactor(float speedFactor) {
            this.speedFactor = speedFactor;
            return this;
        }

        public Properties randomTicks() {
            this.isRandomlyTicking = true;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties pushReaction(PushReaction pushReaction) {
            this.pushReaction = pushReaction;
            return this;
        }

        SoundType soundType = SoundType.STONE;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean requiresCorrectToolForDrops;
        boolean replaceable;

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties noCollision() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties instabreak() { return strength(0.0F); }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract BlockState asState();

        public Block getBlock() { return owner; }

        public boolean is(Block block) { return owner == block; }

        public boolean is(net.minecraft.tags.TagKey<Block> tag) { return net.minecraft.tags.BlockTags.isIn(tag, owner); }

        public boolean isAir() { return owner.properties().isAir; }

        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

        public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(asState()); }

        public PushReaction getPistonPushReaction() { return owner.properties().pushReaction; }

        public float getDestroySpeed() { return owner.properties().destroyTime; }

        /**
         * Minecraft asks the block for each state, so leaves, crops and copper can override it;
         * this stub reads only the property.
         */
        public boolean isRandomlyTicking() { return owner.properties().isRandomlyTicking; }

        public boolean hasDynamicShape() { return owner.properties().dynamicShape; }

        // Behaviour (BLOCKS): each delegates to the block's protected method, as in Minecraft.
        public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }

        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getShape(asState(), level, pos, context);
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
            return owner.getCollisionShape(asState(), level, pos, CollisionContext.empty());
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getCollisionShape(asState(), level, pos, context);
        }

        public VoxelShape getVisualShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getVisualShape(asState(), level, pos, context);
        }

        public VoxelShape getBlockSupportShape(BlockGetter level, BlockPos pos) { return owner.getBlockSupportShape(asState(), level, pos); }

        public VoxelShape getOcclusionShape() { return owner.getOcclusionShape(asState()); }

        public VoxelShape getEntityInsideCollisionShape(BlockGetter level, BlockPos pos, Entity entity) {
            return owner.getEntityInsideCollisionShape(asState(), level, pos, entity);
        }

        public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return Block.isShapeFullBlock(getCollisionShape(level, pos)); }

        /** True when the collision shape reaches outside the cell (fences, walls). */
        public boolean hasLargeCollisionShape() {
            // Minecraft answers true for any block with a dynamic shape; this stub measures the
            // empty-context collision shape of every block.
            VoxelShape shape = getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
            if (shape.isEmpty()) return false;
            AABB box = shape.bounds();
            return box.minX < 0 || box.minY < 0 || box.minZ < 0 || box.maxX > 1 || box.maxY > 1 || box.maxZ > 1;
        }

        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
            return isFaceSturdy(level, pos, direction, SupportType.FULL);
        }

        /** Whether the support shape's face covers the whole face (FULL), its centre (CENTER) or its rim (RIGID). */
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction, SupportType type) {
            VoxelShape face = getBlockSupportShape(level, pos).getFaceShape(direction);
            VoxelShape needed = switch (type) {
                case FULL -> Shapes.block();
                case CENTER -> Shapes.box(7 / 16.0, 0, 7 / 16.0, 9 / 16.0, 10 / 16.0, 9 / 16.0);
                case RIGID -> Shapes.join(Shapes.block(), Shapes.box(0.125, 0, 0.125, 0.875, 1, 0.875), BooleanOp.ONLY_FIRST);
            };
            return !Shapes.joinIsNotEmpty(needed, face, BooleanOp.ONLY_FIRST);
        }

        public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(asState(), level, pos); }

        public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                BlockPos neighborPos, BlockState neighborState, RandomSource random) {
            return owner.updateShape(asState(), level, ticks, pos, direction, neighborPos, neighborState, random);
        }

        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(asState(), level, pos, random); }

        public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(asState(), level, pos, random); }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            owner.onPlace(asState(), level, pos, oldState, movedByPiston);
        }

        public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
            owner.affectNeighborsAfterRemoval(asState(), level, pos, movedByPiston);
        }

        public void handleNeighborChanged(Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean movedByPiston) {
            owner.neighborChanged(asState(), level, pos, neighbor, orientation, movedByPiston);
        }

        public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
        }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
            return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit);
        }

        public void attack(Level level, BlockPos pos, Player player) { owner.attack(asState(), level, pos, player); }

        public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean pastEdges) {
            owner.entityInside(asState(), level, pos, entity, effects, pastEdges);
        }

        public List<ItemStack> getDrops(LootParams.Builder params) { return owner.getDrops(asState(), params); }

        public FluidState getFluidState() { return owner.getFluidState(asState()); }

        public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(asState(), context); }

        public boolean canBeReplaced() { return owner.properties().replaceable; }

        public int getLightDampening() { return owner.getLightDampening(asState()); }

        public boolean propagatesSkylightDown() { return owner.propagatesSkylightDown(asState()); }

        public boolean useShapeForLightOcclusion() { return owner.useShapeForLightOcclusion(asState()); }

        public boolean canOcclude() { return owner.properties().canOcclude; }

        public boolean isSolidRender() { return canOcclude() && Block.isShapeFullBlock(getOcclusionShape()); }

        /** Solid when the collision shape is large: average size at least 0.7291666 or full height, as vanilla judges. */
        public boolean isSolid() {
            // Minecraft also applies the forceSolidOn and forceSolidOff settings and treats blocks
            // with a dynamic shape as not solid; this stub measures the shape of every block.
            VoxelShape shape = getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
            if (shape.isEmpty()) return false;
            AABB box = shape.bounds();
            return (box.getXsize() + box.getYsize() + box.getZsize()) / 3.0 >= 0.7291666666666666 || box.getYsize() >= 1.0;
        }

        public boolean requiresCorrectToolForDrops() { return owner.properties().requiresCorrectToolForDrops; }

        public SoundType getSoundType() { return owner.properties().soundType; }

        public boolean isSignalSource() { return owner.isSignalSource(asState()); }

        public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getSignal(asState(), level, pos, direction); }

        public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) {
            return owner.getDirectSignal(asState(), level, pos, direction);
        }

        /** The strongest weak signal this state gives toward any side. */
        public int getOwnSignal(BlockGetter level, BlockPos pos) {
            int signal = 0;
            for (Direction direction : Direction.values()) signal = Math.max(signal, getSignal(level, pos, direction));
            return signal;
        }

        public boolean shouldRedstoneWireConnectTo(BlockGetter level, BlockPos pos, Direction direction) {
            return isSignalSource() && direction != null;
        }

        public boolean skipRendering(BlockState adjacent, Direction direction) { return owner.skipRendering(asState(), adjacent, direction); }

        public float getShadeBrightness(BlockGetter level, BlockPos pos) { return owner.getShadeBrightness(asState(), level, pos); }

        public long getSeed(BlockPos pos) { return Mth.getSeed(pos); }

        public MenuProvider getMenuProvider(Level level, BlockPos pos) { return owner.getMenuProvider(asState(), level, pos); }
    }
}
