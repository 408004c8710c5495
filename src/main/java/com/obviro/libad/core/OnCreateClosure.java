package com.obviro.libad.core;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
    public OnCreateClosure(Object[] object){
        super(object);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ActivityBase activity = (ActivityBase) state[0];
        Bundle savedInstanceState=(Bundle) state[1];
        ActivityBase.fixOrientationOnCreate(activity, savedInstanceState, (JoinPoint) state[2]);
        return null;
    }
}
