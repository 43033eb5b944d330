/** Stand-in for Minecraft's FullTextSearchTree: finds entries whose text (any line) or id holds the query. */
package net.minecraft.client.searchtree;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public class FullTextSearchTree<T> extends IdSearchTree<T> {
    private final List<T> entries;
    private final Function<T, Stream<String>> filler;
    private List<List<String>> lines = List.of();

    public FullTextSearchTree(Function<T, Stream<String>> filler, Function<T, Stream<Identifier>> idGetter, List<T> contents) {
        super(idGetter, contents);
        this.entries = List.copyOf(contents);
        this.filler = filler;
    }

    /** Reads every entry's text again (lower-cased); searches before the first refresh find text nothing. */
    @Override
    public void refresh() {
        List<List<String>> fresh = new ArrayList<>();
        for (T entry : entries) fresh.add(filler.apply(entry).map(line -> line.toLowerCase(Locale.ROOT)).toList());
        lines = fresh;
    }

    @Override
    public List<T> search(String query) {
        String lower = query.toLowerCase(Locale.ROOT);
        List<T> result = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            int index = i;
            boolean text = i < lines.size() && lines.get(i).stream().anyMatch(line -> line.contains(lower));
            if (text || matchesId(index, lower)) result.add(entries.get(i));
        }
        return result;
    }
}
