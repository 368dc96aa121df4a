/*
 * Handle to a pay task, exposing its title, amount and cancel.
 */
package com.de.aligame.api;

public interface IPayTask {
	boolean cancel();
	
	String getTitle();
	
	int getAmount();
}
