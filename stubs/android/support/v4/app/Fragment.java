/*
 * Stand-in for the old support library's Fragment (not served as a jar): arouter-compiler looks
 * this type up by name whenever a class with @Route is compiled, and fails where it is missing.
 * Nothing uses it at run time.
 */
package android.support.v4.app;

public class Fragment {
}
