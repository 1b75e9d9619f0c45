/*
 * Closure that FragmentAspectj runs to perform EvenSmallFragment's own view creation, unpacking
 * the arguments packed by its onCreateView.
 */
package com.garberen.littletouch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EvenSmallFragment$AjcClosure1 extends AroundClosure {
    public EvenSmallFragment$AjcClosure1(Object[] args) {
         super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The index order must match the args array built in EvenSmallFragment.onCreateView:
        // fragment, inflater, container, bundle, join point.
        EvenSmallFragment ajc$this = (EvenSmallFragment) state[0];
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle savedInstanceState = (Bundle) state[3];
        View ajc$result = EvenSmallFragment.doCreateView(ajc$this, inflater, container, savedInstanceState, (JoinPoint) state[4]);
        return ajc$result;
    }
}
