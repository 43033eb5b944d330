/** Stand-in for Minecraft's MutableComponent: only what extendedslabs calls. */
package net.minecraft.network.chat;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public final class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final ComponentContents contents;
    private Style style = Style.EMPTY;

    private MutableComponent(ComponentContents contents) { this.contents = contents; }

    public static MutableComponent create(ComponentContents contents) { return new MutableComponent(contents); }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    @Override public ComponentContents getContents() { return contents; }

    @Override public Style getStyle() { return style; }

    /**
     * Text comes only from this component's own contents, since the stub holds no appended
     * siblings, whereas the game's getString also adds the siblings' text.
     */
    @Override public String getString() {
        return switch (contents) {
            case PlainTextContents plain -> plain.text();
            case TranslatableContents translatable ->
                    format(Language.getInstance().getOrDefault(translatable.getKey()), translatable.getArgs());
            default -> "";
        };
    }

    /** Fills %s and %n$s with the arguments' text and %% with %; a broken pattern is shown as it is. */
    private static String format(String pattern, Object[] args) {
        Matcher matcher = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int last = 0;
        int next = 0;
        while (matcher.find()) {
            out.append(pattern, last, matcher.start());
            last = matcher.end();
            String type = matcher.group(2);
            if (type.equals("%") && matcher.group(1) == null) {
                out.append('%');
                continue;
            }
            if (!type.equals("s")) return pattern;
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) return pattern;
            out.append(args[index] instanceof Component component ? component.getString() : String.valueOf(args[index]));
        }
        return out.append(pattern.substring(last)).toString();
    }

    @Override public boolean equals(Object other) {
        return other instanceof MutableComponent component && contents.equals(component.contents) && style.equals(component.style);
    }

    @Override public int hashCode() { return Objects.hash(contents, style); }

    @Override public String toString() { return "Component{" + contents + ", " + style + "}"; }
}
