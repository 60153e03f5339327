/*
 * Plain stand-in for the BeeCloud pay SDK (cn.beecloud), a billing service that can't be had here.
 */
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
