/*
 * Ties the image delegator to type 1 records with at most ten images, taking the count from the
 * supplied cached value or else from the plan's database row.
 */
package app.image;

import app.database.migration.AppDbManager;
import app.database.migration.Plan;
import app.util.Logger;

public class PlanImageDelegator extends ImageDelegator {
    public static String TAG = "PlanImageDelegator";

    public PlanImageDelegator(long id, Integer cachedCount, String directory) {
        super(1, id, cachedCount, directory);
    }

    @Override
    public int imageCount() {
        if (cachedCount != null) {
            return cachedCount;
        }
        // A plan that is not found is logged and reported as zero images.
        Plan plan = AppDbManager.getDb().planDao().getPlanById(id);
        if (plan != null) {
            return plan.imageCount;
        } else {
            Logger.warn(TAG, "imageCount() - did not find plan " + id);
            return 0;
        }
    }

    @Override
    public int maxImages() {
        return 10;
    }
}
