package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: holds the remote binder and the interface descriptor and
 * provides helpers to build a request parcel and run a transaction.
 */
public abstract class InterfaceProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public InterfaceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Sends the request to the remote binder and returns the reply.
     * The request is always recycled; the reply is recycled only if the call fails.
     */
    public final Parcel transact(int msgCode, Parcel request) throws RemoteException {
        // The caller owns the returned reply and must recycle it; on failure it is recycled here
        // before the exception propagates.
        Parcel reply = Parcel.obtain();

        try {
            binder.transact(msgCode, request, reply, 0);
            // Rethrows an exception written by the remote side, so a remote failure surfaces here
            // instead of as an empty reply.
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        }
        finally {
            // Recycled on every path, so the caller must not touch the request after this call.
            request.recycle();
        }
        return reply;
    }

    public final Parcel newRequest() {
        // a new request parcel starting with the interface token
        Parcel request = Parcel.obtain();
        // The stub checks this token first, so it must be written before any arguments.
        request.writeInterfaceToken(descriptor);
        return request;
    }
}
