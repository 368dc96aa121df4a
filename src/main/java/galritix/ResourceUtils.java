/*
 * Looks up resource ids by name and type in the context's own package, returning -1 if the lookup
 * throws. getString resolves a string by name and returns null for a null context.
 */
package galritix;

import android.content.Context;

public final class ResourceUtils
{
  public static int getResourceId(Context context, String name, String type)
  {
    try
    {
      return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return -1;
  }

  public static String getString(Context context, String name)
  {
    if (context == null)
      return null;
    return context.getResources().getString(getResourceId(context, name, "string"));
  }
}
