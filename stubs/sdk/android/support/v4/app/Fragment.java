// Stand-in for android.support.v4.app.Fragment of the old support library, which ARouter 1.5.2
// tests with instanceof; nothing extends it.
package android.support.v4.app;

public class Fragment {
}
