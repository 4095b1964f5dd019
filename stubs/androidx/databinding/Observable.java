// Stand-in for androidx.databinding.Observable (databinding-common): only the property-change
// callback type that ViewDataBinding.notifyPropertyChanged reports to.
package androidx.databinding;

public interface Observable {

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Object sender, int propertyId);
    }
}
