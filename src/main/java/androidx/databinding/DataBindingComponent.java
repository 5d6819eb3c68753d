package androidx.databinding;

/**
 * The binding component type the build tools normally generate per app. The app's layouts use no
 * instance binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
