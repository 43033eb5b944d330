/** Stand-in for Minecraft's ItemStack: only what extendedslabs calls. */
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack implements ItemInstance {
    public static final ItemStack EMPTY = new ItemStack();
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    private ItemStack() {
        this.item = null;
        this.count = 0;
        this.components = new HashMap<>();
    }

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) { this(item.asItem(), count, new HashMap<>()); }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public boolean is(Item other) { return getItem() == other; }

    /** The item's tags (CLIENT group, for the creative search); the stand-in holds no item tags, so none. */
    public java.util.stream.Stream<net.minecraft.tags.TagKey<Item>> getTags() {
        return net.minecraft.core.registries.BuiltInRegistries.ITEM.getResourceKey(getItem()).flatMap(net.minecraft.core.registries.BuiltInRegistries.ITEM::get)
                .map(net.minecraft.core.Holder.Reference::tags).orElseGet(java.util.stream.Stream::empty);
    }

    public boolean is(net.minecraft.tags.TagKey<Item> tag) { return getTags().anyMatch(tag::equals); }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    /** Uses up the amount unless the entity has infinite materials (a creative player). */
    public void consume(int amount, LivingEntity entity) {
        if (entity == null || !entity.hasInfiniteMaterials()) shrink(amount);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = (T) components.get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    /** Sets the component (null removes it) and returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : (T) components.remove(type);
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(components)); }

    /** A stack of another item with this stack's components. */
    public ItemStack transmuteCopy(ItemLike other, int count) {
        return isEmpty() ? EMPTY : new ItemStack(other.asItem(), count, new HashMap<>(components));
    }

    /** Adds the damage; at MAX_DAMAGE the stack breaks (shrinks by one). No MAX_DAMAGE: not damageable. */
    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        // Unlike Minecraft, neither the Unbreakable component nor the Unbreaking enchantment
        // lowers the damage, and no break effect plays.
        int max = getOrDefault(DataComponents.MAX_DAMAGE, 0);
        if (isEmpty() || max <= 0 || amount <= 0 || (entity != null && entity.hasInfiniteMaterials())) return;
        int damage = getOrDefault(DataComponents.DAMAGE, 0) + amount;
        if (damage >= max) {
            shrink(1);
            set(DataComponents.DAMAGE, 0);
        } else {
            set(DataComponents.DAMAGE, damage);
        }
    }

    /** A tool wears by its damagePerBlock on a block that is not instantly broken, on the server. */
    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
        // Minecraft calls the item's mineBlock and awards the item-used stat when it succeeds,
        // while this stub reads the tool component directly and gives no stat.
        Tool tool = get(DataComponents.TOOL);
        if (tool != null && !level.isClientSide() && state.getDestroySpeed() != 0.0F && tool.damagePerBlock() > 0) {
            hurtAndBreak(tool.damagePerBlock(), player, InteractionHand.MAIN_HAND);
        }
    }

    /**
     * Unlike Minecraft, custom name and item name components are ignored, so the name always comes
     * from the description id.
     */
    public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }

    /** The name, then what the item adds. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // Unlike Minecraft, no enchantment, attribute or advanced id lines are added.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        return lines;
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
