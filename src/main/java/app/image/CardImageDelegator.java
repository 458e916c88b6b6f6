/*
 * Ties the image delegator to type 3 records with at most five images. The count comes from the
 * value passed to the constructor, or else from the card's database row.
 */
package app.image;

import app.database.migration.AppDbManager;
import app.database.migration.KbCard;
import app.util.Logger;

public class CardImageDelegator extends ImageDelegator {
    public static String TAG = "KbCardImageDelegator";

    public CardImageDelegator(long id, String directory) {
        this(id, null, directory);
    }

    public CardImageDelegator(long id, Integer cachedCount, String directory) {
        super(3, id, cachedCount, directory);
    }

    @Override
    public int imageCount() {
        if (cachedCount != null) {
            return cachedCount;
        }
        // Reached only when no count was passed in; a card that is not found is logged and counts
        // as zero.
        KbCard kbCard = AppDbManager.getDb().kbCardDao().findById(id);
        if (kbCard != null) {
            return kbCard.imageCount;
        } else {
            Logger.warn(TAG, "imageCount() - did not find card " + id);
            return 0;
        }
    }

    @Override
    public int maxImages() {
        return 5;
    }
}
