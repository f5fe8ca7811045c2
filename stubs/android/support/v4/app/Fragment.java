/*
 * Stand-in: the name of the old support library's Fragment, which arouter-compiler 1.5.2 looks up
 * (with android.app.Activity, Service and Fragment) while it reads @Route; the program itself uses
 * androidx. The support library's AAR would bring a second copy of the AndroidX resources.
 */
package android.support.v4.app;

/**
 * Only the name; the support library's Fragment has members.
 */
public class Fragment {
}
