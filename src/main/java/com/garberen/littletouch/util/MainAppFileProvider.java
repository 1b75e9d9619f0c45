/*
 * FileProvider subclass that adds no behaviour and gives the app its own provider class.
 */
package com.garberen.littletouch.util;

import android.support.v4.content.FileProvider;

public class MainAppFileProvider extends FileProvider {

}
