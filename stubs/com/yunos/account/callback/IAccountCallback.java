/*
 * Stand-in for the YunOS account service's AIDL callback (com.yunos.account, a TV system app that
 * no registry serves): the answers of the sign-in service, delivered in-process.
 */
package com.yunos.account.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountCallback extends IInterface {
    void getAuthorizeCode(int msgId, String token, Bundle extras) throws RemoteException;

    void getAuthorizeStatus(boolean authorized) throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallback {
        private static final String DESCRIPTOR = "com.yunos.account.callback.IAccountCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountCallback asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAccountCallback ? (IAccountCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
