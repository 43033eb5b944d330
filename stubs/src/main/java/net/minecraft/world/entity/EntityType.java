/** Stand-in for Minecraft's EntityType: a factory of one kind of entity. */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;

    public EntityType(EntityFactory<T> factory) { this.factory = factory; }

    public T create(Level level, EntitySpawnReason reason) { return factory.create(this, level); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
