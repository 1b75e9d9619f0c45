/*
 * Keeps the arguments captured by FriendsFragment.onCreateView so that the aspect's around advice
 * can run the real view creation when it chooses. The constructor stores the array as closure
 * state. run reads that state by fixed index and passes it to FriendsFragment.createFragmentView.
 */
package com.garberen.littletouch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FriendsFragment$AjcClosure1 extends AroundClosure {
    public FriendsFragment$AjcClosure1 (Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FriendsFragment ajc$this = (FriendsFragment)state[0];
        LayoutInflater inflater = (LayoutInflater)state[1];
        ViewGroup container = (ViewGroup)state[2];
        Bundle savedInstanceState = (Bundle)state[3];
        JoinPoint ajc$tjp = (JoinPoint)state[4];
        return FriendsFragment.createFragmentView(ajc$this, inflater, container, savedInstanceState, ajc$tjp);
    }
}
