/*
 * Stand-in for the TV's sign-in service (YunOS account app, com.yunos.tv.accountservice), which is
 * not rebuilt: the account service object itself, in-process. Each request is answered exactly
 * once, on the calling thread. An app key is not authorised until an authorise request, which
 * answers success (-1001) with a fresh token and echoes the request's extras back.
 */
package com.yunos.account.services;

import android.os.Bundle;
import android.os.RemoteException;

import com.yunos.account.callback.IAccountCallback;
import com.yunos.account.callback.IAccountInformation;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class AccountServiceStandIn extends IAccountInformation.Stub {
    private static final AccountServiceStandIn INSTANCE = new AccountServiceStandIn();

    private final Set<String> authorizedKeys = new HashSet<String>();
    private int nextRefusal = 0;

    public static AccountServiceStandIn get() {
        return INSTANCE;
    }

    /** Test hook: forget every authorisation and pending refusal. */
    public static synchronized void reset() {
        INSTANCE.authorizedKeys.clear();
        INSTANCE.nextRefusal = 0;
    }

    /** Test hook: the next authorise request is refused with this status (e.g. -1006 back, -1003 no login). */
    public static synchronized void refuseNextAuthorize(int status) {
        INSTANCE.nextRefusal = status;
    }

    @Override
    public int getLoginState() throws RemoteException {
        return 1;
    }

    @Override
    public void isAuthorized(String appKey, IAccountCallback callback) throws RemoteException {
        boolean authorized;
        synchronized (AccountServiceStandIn.class) {
            authorized = authorizedKeys.contains(appKey);
        }
        callback.getAuthorizeStatus(authorized);
    }

    @Override
    public void authorize(String appKey, Bundle extras, IAccountCallback callback) throws RemoteException {
        int status;
        String token = null;
        synchronized (AccountServiceStandIn.class) {
            status = nextRefusal != 0 ? nextRefusal : -1001;
            nextRefusal = 0;
            if (status == -1001) {
                authorizedKeys.add(appKey);
                token = UUID.randomUUID().toString().replace("-", "");
            }
        }
        callback.getAuthorizeCode(status, token, extras);
    }
}
