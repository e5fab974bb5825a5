/*
 * Holds a single compiled Android resource ID as a static int.
 */
package app.resources;

public final class ResourceIds {
   public static final int resourceId = 2131623967;
}
