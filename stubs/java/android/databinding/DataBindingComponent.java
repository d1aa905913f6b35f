// Stand-in for the data-binding runtime's DataBindingComponent (not served): an empty interface.
package android.databinding;

public interface DataBindingComponent {
}
