/*
 * Marker interface for view types; it declares no methods at all.
 */
package com.garberen.littletouch.ui.viewinterface;

public interface IBaseView {
}
