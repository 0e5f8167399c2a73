/*
 * Empty final class with no members, in the resources package.
 */
package zennevik.talkingstopwatch.resources;

public final class ResourceRoot {
}
