/*
 * Declares no methods, so implementing it requires nothing.
 */
package com.garberen.littletouch.model;

public interface IDianDetailInteractor {
}
