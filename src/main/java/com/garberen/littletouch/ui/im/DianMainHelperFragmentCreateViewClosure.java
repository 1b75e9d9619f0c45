/*
 * Around-closure that carries the arguments of DianMainHelperFragment.onCreateView through the
 * analytics aspect. When run, it unpacks them and calls createViewBody.
 */
package com.garberen.littletouch.ui.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DianMainHelperFragmentCreateViewClosure extends AroundClosure {
    public DianMainHelperFragmentCreateViewClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        // Reads the captured state rather than the run argument. Its order must match the array
        // built in onCreateView: fragment, inflater, container, saved state, join point.
        Object[] state = this.state;
        DianMainHelperFragment fragment = (DianMainHelperFragment) state[0];
        LayoutInflater inflater= (LayoutInflater) state[1];
        ViewGroup container= (ViewGroup) state[2];
        Bundle savedInstanceState= (Bundle) state[3];
        JoinPoint joinPoint= (JoinPoint) state[4];
        return DianMainHelperFragment.createViewBody(fragment, inflater, container, savedInstanceState, joinPoint);
    }
}
