/*
 * getFragment casts the step itself to Fragment, so an implementer that is not a Fragment throws
 * ClassCastException.
 */
package wizard;

import androidx.fragment.app.Fragment;

/**
 * One step of the plan-creation wizard. The activity calls validate() before moving on; a step is
 * itself the fragment shown in the wizard's body frame.
 */
public interface WizardStep {
    boolean validate();

    default Fragment getFragment() {
        return (Fragment) this;
    }
}
