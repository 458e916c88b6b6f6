/*
 * Converts database-upgrade progress into completion rates for a SyncListener, passing done/total
 * on as a fraction and sending 1.0 once the count is reached or a result arrives.
 */
package com.selnoza.supermemory.common.db;

import com.selnoza.supermemory.common.sync.DbUpgradeCallbacks;
import com.selnoza.supermemory.common.sync.SyncManager;

/**
 * 把 UpgradeListener 的进度(done/total)转换为 SyncListener 的完成率(0.0~1.0)的适配器。
 */
public class UpgradeProgressAdapter implements DbUpgradeCallbacks.UpgradeListener
{
    public final SyncManager.SyncListener listener;

    public UpgradeProgressAdapter(SyncManager.SyncListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onProgress(int done, int total)
    {
        // For example, 3 of 4 gives 0.75. Any done at or above total gives 1.0, so 0 of 0 gives
        // 1.0 and no division takes place.
        double completionRate = (done >= total) ? 1.0 : (new Double(done).doubleValue() / new Double(total).doubleValue());
        listener.onUpgradeProgress(completionRate);
    }

    @Override
    public void onResult(int result)
    {
        listener.onUpgradeProgress(1.0);
    }
}
