/*
 * Contract for loading the city list, delivered to a raw, untyped rx Subscriber.
 */
package com.garberen.littletouch.model;

import rx.Subscriber;

public interface ICitysInterfactor {
    void requestCities(Subscriber subscriber);
}
