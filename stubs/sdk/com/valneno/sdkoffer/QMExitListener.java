/*
 * Stand-in for the ad SDK's QMExitListener (outside code): the listener type that
 * QumiExitAd.showAd takes.
 */
package com.valneno.sdkoffer;

public interface QMExitListener {
}
