/*
 * Callbacks for an expired authorization and for an error code with message.
 */
package com.de.aligame.tv.models;

public abstract interface IOnError
{
  public abstract void onAuthExpire();
  
  public abstract void onError(String code, String message);
}
