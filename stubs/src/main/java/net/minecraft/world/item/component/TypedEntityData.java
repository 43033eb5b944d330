/** Stand-in for Minecraft's TypedEntityData: only what extendedslabs calls. */
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public final class TypedEntityData<IdType> {
    private final IdType type;
    private final CompoundTag tag;

    private TypedEntityData(IdType type, CompoundTag tag) {
        this.type = type;
        this.tag = tag;
    }

    /** Keeps a copy of the tag without its "id" entry, as Minecraft does. */
    public static <IdType> TypedEntityData<IdType> of(IdType type, CompoundTag tag) {
        CompoundTag copy = tag.copy();
        copy.remove("id");
        return new TypedEntityData<>(type, copy);
    }

    public IdType type() { return type; }

    public CompoundTag copyTagWithoutId() { return tag.copy(); }

    @Override
    public String toString() { return "TypedEntityData[" + type + ", " + tag + "]"; }
}
