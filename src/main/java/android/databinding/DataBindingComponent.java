package android.databinding;

/**
 * The component interface that the data binding compiler generates. All binding adapters of this
 * app are static, so it declares no getters.
 */
public interface DataBindingComponent {
}
