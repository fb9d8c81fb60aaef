package com.privonex.health.hppatient.modules.mytrackers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Base for fragments that build their view through data binding; subclasses also supply reset()
 * and getTitle().
 */
public abstract class BaseNewFragment extends Fragment {

    public abstract void reset();
    public abstract String getTitle();
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Hook for subclasses to inflate their layout with data binding. Its root view becomes the
     * fragment's view.
     *
     * @param inflater           Inflater for the layout.
     * @param container          View container.
     * @param savedInstanceState State of the saved instance.
     * @return Binding of the inflated layout; null by default.
     */
    public ViewDataBinding onCreateBindingView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container,
                                               @Nullable Bundle savedInstanceState) {
        // Subclasses that rely on onCreateView must override this and return a binding, because
        // onCreateView calls getRoot() on the result.
        return null;
    }

    /**
     * Inflates the given layout with data binding without attaching it to the root layout.
     *
     * @param inflater           Inflater for the layout.
     * @param layoutRes          Layout to inflate.
     * @param rootLayout         Root layout.
     * @param <T>                the generic object for the Binding Data.
     * @return Binding of the inflated layout.
     */
    public <T extends ViewDataBinding> T setBindingContentView(LayoutInflater inflater, int layoutRes,
                                                               @Nullable ViewGroup rootLayout) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself; attaching here as well would add it twice.
        return DataBindingUtil.inflate(inflater, layoutRes, rootLayout, false);
    }

    /**
     * Returns the root view of the binding created by {@link #onCreateBindingView}.
     *
     * @param inflater           Main class for the inflation of the xml layout.
     * @param container          View container of the inflation.
     * @param savedInstanceState Saved instance state so you could get back the previous data.
     * @return View to be displayed.
     */
    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Precondition: onCreateBindingView returns a non-null binding for this fragment.
        ViewDataBinding dataBinding = onCreateBindingView(inflater, container, savedInstanceState);
        return dataBinding.getRoot();
    }

    /**
     * Toast with the given string.
     * @param message to be displayed.
     */
    public void toast(@NonNull String message) {
        Utils.showToast(getActivity(), message);
    }
}
