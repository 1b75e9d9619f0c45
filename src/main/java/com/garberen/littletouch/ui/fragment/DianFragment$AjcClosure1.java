/*
 * Runs an intercepted onCreateView as an AspectJ around-closure: run unpacks the fragment,
 * inflater, container, bundle and join point from the state array, in that fixed order, and passes
 * them to DianFragment.createFragmentView.
 */
package com.garberen.littletouch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DianFragment$AjcClosure1 extends AroundClosure {
    public DianFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return DianFragment.createFragmentView((DianFragment)closureState[0], (LayoutInflater)closureState[1], (ViewGroup)closureState[2], (Bundle)closureState[3], (JoinPoint)closureState[4]);
    }
}
