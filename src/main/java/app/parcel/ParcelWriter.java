/*
 * Writes fields into an Android Parcel in a tagged layout: each field starts with an int whose low
 * 16 bits hold the field id and whose high 16 bits hold either the byte size or 0xffff, meaning a
 * separate size int follows. Variable-length values write a placeholder with
 * writeHeaderPlaceholder, then their data, and finishSizeHeader then patches in the real byte
 * count. Fixed-size values use writeTypeHeader with the size inline. beginHeader and endHeader
 * wrap a whole object in the same way.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class ParcelWriter {
   
   /**
    * Opens an outer object under the fixed id 20293; the returned position must be passed to
    * endHeader once every field has been written.
    */
   public static int beginHeader(Parcel out) {
      return writeHeaderPlaceholder(out, 20293);
   }

   public static void endHeader(Parcel out, int pos) {
      finishSizeHeader(out, pos);
   }

   public static void writeBoolean(Parcel out, int field, boolean v) {
      writeTypeHeader(out, field, 4);
      out.writeInt(v ? 1 : 0);
   }

   public static void writeBundle(Parcel out, int field, Bundle v, boolean allowNull) {
      if (v == null) {
         // A null value writes a zero-size header only when allowNull is set; otherwise the field
         // is left out entirely, and the other nullable writers follow the same rule.
         if (allowNull) {
            writeTypeHeader(out, field, 0);
         }
         return;
      }

      int pos = writeHeaderPlaceholder(out, field);
      out.writeBundle(v);
      finishSizeHeader(out, pos);
   }

   public static void writeFloat(Parcel out, int field, float v) {
      writeTypeHeader(out, field, 4);
      out.writeFloat(v);
   }

   public static void writeBinder(Parcel out, int field, IBinder v, boolean allowNull) {
      if (v == null) {
         if (allowNull) {
            writeTypeHeader(out, field, 0);
         }
         return;
      }

      int pos = writeHeaderPlaceholder(out, field);
      out.writeStrongBinder(v);
      finishSizeHeader(out, pos);
   }

   public static void writeInt(Parcel out, int field, int v) {
      writeTypeHeader(out, field, 4);
      out.writeInt(v);
   }

   public static void writeIntArray(Parcel out, int field, int[] v, boolean allowNull) {
      if (v == null) {
         if (allowNull) {
            writeTypeHeader(out, field, 0);
         }
         return;
      }

      int pos = writeHeaderPlaceholder(out, field);
      out.writeIntArray(v);
      finishSizeHeader(out, pos);
   }

   public static void writeLong(Parcel out, int field, long v) {
      writeTypeHeader(out, field, 8);
      out.writeLong(v);
   }

   public static void writeParcelable(Parcel out, int field, Parcelable v, int flags, boolean allowNull) {
      if (v == null) {
         if (allowNull) {
            writeTypeHeader(out, field, 0);
         }
         return;
      }

      int pos = writeHeaderPlaceholder(out, field);
      v.writeToParcel(out, flags);
      finishSizeHeader(out, pos);
   }

   public static void writeString(Parcel out, int field, String v, boolean allowNull) {
      if (v == null) {
         if (allowNull) {
            writeTypeHeader(out, field, 0);
         }
         return;
      }

      int pos = writeHeaderPlaceholder(out, field);
      out.writeString(v);
      finishSizeHeader(out, pos);
   }

   public static void writeStringList(Parcel out, int field, List<String> v, boolean allowNull) {
      if (v == null) {
         if (allowNull) {
            writeTypeHeader(out, field, 0);
         }
         return;
      }

      int pos = writeHeaderPlaceholder(out, field);
      out.writeStringList(v);
      finishSizeHeader(out, pos);
   }

   public static void writeParcelableArray(Parcel out, int field, Parcelable[] v, int flags, boolean allowNull) {
      if (v == null) {
         if (allowNull) {
            writeTypeHeader(out, field, 0);
         }
         return;
      }

      int pos = writeHeaderPlaceholder(out, field);
      int N = v.length;
      // Array layout: the element count, then for each element either 0 for null or a
      // length-prefixed parcelable.
      out.writeInt(N);

      for (int i=0; i<N; i++) {
         Parcelable p = v[i];
         if (p == null) {
            out.writeInt(0);
         } else {
            writeParcelableWithLength(out, p, flags);
         }
      }

      finishSizeHeader(out, pos);
   }

   // Writes the field header followed by a size placeholder and
   // returns the position where the field data starts.
   public static int writeHeaderPlaceholder(Parcel out, int field) {
      // Example: field 3 gives 0xffff0003, which marks the next int as the size; field ids must
      // fit in 16 bits or they merge with the marker.
      int v = field | 0xffff0000;
      out.writeInt(v);
      out.writeInt(0);
      return out.dataPosition();
   }

   // finishSizeHeader buffer position is always left where it was called
   public static void finishSizeHeader(Parcel out, int pos) {
      int endPos = out.dataPosition();
      int sz = endPos - pos;
      // The size int sits 4 bytes before pos. Example: data running from 108 to 132 stores 24 at
      // 104, then the position returns to 132 so later writes append.
      out.setDataPosition(pos-4);  // move back to SIZE field
      out.writeInt(sz);
      out.setDataPosition(endPos);
   }

   public static void writeTypeHeader(Parcel out, int field, int size) {
      // Example: writeInt on field 2 gives 2 | 4<<16 = 0x00040002; the size must fit in 16 bits.
      int v = field | (size<<16);
      out.writeInt(v);
   }

   public static void writeParcelableWithLength(Parcel out, Parcelable p, int flags) {
      int pos0 = out.dataPosition();
      // The 1 is a placeholder that is later overwritten with the byte length of p's data, so a
      // non-null element's prefix is its size and not a presence flag.
      out.writeInt(1);
      int pos1 = out.dataPosition();
      p.writeToParcel(out, flags);
      int pos2 = out.dataPosition();

      out.setDataPosition(pos0);
      out.writeInt(pos2-pos1);  // total size
      out.setDataPosition(pos2);
   }
}
