// Stand-in for an outside start-up hook (no served package) that the splash calls first: nothing to set up.
package app.startup.init;

import android.app.Activity;

public class StartupInitializer {
    public static void init(Activity activity) {
    }
}
