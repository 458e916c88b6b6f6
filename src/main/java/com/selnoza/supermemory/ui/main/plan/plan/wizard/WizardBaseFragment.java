/*
 * Base for the wizard steps, whose validate gates each forward move.
 */
package com.selnoza.supermemory.ui.main.plan.plan.wizard;

import androidx.fragment.app.Fragment;

abstract public class WizardBaseFragment extends Fragment {
    abstract public boolean validate();
}
