// Stand-in for the ad SDK's activity aspect, which no registry serves: its around advice on
// onCreate only proceeds, so the activity's onCreate reaches super.
package common.ads.sdk.runtime;

import org.aspectj.lang.ProceedingJoinPoint;

public class ActivityAspect {
    private static final ActivityAspect INSTANCE = new ActivityAspect();

    public static ActivityAspect aspectOf() {
        return INSTANCE;
    }

    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }
}
