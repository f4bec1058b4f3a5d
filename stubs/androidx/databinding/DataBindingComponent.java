// Stand-in for the DataBindingComponent interface that Android's data binding compiler generates for an app
// (no build step generates it here): the app declares no instance binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
