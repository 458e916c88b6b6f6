/*
 * Rebuilds a WakeLockEvent from a SafeParcel-style Parcel. It reads the object header to learn
 * where the object ends, then reads one field header at a time and switches on its field id to
 * store the value in a matching local. At the end it passes all the locals to the WakeLockEvent
 * constructor. A field missing from the parcel keeps its default (0, 0.0f, false or null), and an
 * unmatched id goes to skipUnknownField instead of ending the loop. newArray supplies the typed
 * array that Parcelable.Creator needs.
 */
package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.SafeParcelReader;
import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

public final class WakeLockEventCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position just past this object; the loop below keeps reading field
        // headers until dataPosition reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each local keeps its default until its id is read; if an id appears twice, the later
        // value wins, because every case simply overwrites.
        int intField1 = 0;
        String stringField13 = null;
        ArrayList stringListField6 = null;
        String stringField12 = null;
        String stringField10 = null;
        float floatField15 = 0.0f;
        String stringField4 = null;
        String stringField17 = null;
        boolean booleanField18 = false;
        int intField5 = 0;
        int intField11 = 0;
        int intField14 = 0;
        long longField2 = 0;
        long longField8 = 0;
        long longField16 = 0;
        while (parcel.dataPosition() < end) {
            // The same header is passed to each typed read call, and getFieldId takes only the id
            // from it for the switch.
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    intField1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    longField2 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    stringField4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    intField5 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    stringListField6 = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 8:
                    longField8 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    stringField10 = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    intField11 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    stringField12 = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    stringField13 = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    intField14 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 15:
                    floatField15 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 16:
                    longField16 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 17:
                    stringField17 = SafeParcelReader.createString(parcel, header);
                    break;
                case 18:
                    booleanField18 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                // Ids 3, 7 and 9, and any id above 18, land here.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // ensureAtEnd is given end so it can compare it with where reading stopped.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The argument order is not the field-id order: field 11 goes third, right after field 2,
        // and field 12 comes before field 8. Keep this order when editing.
        return new WakeLockEvent(intField1, longField2, intField11, stringField4, intField5, stringListField6, stringField12, longField8, intField14, stringField10, stringField13, floatField15, longField16, stringField17, booleanField18);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Returns an array of i nulls, which Parcelable.Creator fills with created objects.
        return new WakeLockEvent[i];
    }
}
