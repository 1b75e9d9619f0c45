/*
 * Callback that receives each new ambient light reading, in lux, from the light sensor manager.
 */
package com.garberen.littletouch.util;

public interface LightSensorInterace {
    void onLightChanged(float lux);
}
