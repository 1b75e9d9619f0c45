package com.garberen.littletouch.util;

public class DensityUtils {

    /**
     * Throwing here stops even reflective calls from creating an instance.
     */
    private DensityUtils()
    {
        /* cannot be instantiated */
        throw new AssertionError();
    }
}
