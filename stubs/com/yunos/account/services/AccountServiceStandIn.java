/*
 * Stand-in for the TV's sign-in service (YunOS account app, com.yunos.tv.accountservice), which is
 * not rebuilt: the account service object itself, in-process. Each request is answered exactly
 * once, on the calling thread. An app key is not authorised until an authorise request, which
 * answers success (-1001) with a fresh token and echoes the request's extras back.
 * logIn plays the TV account app's login page (com.yunos.account.AccountLoginIndex): a new user
 * signs in, so the next authorisation's token is his and the gateway stand-in knows him; then the
 * app sends the TV account app's login broadcast com.yunos.account.action.LOGIN_BROADCAST with the
 * "from" it was started with.
 */
package com.yunos.account.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.drarorix.standin.TopGateway;
import com.yunos.account.callback.IAccountCallback;
import com.yunos.account.callback.IAccountInformation;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class AccountServiceStandIn extends IAccountInformation.Stub {
    private static final AccountServiceStandIn INSTANCE = new AccountServiceStandIn();

    private final Set<String> authorizedKeys = new HashSet<String>();
    private int nextRefusal = 0;
    private String[] signedIn = null;

    public static AccountServiceStandIn get() {
        return INSTANCE;
    }

    /** Test hook: forget every authorisation and pending refusal. */
    public static synchronized void reset() {
        INSTANCE.authorizedKeys.clear();
        INSTANCE.nextRefusal = 0;
        INSTANCE.signedIn = null;
    }

    /** Test hook: the account app, started with {@code started}, logs this user in and broadcasts it. */
    public static void logIn(Context context, Intent started, String nick, String id) {
        synchronized (AccountServiceStandIn.class) {
            INSTANCE.signedIn = new String[] {nick, id};
        }
        context.sendBroadcast(new Intent("com.yunos.account.action.LOGIN_BROADCAST")
                .putExtra("from", started.getStringExtra("from")));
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
        String[] user;
        synchronized (AccountServiceStandIn.class) {
            status = nextRefusal != 0 ? nextRefusal : -1001;
            nextRefusal = 0;
            if (status == -1001) {
                authorizedKeys.add(appKey);
                token = UUID.randomUUID().toString().replace("-", "");
            }
            user = signedIn;
        }
        if (token != null && user != null) {
            TopGateway.addUser(token, user[0], user[1], 0, 0);
        }
        callback.getAuthorizeCode(status, token, extras);
    }
}
