/*
 * Finds installed packages that declare the Manifest.permission.V1 permission, opens each one's
 * Resources by package name and prints its theme_title string. It then prints a value for each
 * comma-separated type/name spec in the theme.names property. Every lookup is by name, so no
 * generated R constants are needed.
 */
package com.welvorix.kakaotalk.oz.theme;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the messenger app, which is not here: finds the installed themes by their permission
 * and prints what each gives for the type/name pairs in -Dtheme.names. Not a test; the README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeHostExample {
    /**
     * The state set of an enabled view that is being pressed, used to ask colour lists and
     * selectors what they give when pressed.
     */
    private static final int[] PRESSED = {android.R.attr.state_enabled, android.R.attr.state_pressed};

    @Test
    public void run() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            // Packages that declare no permissions have a null array, so an empty one keeps the
            // inner loop from throwing.
            for (PermissionInfo permission : info.permissions == null ? new PermissionInfo[0] : info.permissions) {
                if (permission.name.equals(Manifest.permission.V1)) show(info.packageName, pm.getResourcesForApplication(info.packageName));
            }
        }
    }

    private static void show(String pkg, Resources theme) {
        System.out.println("theme " + pkg + ": " + theme.getString(theme.getIdentifier("theme_title", "string", pkg)));
        for (String spec : System.getProperty("theme.names", "").split(",")) {
            if (spec.isEmpty()) continue;
            // Text before the slash picks the case below: "color/x" gives "color", while "x" gives
            // indexOf -1, Math.max makes that 0 and the empty type falls through to the string
            // case.
            String type = spec.substring(0, Math.max(spec.indexOf('/'), 0));
            // The whole spec is passed as the name so getIdentifier reads the type from it; 0
            // means no match.
            int id = theme.getIdentifier(spec, null, pkg);
            if (id == 0) {
                System.out.println(spec + ": the theme has no such resource; the host falls back to its own");
                continue;
            }
            switch (type) {
                case "color":
                    ColorStateList colors = theme.getColorStateList(id, null);
                    // %08X prints the ARGB int as eight hex digits, and the pressed colour is
                    // added only when the list varies by state.
                    System.out.printf("%s: #%08X%s%n", spec, colors.getDefaultColor(), colors.isStateful()
                            ? String.format(", pressed #%08X", colors.getColorForState(PRESSED, 0)) : "");
                    break;
                case "drawable":
                    Drawable drawable = theme.getDrawable(id, null);
                    // Kept before setState so the reference comparison below shows whether
                    // pressing switches the selector to another child.
                    Drawable plain = drawable.getCurrent();
                    drawable.setState(PRESSED);
                    System.out.println(spec + ": " + drawable.getClass().getSimpleName() + ", pressed gives "
                            + (drawable.getCurrent() == plain ? "the same drawable" : "another drawable"));
                    break;
                case "dimen":
                    System.out.println(spec + ": " + theme.getDimension(id) + " px");
                    break;
                default:
                    System.out.println(spec + ": " + theme.getString(id));
            }
        }
    }
}
