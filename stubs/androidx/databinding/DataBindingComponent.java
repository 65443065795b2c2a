// Stand-in for androidx.databinding (the data-binding runtime is not served by the registries here):
// the component handed to bindings; no binding adapters are declared, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
