/*
 * Hosts the home screen's child panels: a plan panel and a kanban panel that each appear only when
 * their AppConfig flag is set, and a shortcut panel that is always present. onCreateView hides the
 * plan and kanban containers before calling setupChildFragments, and onResume calls it again, so
 * settings changed while away take effect on return.
 */
package com.selnoza.supermemory.ui.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentFunctionContainerBinding;
import com.selnoza.supermemory.java.ui.main.home.ShortcutFragment;

import config.AppConfig;

public class FunctionContainerFragment extends Fragment {
    public FragmentFunctionContainerBinding binding;
    public FragmentContainerView planContainer;
    public FragmentContainerView kanbanContainer;
    public FragmentContainerView shortcutContainer;

    public FunctionContainerFragment() {
    }

    /**
     * A panel's fragment is committed only when its container is not already visible, so repeated
     * calls do not rebuild a panel that is already showing. Turning a flag off only hides the
     * container; the next time it becomes visible, its fragment is replaced again. The shortcut
     * fragment is replaced on every call. All commits are synchronous.
     */
    public final void setupChildFragments() {
        if (AppConfig.isShowPlanTodayFrag()) {
            if (planContainer.getVisibility() != View.VISIBLE) {
                planContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager().beginTransaction()
                        .setReorderingAllowed(true)
                        // Replace whatever is in the fragment_container view with this fragment
                        .replace(R.id.fragment_container_view_plan, PlanTodayFragment.class, null)
                        .commitNow();
            }
        }
        else {
            planContainer.setVisibility(View.GONE);
        }

        if (AppConfig.isShowKanbanTodayFrag()) {
            if (kanbanContainer.getVisibility() != View.VISIBLE) {
                kanbanContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager().beginTransaction()
                        .setReorderingAllowed(true)
                        // Replace whatever is in the fragment_container view with this fragment
                        .replace(R.id.fragment_container_view_kanban, KanbanTodayFragment.class, null)
                        .commitNow();
            }
        }
        else {
            kanbanContainer.setVisibility(View.GONE);
        }

        getChildFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                // Replace whatever is in the fragment_container view with this fragment
                .replace(R.id.fragment_container_view_shortcut, ShortcutFragment.class, null)
                .commitNow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentFunctionContainerBinding.inflate(inflater, container, false);

        // Starting both containers as GONE makes the first setupChildFragments call commit
        // whichever panels are enabled.
        planContainer = binding.fragmentContainerViewPlan;
        planContainer.setVisibility(View.GONE);
        kanbanContainer = binding.fragmentContainerViewKanban;
        kanbanContainer.setVisibility(View.GONE);
        shortcutContainer = binding.fragmentContainerViewShortcut;
        setupChildFragments();
        View root = binding.getRoot();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
        planContainer = null;
        kanbanContainer = null;
        shortcutContainer = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released with the view, while the container fields are cleared only in
        // onDestroy.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the refresh when the view no longer exists, because setupChildFragments uses the
        // view's containers.
        if (binding == null) {
            return;
        }
        setupChildFragments();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
