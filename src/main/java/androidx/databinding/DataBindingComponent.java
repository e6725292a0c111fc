package androidx.databinding;

/**
 * The app's binding component (the build tools generate it per app; the runtime lacks it). The app
 * declares no binding adapters that need a component instance, so it has no members.
 */
public interface DataBindingComponent {
}
