/*
 * Server side of a binder interface whose three calls each take an optional overides1 request.
 * Stub.onTransact unpacks the request, calls Q for code 1, M for code 2 or s0 for code 3 on the
 * implementing object, and sends the result back. Q's mlgb_2 result is written by value behind a
 * 1/0 flag. M's ParcelableFuture and s0's unname are returned as binders, so the caller keeps
 * talking to those objects through further transactions.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteNetwork extends IInterface {
    mlgb_2 Q(overides1 r) throws RemoteException;

    unname s0(overides1 r) throws RemoteException;

    ParcelableFuture M(overides1 r, ParcelableNetworkListener parcelableNetworkListener) throws RemoteException;

    public static abstract class Stub extends Binder implements RemoteNetwork {
        public Stub() {
            attachInterface(this, "anetwork.channel.aidl.RemoteNetwork");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Both are shared across cases. create stays null when the presence flag is 0, and
            // iBinder stays null when the implementation returns null, so a null binder is written
            // back.
            overides1 create = null;
            IBinder iBinder = null;
            switch (i) {
                case 1:
                    parcel.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
                    if (parcel.readInt() != 0) {
                        create = overides1.CREATOR.createFromParcel(parcel);
                    }
                    mlgb_2 fetchResponse = Q(create);
                    parcel2.writeNoException();
                    if (fetchResponse != null) {
                        parcel2.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                        fetchResponse.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;
                case 2:
                    parcel.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
                    if (parcel.readInt() != 0) {
                        create = overides1.CREATOR.createFromParcel(parcel);
                    }
                    // The second argument is the caller's listener binder, wrapped by
                    // ParcelableNetworkListener.Stub.asInterface. A same-process listener is
                    // therefore used directly, and a remote one is used through a Proxy.
                    ParcelableFuture requestFuture = M(create, ParcelableNetworkListener.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    if (requestFuture != null) {
                        iBinder = requestFuture.asBinder();
                    }
                    parcel2.writeStrongBinder(iBinder);
                    return true;
                case 3:
                    parcel.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
                    if (parcel.readInt() != 0) {
                        create = overides1.CREATOR.createFromParcel(parcel);
                    }
                    unname createChannel = s0(create);
                    parcel2.writeNoException();
                    if (createChannel != null) {
                        iBinder = createChannel.asBinder();
                    }
                    parcel2.writeStrongBinder(iBinder);
                    return true;
                case 1598968902:
                    // IBinder.INTERFACE_TRANSACTION: reply with the interface descriptor
                    parcel2.writeString("anetwork.channel.aidl.RemoteNetwork");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }
}
