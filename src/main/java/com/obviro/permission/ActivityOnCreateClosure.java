/*
 * Holds the activity, bundle and join point packed by ActivityBase.onCreate; when the aspect
 * advice proceeds, run passes them to ActivityBase.invokeOnCreate, which ends in the real
 * super.onCreate.
 */
package com.obviro.permission;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityOnCreateClosure extends AroundClosure {
    public ActivityOnCreateClosure(Object[] stateSet) {
        super(stateSet);
    }

    @Override
    public Object run(Object[] args) {
        // Slots are activity, bundle, join point, as packed by ActivityBase.onCreate.
        Object[] stateSet = this.state;
        ActivityBase.invokeOnCreate((ActivityBase)stateSet[0], (Bundle)stateSet[1], (JoinPoint) stateSet[2]);
        // Returns null since onCreate is void and yields no value to the advice.
        return null;
    }
}
