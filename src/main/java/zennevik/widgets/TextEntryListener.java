package zennevik.widgets;

/**
 * The type TextEntryDialog takes as its listener. It declares no methods.
 */
public interface TextEntryListener {}
