/*
 * Walks every constant of R by reflection and checks three things: the built resources report the
 * same type and entry name for that id, looking the name up returns the same id, and the value can
 * be loaded. Strings must be non-empty, and every other type must yield a drawable.
 */
package launcher.variety.theme.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void everyConstantOfRIsItsResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            String typeName = type.getSimpleName();
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name = field.getName();
                // The first argument of each assertion is only its failure message, naming the
                // constant that failed.
                assertEquals(name, typeName, resources.getResourceTypeName(id));
                assertEquals(typeName, name, resources.getResourceEntryName(id));
                // This catches two entries sharing a name, or an entry placed at an id other than
                // the one in R.
                assertEquals(typeName + "/" + name, id, resources.getIdentifier(name, typeName, BuildConfig.APPLICATION_ID));
                if (typeName.equals("string")) {
                    assertFalse(name, resources.getString(id).isEmpty());
                } else {
                    // Every type that is not string is loaded as a drawable, so a new type of any
                    // other kind would fail here.
                    assertNotNull(name, resources.getDrawable(id, null));
                }
            }
        }
    }
}
