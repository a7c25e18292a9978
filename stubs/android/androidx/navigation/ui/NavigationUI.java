package androidx.navigation.ui;

import android.view.MenuItem;

import androidx.navigation.NavController;

/**
 * Stand-in for navigation-ui's NavigationUI (not served): only the member SharedCallback calls. There is no navigation graph, so
 * no item navigates and it answers false.
 */
public final class NavigationUI {

    private NavigationUI() {
    }

    public static boolean onNavDestinationSelected(MenuItem item, NavController navController) {
        return false;
    }
}
