/** Stand-in for Minecraft's Block: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_NONE = UPDATE_INVISIBLE;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;
    public static final int UPDATE_ALL_IMMEDIATE = UPDATE_ALL | UPDATE_IMMEDIATE;
    /** Every state of every block, by its numeric id. */
    private static final List<BlockState> STATE_IDS = new ArrayList<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    private final String descriptionId;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        if (properties.id() == null) throw new NullPointerException("Block id not set");
        this.descriptionId = "block." + properties.id().identifier().getNamespace() + "." + properties.id().identifier().getPath();
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        this.createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        synchronized (STATE_IDS) {
            STATE_IDS.addAll(stateDefinition.getPossibleStates());
        }
        this.registerDefaultState(this.stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) { this.defaultBlockState = state; }

    public final BlockState defaultBlockState() { return defaultBlockState; }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    @Override
    protected Block asBlock() { return this; }

    @Override
    public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }

    /** The client's pick-block stack (the older client-side pick): the block's item. */
    public net.minecraft.world.item.ItemStack getCloneItemStack(BlockGetter level, BlockPos pos, BlockState state) { return new net.minecraft.world.item.ItemStack(this); }

    public String getDescriptionId() { return descriptionId; }

    // Behaviour (BLOCKS).
    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {}

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {}

    /** True when the shape fills the unit cell exactly. */
    public static boolean isShapeFullBlock(VoxelShape shape) {
        return !Shapes.joinIsNotEmpty(Shapes.block(), shape, BooleanOp.ONLY_FIRST)
                && !Shapes.joinIsNotEmpty(shape, Shapes.block(), BooleanOp.ONLY_FIRST);
    }

    public static boolean canSupportRigidBlock(BlockGetter level, BlockPos pos) {
        return level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP, SupportType.RIGID);
    }

    /** The state after asking each neighbour in turn (as updateShape does) what this state becomes. */
    public static BlockState updateFromNeighbourShapes(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockState updated = state;
        // The neighbours are asked in Direction.values() order: down, up, north, south, west,
        // east. Minecraft asks west, east, north, south, down, up, so results can differ when the
        // updates depend on each other.
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            updated = updated.updateShape(level, level, pos, direction, neighbor, level.getBlockState(neighbor), level.getRandom());
        }
        return updated;
    }

    /** Entities are not moved in the stand-in; the new state is returned as Minecraft does. */
    public static BlockState pushEntitiesUp(BlockState oldState, BlockState newState, LevelAccessor level, BlockPos pos) { return newState; }

    public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos, BlockEntity blockEntity) {
        dropResources(state, level, pos, blockEntity, null, ItemStack.EMPTY);
    }

    /** On a server level, asks the state for its drops with these loot parameters and pops each into the level. */
    public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        if (!(level instanceof ServerLevel server)) return;
        LootParams.Builder params = new LootParams.Builder(server).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.TOOL, tool).withOptionalParameter(LootContextParams.THIS_ENTITY, entity)
                .withOptionalParameter(LootContextParams.BLOCK_ENTITY, blockEntity);
        // After the drops, Minecraft also calls spawnAfterBreak, which can drop experience; this
        // stub stops here.
        for (ItemStack stack : state.getDrops(params)) popResource(server, pos, stack);
    }

    /** An item entity with the stack at the block's centre; an empty stack drops nothing. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Minecraft does more here: it jitters the spawn point by up to a quarter block, skips
        // client levels, honours the block-drop game rule and sets a pickup delay. This stub
        // spawns at the exact centre and does none of these.
        if (!stack.isEmpty()) level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    /** An item entity with the stack just outside the given face of the block; an empty stack drops nothing. */
    public static void popResourceFromFace(Level level, BlockPos pos, Direction face, ItemStack stack) {
        if (!stack.isEmpty()) level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5 + face.getStepX() * 0.75,
                pos.getY() + 0.5 + face.getStepY() * 0.75, pos.getZ() + 0.5 + face.getStepZ() * 0.75, stack));
    }

    public Holder.Reference<Block> builtInRegistryHolder() {
        return BuiltInRegistries.BLOCK.getResourceKey(this).flatMap(BuiltInRegistries.BLOCK::get)
                .orElseThrow(() -> new IllegalStateException("Unregistered block " + this));
    }

    /** Copies the values of every property this block shares with the given state. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BlockState withPropertiesOf(BlockState source) {
        BlockState state = defaultBlockState();
        for (Property<?> property : source.getBlock().getStateDefinition().getProperties()) {
            if (state.hasProperty(property)) state = state.setValue((Property) property, (Comparable) source.getValue(property));
        }
        return state;
    }

    public static int getId(BlockState state) {
        synchronized (STATE_IDS) {
            // A non-null state that is not in the list gives -1 here, because indexOf misses it;
            // Minecraft maps it to 0, as it does null. The lookup also scans every state in turn.
            return state == null ? 0 : STATE_IDS.indexOf(state);
        }
    }

    public static BlockState stateById(int id) {
        synchronized (STATE_IDS) {
            return id >= 0 && id < STATE_IDS.size() ? STATE_IDS.get(id) : Blocks.AIR.defaultBlockState();
        }
    }

    @Override
    public String toString() { return "Block{" + properties.id().identifier() + "}"; }
}
