/*
 * Shows a chart screen. The content view is a bare FrameLayout. On first creation a ChartFragment
 * is placed in it, with the chart type copied from the launching intent into the fragment's
 * arguments. On recreation the fragment manager restores that fragment itself, so a second one is
 * never added.
 */
package com.selnoza.supermemory.kotlin.chart;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.ui.main.chart.ChartFragment;

/**
 * Full-screen host for ChartFragment. The chart type the caller puts in the intent (1 kanban,
 * 2 plan) is handed to the fragment under the same key.
 */
public class ChartActivity extends BaseActivity {
    private static final String CHART_TYPE = "ChartFragment.CHART_TYPE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout container = new FrameLayout(this);
        // The fixed id lets the transaction target this container and lets a restored fragment
        // find it again.
        container.setId(R.id.fragment_container);
        setContentView(container);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        ChartFragment fragment = new ChartFragment();
        Bundle args = new Bundle();
        // An intent without the extra gives 1.
        args.putInt(CHART_TYPE, getIntent().getIntExtra(CHART_TYPE, 1));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
    }
}
