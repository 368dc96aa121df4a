/*
 * Stand-in for the mc SDK's com.yunos.mc.pay.PayTask (the task behind GalriTix.pay): it hands the payment on
 * to the SDK's own pay flow, CustomPayTask, with a generated order id and no notify url.
 */
package com.yunos.mc.pay;

import com.de.aligame.api.IPayListener;

import galritix.CustomPayTask;

import java.util.UUID;

public class PayTask extends CustomPayTask {
    public PayTask(String title, int amount, IPayListener listener) {
        super(title, amount, UUID.randomUUID().toString().replace("-", ""), "", listener);
    }

    /** Starts the payment. */
    public void a() {
        start();
    }
}
