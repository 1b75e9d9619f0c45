/*
 * Pairs an int operation code with a payload of type T in public fields.
 */
package com.garberen.littletouch.model.entity;

public class EventBusBean<T> {
    public int operationType;
    public T obj;

    public EventBusBean(int operationType, T obj) {
        this.operationType = operationType;
        this.obj = obj;
    }
}
