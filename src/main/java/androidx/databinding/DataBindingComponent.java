// What the data-binding compiler normally generates into the app: the component interface the
// runtime's ViewDataBinding names; empty, as the app's binding adapters are all static.
package androidx.databinding;

/**
 * Keep it empty while binding adapters stay static; instance adapters would need getters declared
 * here.
 */
public interface DataBindingComponent {
}
