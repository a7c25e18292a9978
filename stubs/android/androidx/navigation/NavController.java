package androidx.navigation;

/** Stand-in for Navigation's NavController (androidx.navigation is not served): the type SharedCallback's item listener casts to. */
public class NavController {
}
