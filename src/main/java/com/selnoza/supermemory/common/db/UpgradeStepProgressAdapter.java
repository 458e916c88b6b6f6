/*
 * Turns per-step upgrade progress into a completion rate from 0.0 to 1.0 and passes it to the
 * SyncListener's step-progress callback.
 */
package com.selnoza.supermemory.common.db;

import com.selnoza.supermemory.common.sync.DbUpgradeStepCallbacks;
import com.selnoza.supermemory.common.sync.SyncManager;

/**
 * 把 UpgradeStepListener 的进度(done/total)转换为 SyncListener 的完成率(0.0~1.0)的适配器。
 */
public class UpgradeStepProgressAdapter implements DbUpgradeStepCallbacks.UpgradeStepListener
{
    public final SyncManager.SyncListener listener;

    public UpgradeStepProgressAdapter(SyncManager.SyncListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onProgress(int done, int total)
    {
        // For example, 1 of 4 gives 0.25. A done at or above total is clamped to 1.0, which also
        // covers a total of 0.
        double completionRate = (done >= total) ? 1.0 : (new Double(done).doubleValue() / new Double(total).doubleValue());
        listener.onUpgradeStepProgress(completionRate);
    }
}
