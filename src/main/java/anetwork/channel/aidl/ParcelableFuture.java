/*
 * Receives binder transactions for a four-call interface. Stub.onTransact checks the interface
 * token, then calls cancel, isCancelled, isDone or x0 on the implementing object for codes 1 to 4.
 * It writes an exception header into the reply, followed by the result. Booleans travel as 1 or 0,
 * and an mlgb_2 result travels behind a 1/0 presence flag.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ParcelableFuture extends IInterface {
    boolean cancel(boolean z) throws RemoteException;

    mlgb_2 x0(long j) throws RemoteException;

    boolean isCancelled() throws RemoteException;

    boolean isDone() throws RemoteException;

    public static abstract class Stub extends Binder implements ParcelableFuture {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, so same-process callers skip marshalling.
            attachInterface(this, "anetwork.channel.aidl.ParcelableFuture");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Reply value shared by the three boolean cases; it stays 0 unless the called method
            // returns true.
            int i3 = 0;
            boolean cancel;
            switch (i) {
                case 1:
                    // enforceInterface rejects a transaction whose interface token does not match,
                    // before any argument is read.
                    parcel.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
                    // Any nonzero int in the request counts as true, e.g. 1 or 5.
                    cancel = cancel(parcel.readInt() != 0);
                    // The exception header must come before the result, because the caller reads
                    // the header first.
                    parcel2.writeNoException();
                    if (cancel) {
                        i3=1;
                    }
                    parcel2.writeInt(i3);
                    return true;
                case 2:
                    parcel.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
                    cancel = isCancelled();
                    parcel2.writeNoException();
                    if (cancel){
                        i3=1;
                    }
                    parcel2.writeInt(i3);
                    return true;
                case 3:
                    parcel.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
                    cancel = isDone();
                    parcel2.writeNoException();
                    if (cancel){
                        i3=1;
                    }
                    parcel2.writeInt(i3);
                    return true;
                case 4:
                    parcel.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
                    mlgb_2 result = x0(parcel.readLong());
                    parcel2.writeNoException();
                    // A 1 followed by the mlgb_2 means a result is present, and a lone 0 means
                    // null; write flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                    if (result != null) {
                        parcel2.writeInt(1);
                        result.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;
                case 1598968902:
                    // IBinder.INTERFACE_TRANSACTION: reply with the interface descriptor
                    parcel2.writeString("anetwork.channel.aidl.ParcelableFuture");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }
}
