/*
 * Builds two client-side search indexes over a fixed snapshot of item stacks and answers queries
 * against them. The name index matches text from each stack's tooltip lines, with formatting codes
 * stripped and blank lines dropped, and its registry id; the tag index matches tag ids. The
 * constructor finishes both indexes, and search picks one of them by the query's first character.
 */
package com.mibelix.extendedslabs.client;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.searchtree.FullTextSearchTree;
import net.minecraft.client.searchtree.IdSearchTree;
import net.minecraft.client.searchtree.SearchTree;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class ESCreativeTabSearch {

    private final List<ItemStack> items;
    private final SearchTree<ItemStack> names;
    private final SearchTree<ItemStack> tags;

    public ESCreativeTabSearch(Collection<ItemStack> itemStacks) {
        // List.copyOf copies the input, so later changes to the caller's collection do not alter
        // the snapshot that is searched or returned.
        this.items = List.copyOf(itemStacks);
        FullTextSearchTree<ItemStack> fullTextSearchTree = new FullTextSearchTree<>(
                stack -> stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream()
                        .map(line -> ChatFormatting.stripFormatting(line.getString()).trim())
                        .filter(line -> !line.isEmpty()),
                stack -> Stream.of(BuiltInRegistries.ITEM.getKey(stack.getItem())),
                items
        );
        // Builds the full-text index here, before the tree is stored and used by search.
        fullTextSearchTree.refresh();
        this.names = fullTextSearchTree;
        this.tags = new IdSearchTree<>(itemStack -> itemStack.getTags().map(TagKey::location), items);
    }

    public List<ItemStack> search(String query) {
        // An empty query returns the whole snapshot in its original order.
        if (query.isEmpty()) {
            return items;
        } else {
            // Example: "#Minecraft:Logs" becomes "#minecraft:logs", so the tag index is searched
            // with "minecraft:logs".
            String normalized = query.toLowerCase(Locale.ROOT);
            // A leading '#' searches by tag instead of by name
            return normalized.startsWith("#") ? tags.search(normalized.substring(1)) : names.search(normalized);
        }
    }
}
