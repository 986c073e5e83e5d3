/*
 * Base fragment that requires its host activity to implement OnBackNavigationController. Once the
 * view exists, it tells the host whether back navigation is enabled and which page title to show,
 * both supplied by the subclass. Overlay fragments are also shown through the host.
 */
package com.belvotec.scanner.uinew.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BackNavigationControlFragment extends Fragment {
    private OnBackNavigationController onBackNavigationController;

    // Fragment methods

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a host that lacks the interface fails at once with IllegalStateException.
        if (context instanceof OnBackNavigationController) {
            onBackNavigationController = (OnBackNavigationController) context;
        } else {
            throw new IllegalStateException("A host of this fragment must implement the OnBackNavigationController interface");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        onBackNavigationController.setBackNavigationEnabled(isBackNavigationEnabled());
        onBackNavigationController.setPageTitle(getPageTitle());
    }

    protected void showOverlayFragment(Fragment f) {
        // The controller is set only in onAttach, so before attachment this call does nothing.
        if (onBackNavigationController != null) {
            onBackNavigationController.showOverlayFragment(f);
        }
    }

    protected abstract boolean isBackNavigationEnabled();

    protected abstract String getPageTitle();

    // Interfaces

    public interface OnBackNavigationController {
        void setBackNavigationEnabled(boolean isEnabled);
        void setPageTitle(String title);

        void showOverlayFragment(Fragment f);
    }
}
