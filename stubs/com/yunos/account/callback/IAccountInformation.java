/*
 * Stand-in for the YunOS account service's AIDL interface (com.yunos.account, a TV system app that
 * no registry serves). Only the in-process object is supported: asInterface returns the local
 * object and null for anything else (the caller treats null as a bind error).
 */
package com.yunos.account.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountInformation extends IInterface {
    int getLoginState() throws RemoteException;

    void isAuthorized(String appKey, IAccountCallback callback) throws RemoteException;

    void authorize(String appKey, Bundle extras, IAccountCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAccountInformation {
        private static final String DESCRIPTOR = "com.yunos.account.callback.IAccountInformation";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountInformation asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAccountInformation ? (IAccountInformation) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
