// Stand-in for the data-binding runtime's base class (androidx.databinding.ViewDataBinding; the
// runtime is not served by a registry). The app's hand-written bindings extend it.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
