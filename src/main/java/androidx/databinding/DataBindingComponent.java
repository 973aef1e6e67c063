package androidx.databinding;

/**
 * The binding component that data binding generates for the app; the app declares no binding
 * adapters, so it has no members.
 */
public interface DataBindingComponent {
}
