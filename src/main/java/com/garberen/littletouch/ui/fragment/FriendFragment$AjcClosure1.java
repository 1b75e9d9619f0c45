/*
 * Wraps the arguments of FriendFragment.onCreateView so that the FragmentAspectj around advice can
 * proceed into FriendFragment.createView.
 */
package com.garberen.littletouch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FriendFragment$AjcClosure1 extends AroundClosure
{
  public FriendFragment$AjcClosure1(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    
    // Ignores the args passed to run and unpacks the stored state in the order onCreateView packed
    // it: fragment, inflater, container, bundle, join point.
    return FriendFragment.createView((FriendFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
  }
}
