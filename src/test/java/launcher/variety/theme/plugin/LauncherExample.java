/*
 * Opens the installed theme through a package context, the way a launcher would, and prints its
 * theme_name string. It then resolves each comma-separated name from the "lookup" property and
 * prints the string, or the class of the drawable, found under that name.
 */
package launcher.variety.theme.plugin;

import android.content.Context;
import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The launcher's side, which is not here: opens the theme by its package name and prints what it holds
// under each type/name of the system property "lookup" (comma separated).
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {
    @Test
    public void run() throws Exception {
        String pkg = BuildConfig.APPLICATION_ID;
        Context theme = RuntimeEnvironment.getApplication().createPackageContext(pkg, 0);
        Resources resources = theme.getResources();
        System.out.println("theme: " + resources.getString(resources.getIdentifier("theme_name", "string", pkg)));
        // With the property unset, the split yields a single empty element, which is skipped.
        for (String lookup : System.getProperty("lookup", "").split(",")) {
            if (lookup.isEmpty()) {
                continue;
            }
            // With no default type, each lookup has to be written as type/name, for example
            // string/theme_name or drawable/selector_media_play.
            int id = resources.getIdentifier(lookup, null, pkg);
            // An id of 0 is how getIdentifier reports a name it cannot find.
            if (id == 0) {
                System.out.println(lookup + ": not in the theme");
            } else if (resources.getResourceTypeName(id).equals("string")) {
                System.out.println(lookup + ": " + resources.getString(id));
            } else {
                System.out.println(lookup + ": " + resources.getDrawable(id, null).getClass().getSimpleName());
            }
        }
    }
}
