package androidx.databinding;

/** The binding-adapter component that the data-binding compiler writes for an app; the app declares no adapters. */
public interface DataBindingComponent {
}
