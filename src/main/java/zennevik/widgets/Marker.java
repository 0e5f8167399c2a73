package zennevik.widgets;

/**
 * Empty interface with no methods, used only to tag a type.
 */
public interface Marker {}
