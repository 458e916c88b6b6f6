/*
 * Pairs a KbList header with a byte array in one mutable holder.
 */
package app.database.migration;

public abstract class WrappedKeyHolderV2 {

    public static class WrapperV2 {

        /**
         * KbList data.
         */
        public KbList header;

        public byte[] data;
    }
}
