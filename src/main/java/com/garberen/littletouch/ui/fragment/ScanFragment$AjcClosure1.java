/*
 * Carries ScanFragment's onCreateView arguments into an AspectJ around closure, so the analytics
 * aspect can reach the real view-building code.
 */
package com.garberen.littletouch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScanFragment$AjcClosure1 extends AroundClosure {
    public ScanFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // State slots 0 to 4 must follow the array order built in ScanFragment.onCreateView.
        return ScanFragment.createScanView((ScanFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
