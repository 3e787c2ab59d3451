/*
 * Defines a binder callback interface with five calls and both ends of its transport. Proxy turns
 * each call into a transaction on a remote binder, and Stub.onTransact unpacks that transaction
 * and invokes the implementing object. The codes must match on both sides: p uses 1, x uses 2, o0
 * uses 3, v uses 4 and R uses 5. Stub.asInterface chooses between the local object and a new
 * Proxy. Parcelable arguments travel behind a 1/0 presence flag, and every reply starts with an
 * exception header that the Proxy checks before reading any result.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ParcelableNetworkListener extends IInterface {
    byte R() throws RemoteException;

    void v(implement_2 implement2) throws RemoteException;

    boolean o0(int i, end4_2 parcelableData) throws RemoteException;

    void p(sub30_2 parcelableHeader) throws RemoteException;

    void x(var1_2 parcelableStatus) throws RemoteException;

    public static abstract class Stub extends Binder implements ParcelableNetworkListener {
        private static class Proxy implements ParcelableNetworkListener {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void p(sub30_2 parcelableHeader) throws RemoteException {
                // The parcel named read carries the outgoing arguments and the one named write
                // receives the reply. Both come from Parcel's pool and must be recycled.
                Parcel read = Parcel.obtain();
                Parcel write = Parcel.obtain();
                try {
                    read.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    if (parcelableHeader != null) {
                        read.writeInt(1);
                        // Flag 0 marks an ordinary write rather than a return value.
                        parcelableHeader.writeToParcel(read, 0);
                    } else {
                        read.writeInt(0);
                    }
                    // This blocks until the remote onTransact returns; readException then rethrows
                    // any exception the remote side recorded.
                    asBinder().transact(1, read, write, 0);
                    write.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    write.recycle();
                    read.recycle();
                }
            }

            public void x(var1_2 parcelableStatus) throws RemoteException {
                Parcel read = Parcel.obtain();
                Parcel write = Parcel.obtain();
                try {
                    read.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    if (parcelableStatus != null) {
                        read.writeInt(1);
                        parcelableStatus.writeToParcel(read, 0);
                    } else {
                        read.writeInt(0);
                    }
                    asBinder().transact(2, read, write, 0);
                    write.readException();
                } finally {
                    write.recycle();
                    read.recycle();
                }
            }

            public boolean o0(int i, end4_2 parcelableData) throws RemoteException {
                // Starts as true and is cleared only when the reply int is 0, so any nonzero reply
                // reads as true; for example, a reply of 1 gives true.
                int i2 =1;
                Parcel read = Parcel.obtain();
                Parcel write = Parcel.obtain();
                try {
                    read.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    // The plain int goes before the presence flag, and case 3 of onTransact reads
                    // them in that same order.
                    read.writeInt(i);
                    if (parcelableData != null) {
                        read.writeInt(1);
                        parcelableData.writeToParcel(read, 0);
                    } else {
                        read.writeInt(0);
                    }
                    asBinder().transact(3, read, write, 0);
                    write.readException();
                    if (write.readInt() == 0) {
                        i2 = 0;
                    }
                    write.recycle();
                    read.recycle();
                    return i2 != 0;
                } catch (Throwable th) {
                    write.recycle();
                    read.recycle();
                    throw th;
                }
            }

            public void v(implement_2 implement2) throws RemoteException {
                Parcel read = Parcel.obtain();
                Parcel write = Parcel.obtain();
                try {
                    read.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    // Passes the callback's binder instead of flattening the object; the receiver
                    // rebuilds an interface from it with implement_2.Stub.asInterface.
                    read.writeStrongBinder(implement2 != null ? implement2.asBinder() : null);
                    asBinder().transact(4, read, write, 0);
                    write.readException();
                } finally {
                    write.recycle();
                    read.recycle();
                }
            }

            public byte R() throws RemoteException {
                Parcel read = Parcel.obtain();
                Parcel write = Parcel.obtain();
                try {
                    read.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    asBinder().transact(5, read, write, 0);
                    write.readException();
                    // The byte is read only after readException, because the exception header
                    // comes before it in the reply.
                    byte readByte = write.readByte();
                    return readByte;
                } finally {
                    write.recycle();
                    read.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "anetwork.channel.aidl.ParcelableNetworkListener");
        }

        /**
         * A null binder gives null. A binder whose local interface is a ParcelableNetworkListener
         * is returned as that object, so calls skip marshalling. Any other binder is wrapped in a
         * new Proxy.
         */
        public static ParcelableNetworkListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("anetwork.channel.aidl.ParcelableNetworkListener");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ParcelableNetworkListener)) {
                return new Proxy(iBinder);
            }
            return (ParcelableNetworkListener) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // These stay null when the presence flag is 0, so the implementation receives null for
            // an absent argument.
            sub30_2 parcelableHeader = null;
            var1_2 parcelableStatus = null;
            end4_2 parcelableData = null;
            switch (i) {
                case 1:
                    parcel.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
                    if (parcel.readInt() != 0) {
                        parcelableHeader = sub30_2.CREATOR.createFromParcel(parcel);
                    }
                    p(parcelableHeader);
                    parcel2.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
                    if (parcel.readInt() != 0) {
                        parcelableStatus = var1_2.CREATOR.createFromParcel(parcel);
                    }
                    x(parcelableStatus);
                    parcel2.writeNoException();
                    return true;
                case 3:
                    parcel.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
                    // The first int is the plain argument, and the second is the presence flag for
                    // the end4_2 that may follow.
                    int readInt = parcel.readInt();
                    if (parcel.readInt() != 0) {
                        // end4_2 exposes its creator as field a, not CREATOR.
                        parcelableData = end4_2.a.createFromParcel(parcel);
                    }
                    boolean received = o0(readInt, parcelableData);
                    parcel2.writeNoException();
                    // The boolean goes back as 1 or 0, which the Proxy's o0 turns back into a
                    // boolean.
                    parcel2.writeInt(received ? 1 : 0);
                    return true;
                case 4:
                    parcel.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
                    // The binder read from the parcel is wrapped by implement_2.Stub.asInterface
                    // before it reaches v.
                    v(implement_2.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                case 5:
                    parcel.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
                    byte R = R();
                    parcel2.writeNoException();
                    parcel2.writeByte(R);
                    return true;
                case 1598968902:
                    // IBinder.INTERFACE_TRANSACTION: reply with the interface descriptor
                    parcel2.writeString("anetwork.channel.aidl.ParcelableNetworkListener");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }
}
