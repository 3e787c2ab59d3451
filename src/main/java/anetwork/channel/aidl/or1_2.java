/*
 * Chooses a RemoteNetwork from the NetworkService held in a: serviceId 1 returns its field b, and
 * any other id, such as 0 or 2, returns field c.
 */
package anetwork.channel.aidl;

import android.os.RemoteException;

class or1_2 extends this3_2.unname {
    final NetworkService a;

    or1_2(NetworkService networkService) {
        this.a = networkService;
    }

    public RemoteNetwork get(int serviceId) throws RemoteException {
        return 1 == serviceId ? this.a.b : this.a.c;
    }
}
