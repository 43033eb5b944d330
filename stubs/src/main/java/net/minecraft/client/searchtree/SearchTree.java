/** Stand-in for Minecraft's SearchTree: the entries that match a query, in their original order. */
package net.minecraft.client.searchtree;

import java.util.List;

@FunctionalInterface
public interface SearchTree<T> {
    List<T> search(String query);
}
