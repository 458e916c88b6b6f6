package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of a binder interface: checks the interface token of incoming calls and
 * hands them to {@link #dispatchTransaction(int, Parcel, Parcel, int)} of the subclass.
 */
public abstract class InterfaceStub extends Binder implements IInterface {
    /**
     * @param descriptor the interface descriptor this stub is attached to
     */
    public InterfaceStub(String descriptor){
        // Registers this object as the local interface for the descriptor, so an in-process lookup
        // of the descriptor can get this object without a parcel.
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder(){
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        // codes above 0xffffff are system transactions handled by Binder itself
        if (code > 0xffffff) {
            // Binder's own handling gets the first chance; an unhandled system code still falls
            // through to the subclass.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws if the token written by the proxy does not match this descriptor, so
            // mismatched callers never reach dispatchTransaction.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction( code, data, reply, flags);
    }

    /**
     * Handles a call for the subclass; the default handles nothing.
     * @param code the transaction code
     * @param data the request
     * @param reply the reply to fill
     * @param flags the transaction flags
     * @return true if the call was handled
     * @throws RemoteException
     */
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
