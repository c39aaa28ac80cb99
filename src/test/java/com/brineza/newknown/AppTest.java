/*
 * Robolectric tests that check the built app against its generated resource class: the package's
 * version, label, icons and theme, that each generated id maps back to its type and entry name and
 * loads as a drawable or raw stream, the splash theme's resolved attributes and the dev server
 * port. All tests share one application context and its resources, and the attr helper turns a
 * theme attribute into the resource id it points to.
 */
package com.brineza.newknown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  @Test
  public void buildIdentity() throws Exception {
    PackageInfo info = context.getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, 0);
    assertEquals(BuildConfig.VERSION_CODE, info.versionCode);
    assertEquals(BuildConfig.VERSION_NAME, info.versionName);
    ApplicationInfo app = info.applicationInfo;
    assertEquals("newknown", context.getString(app.labelRes));
    assertEquals(R.string.app_name, app.labelRes);
    assertEquals(R.mipmap.ic_launcher, app.icon);
    // Read by reflection rather than as a field access, so a runtime without roundIconRes fails
    // this test with NoSuchFieldException.
    assertEquals(R.mipmap.ic_launcher_round, ApplicationInfo.class.getField("roundIconRes").getInt(app));
    assertEquals(R.style.AppTheme, app.theme);
  }

  @Test
  public void everyIdResolvesToItsResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        // R fields are static ints, so no instance is needed.
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Entry names with dots become underscores in field names, for example the style
        // Theme.App.SplashScreen is the field Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
        if (type == R.drawable.class || type == R.mipmap.class) {
          assertNotNull(field.getName(), res.getDrawable(id, null));
        } else if (type == R.raw.class) {
          // Opening and closing the stream proves the raw resource exists, since a missing one
          // throws.
          res.openRawResource(id).close();
        }
      }
    }
  }

  @Test
  public void themesAndSplashScreen() {
    Resources.Theme splash = res.newTheme();
    splash.applyStyle(R.style.Theme_App_SplashScreen, true);
    assertEquals(R.color.colorPrimary, attr(splash, android.R.attr.colorPrimary));
    assertEquals(R.color.colorPrimaryDark, attr(splash, android.R.attr.colorPrimaryDark));
    assertEquals(R.drawable.rn_edit_text_material, attr(splash, android.R.attr.editTextBackground));
    assertEquals(R.color.splashscreen_background, attr(splash, android.R.attr.windowBackground));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
  }

  @Test
  public void devServerPort() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  private static int attr(Resources.Theme theme, int attr) {
    TypedValue value = new TypedValue();
    // With resolveRefs true, references are followed to the final resource; an unresolved
    // attribute leaves resourceId at 0.
    theme.resolveAttribute(attr, value, true);
    return value.resourceId;
  }
}
