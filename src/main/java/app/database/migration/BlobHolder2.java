/*
 * Bundles a raw byte array with a KbComment in one mutable Payload.
 */
package app.database.migration;

public abstract class BlobHolder2 {
	public static class Payload {
		public byte[] data;
		public KbComment item;
	}
}
