// Stand-in for the ad SDK's copy of the AspectJ runtime's around closure, which no registry
// serves: state, run and linkClosureAndJoinPoint come from the AspectJ runtime's AroundClosure.
package common.ads.sdk.runtime;

import org.aspectj.runtime.internal.AroundClosure;

public abstract class JoinPointClosure extends AroundClosure {
    public JoinPointClosure(Object[] state) {
        super(state);
    }
}
