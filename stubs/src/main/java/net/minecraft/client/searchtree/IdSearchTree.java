/** Stand-in for Minecraft's IdSearchTree: finds entries by their ids ("text" in namespace or path, or "ns:path"). */
package net.minecraft.client.searchtree;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public class IdSearchTree<T> implements RefreshableSearchTree<T> {
    private final List<T> contents;
    private final List<List<Identifier>> ids = new ArrayList<>();

    public IdSearchTree(Function<T, Stream<Identifier>> idGetter, List<T> contents) {
        this.contents = List.copyOf(contents);
        for (T entry : this.contents) ids.add(idGetter.apply(entry).toList());
    }

    @Override
    public List<T> search(String query) {
        List<T> result = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++) {
            if (matchesId(i, query)) result.add(contents.get(i));
        }
        return result;
    }

    /** Without a colon the query may lie in the namespace or the path; with one, in both parts. */
    protected boolean matchesId(int index, String query) {
        String lower = query.toLowerCase(Locale.ROOT);
        int colon = lower.indexOf(':');
        for (Identifier id : ids.get(index)) {
            boolean match = colon == -1 ? id.getNamespace().contains(lower) || id.getPath().contains(lower)
                    : id.getNamespace().contains(lower.substring(0, colon).trim()) && id.getPath().contains(lower.substring(colon + 1).trim());
            if (match) return true;
        }
        return false;
    }
}
