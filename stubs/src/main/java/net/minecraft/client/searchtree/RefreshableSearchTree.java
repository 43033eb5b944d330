/** Stand-in for Minecraft's RefreshableSearchTree: a search tree whose index is (re)built by refresh(). */
package net.minecraft.client.searchtree;

public interface RefreshableSearchTree<T> extends SearchTree<T> {
    default void refresh() {}
}
