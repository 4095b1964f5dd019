// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler
// generates per app. The app declares no binding adapters of its own that need a component, so
// the interface has no members; binding classes only pass it along.
package androidx.databinding;

public interface DataBindingComponent {
}
