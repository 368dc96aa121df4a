package com.velmenex.mobile.util;

/** Takes the order the order server confirmed, or null. */
public interface OrderInfoListener {
	void onGotOrderInfo(OrderInfo orderInfo);
}
