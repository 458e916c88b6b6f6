/*
 * Pairs a KbChecklist header with a byte array in one mutable holder.
 */
package app.database.migration;

public abstract class WrappedKeyHolder {

    public static class Wrapper {

        /**
         * KbCard data.
         */
        public KbChecklist header;

        public byte[] data;
    }
}
