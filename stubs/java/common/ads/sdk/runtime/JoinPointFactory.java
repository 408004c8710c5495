// Stand-in for the ad SDK's copy of the AspectJ runtime's join-point factory, which no registry
// serves: it hands on to the AspectJ runtime's own Factory (a final class, so it is wrapped).
package common.ads.sdk.runtime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class JoinPointFactory {
    private final Factory factory;

    public JoinPointFactory(String fileName, Class<?> lexicalClass) {
        factory = new Factory(fileName, lexicalClass);
    }

    public JoinPoint.StaticPart makeStaticPart(String kind, Signature sig, int line) {
        return factory.makeSJP(kind, sig, line);
    }

    public MethodSignature makeMethodSignature(String modifiers, String name, String declaringType,
            String paramTypes, String paramNames, String exceptionTypes, String returnType) {
        return factory.makeMethodSig(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public static JoinPoint makeJoinPoint(JoinPoint.StaticPart staticPart, Object _this, Object target, Object arg) {
        return Factory.makeJP(staticPart, _this, target, arg);
    }
}
