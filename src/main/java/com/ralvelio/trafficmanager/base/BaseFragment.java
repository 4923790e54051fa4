/*
 * Lets a subclass supply a layout id and set up the inflated view before the fragment hands it to
 * the framework.
 */
package com.ralvelio.trafficmanager.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose view is the layout from getLayout(), handed to initView() once inflated.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot is needed because the fragment manager adds the returned
        // view itself; the container only supplies layout parameters.
        View view = inflater.inflate(getLayout(), container, false);
        // initView runs before the view is returned.
        initView(view);
        return view;
    }

    public abstract int getLayout();

    public abstract void initView(View view);
}
