/*
 * Opens the theme package's Resources through a package context before each test and checks them
 * only by package and name, as a host would. The tests cover discovery by permission and the
 * title, that every generated R constant matches its name lookup and loads, which child image each
 * selector picks per state, and which colour the done-font list gives per state. The id helper and
 * the PRESSED, NORMAL and DISABLED state sets are shared by all tests.
 */
package com.welvorix.kakaotalk.oz.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The theme APK as Robolectric loads it, read the way the messenger reads it: by package and name. */
@RunWith(RobolectricTestRunner.class)
public class ThemeResourcesTest {
    private static final String PACKAGE = "com.welvorix.kakaotalk.oz.theme";
    private static final int[] PRESSED = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    private static final int[] NORMAL = {android.R.attr.state_enabled};
    private static final int[] DISABLED = {};

    private Context host;
    private Resources theme;

    @Before
    public void openTheme() throws Exception {
        host = RuntimeEnvironment.getApplication();
        // createPackageContext gives the theme package's own Resources, so name lookups resolve
        // against its table and not the host's.
        theme = host.createPackageContext(PACKAGE, 0).getResources();
    }

    private int id(String type, String name) {
        return theme.getIdentifier(name, type, PACKAGE);
    }

    @Test
    public void hostFindsThemeByPermissionAndReadsItsTitle() throws Exception {
        PackageManager pm = host.getPackageManager();
        String found = null;
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            for (PermissionInfo permission : info.permissions == null ? new PermissionInfo[0] : info.permissions) {
                // There is no break, so the last listed package declaring the permission wins and
                // the assertion below fails if another one comes after the theme.
                if (permission.name.equals(Manifest.permission.V1)) found = info.packageName;
            }
        }
        assertEquals(PACKAGE, found);
        // The label the package manager reports must be the theme's app_name string.
        assertEquals(theme.getString(id("string", "app_name")),
                pm.getApplicationLabel(pm.getApplicationInfo(PACKAGE, 0)).toString());
        assertEquals("Oz", theme.getString(id("string", "theme_title")));
    }

    @Test
    public void everyFieldOfRResolvesByNameToItsIdAndLoads() throws Exception {
        int count = 0;
        // Each nested class of R holds one resource type, and its simple name, such as color or
        // drawable, is the type used in lookups.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                String name = type.getSimpleName() + "/" + field.getName();
                int id = field.getInt(null);
                // The id found by name must equal the generated constant, and the message names
                // the resource so a failure shows which one.
                assertEquals(name, id, theme.getIdentifier(field.getName(), type.getSimpleName(), PACKAGE));
                switch (type.getSimpleName()) {
                    case "color": assertNotNull(name, theme.getColorStateList(id, null)); break;
                    case "drawable": assertNotNull(name, theme.getDrawable(id, null)); break;
                    // Dimensions must be positive, and strings and any other type must be
                    // non-empty.
                    case "dimen": assertTrue(name, theme.getDimension(id) > 0); break;
                    default: assertTrue(name, theme.getString(id).length() > 0);
                }
                count++;
            }
        }
        // Total field count over all R types, so adding or removing a resource means updating this
        // number.
        assertEquals(258, count);
    }

    /**
     * Sets the given state set on the selector and checks, through Robolectric's shadow, that its
     * current child was created from the named drawable resource.
     */
    private void assertShows(String image, Drawable selector, int... state) {
        selector.setState(state);
        assertEquals(image, id("drawable", image), Shadows.shadowOf(selector.getCurrent()).getCreatedFromResId());
    }

    @Test
    public void selectorsGiveTheirPressedAndFocusedImages() {
        Drawable tab = theme.getDrawable(id("drawable", "thm_tab_chatting_icon"), null);
        assertShows("thm_tab_chatting_icon_n", tab, NORMAL);
        assertShows("thm_tab_chatting_icon_p", tab, PRESSED);

        Drawable send = theme.getDrawable(id("drawable", "thm_btn_mvoip_send_selector"), null);
        assertShows("btn_mvoip_send_n", send, NORMAL);
        assertShows("btn_mvoip_send_p", send, PRESSED);
        // Focused alone, without state_enabled, must still pick the focused image.
        assertShows("btn_mvoip_send_f", send, android.R.attr.state_focused);
        assertShows("btn_mvoip_send_f_p", send, android.R.attr.state_focused, android.R.attr.state_pressed);

        Drawable item = theme.getDrawable(id("drawable", "thm_more_function_item_bg"), null);
        item.setState(PRESSED);
        // The cast throws unless the pressed child is a plain colour drawable.
        assertEquals(theme.getColor(id("color", "more_function_item_selected_backgroud"), null),
                ((ColorDrawable) item.getCurrent()).getColor());
    }

    @Test
    public void doneFontColourChangesWhenPressedAndDisabled() {
        ColorStateList done = theme.getColorStateList(id("color", "thm_action_bar_done_font_color"), null);
        int normal = done.getColorForState(NORMAL, 0);
        assertEquals(theme.getColor(id("color", "action_bar_done_font_normal"), null), normal);
        assertEquals(theme.getColor(id("color", "action_bar_done_font_pressed"), null), done.getColorForState(PRESSED, 0));
        // An empty state set has no state_enabled, so it must match the disabled entry.
        assertEquals(theme.getColor(id("color", "action_bar_done_font_disabled"), null), done.getColorForState(DISABLED, 0));
        // Guards against the states all resolving to one colour.
        assertNotEquals(normal, done.getColorForState(PRESSED, 0));
        assertNotEquals(normal, done.getColorForState(DISABLED, 0));
    }
}
