/*
 * Empty implementation of IDianDetailInteractor with no fields or methods of its own.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.model.IDianDetailInteractor;

public class DianDetailInteractor implements IDianDetailInteractor {


}
