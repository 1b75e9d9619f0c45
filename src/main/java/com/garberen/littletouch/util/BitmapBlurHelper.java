package com.garberen.littletouch.util;

public class BitmapBlurHelper {
}
