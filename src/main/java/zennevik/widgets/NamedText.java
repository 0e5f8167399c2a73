package zennevik.widgets;

/**
 * Holds a name and a text. toString shows the name, or "empty" when the name is null.
 */
public final class NamedText {
    public String name;

    public String text;

    public final String toString() {
        return name == null ? "empty" : name;
    }
}
