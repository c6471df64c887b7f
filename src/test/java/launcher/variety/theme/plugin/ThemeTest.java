/*
 * Opens the theme as a package context before each test. It checks that the installed package's
 * version and label match BuildConfig and the theme_name string. It also checks that every
 * drawable in R acts as a selector over two mipmap icons.
 */
package launcher.variety.theme.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private static final String PKG = BuildConfig.APPLICATION_ID;
    private Context theme;
    private Resources resources;

    /**
     * Runs before every test, so each test gets its own context and resources.
     */
    @Before
    public void openTheme() throws Exception {
        theme = RuntimeEnvironment.getApplication().createPackageContext(PKG, 0);
        resources = theme.getResources();
    }

    @Test
    public void identityIsBuildConfigsAndNamedByThemeName() throws Exception {
        PackageManager packageManager = theme.getPackageManager();
        PackageInfo info = packageManager.getPackageInfo(PKG, 0);
        // The long version code is compared, so VERSION_CODE must equal the full value, including
        // the upper 32 bits.
        assertEquals(BuildConfig.VERSION_CODE, info.getLongVersionCode());
        assertEquals(BuildConfig.VERSION_NAME, info.versionName);
        // The application label must resolve to the same text as the theme_name string.
        assertEquals(resources.getString(resources.getIdentifier("theme_name", "string", PKG)),
                info.applicationInfo.loadLabel(packageManager).toString());
    }

    @Test
    public void mediaButtonsShowTheirIconPressedAndNot() throws Exception {
        // Every drawable in R is treated as a media button selector, so each one must be named
        // selector_media_<button>.
        for (Field field : R.drawable.class.getFields()) {
            // For example, selector_media_play gives play, so the test expects mipmaps named
            // btn_play_icon_press and btn_play_icon.
            String button = field.getName().substring("selector_media_".length());
            Drawable selector = resources.getDrawable(resources.getIdentifier(field.getName(), "drawable", PKG), null);
            // With only state_pressed set, the selector's current drawable must be the one loaded
            // from the _press mipmap.
            selector.setState(new int[] {android.R.attr.state_pressed});
            // Robolectric's shadow records the resource id a drawable was created from, which is
            // compared with the expected mipmap id.
            assertEquals(field.getName() + " pressed", resources.getIdentifier("btn_" + button + "_icon_press", "mipmap", PKG),
                    shadowOf(selector.getCurrent()).getCreatedFromResId());
            // With an empty state, the selector must fall back to the plain icon.
            selector.setState(new int[0]);
            assertEquals(field.getName(), resources.getIdentifier("btn_" + button + "_icon", "mipmap", PKG),
                    shadowOf(selector.getCurrent()).getCreatedFromResId());
        }
    }
}
