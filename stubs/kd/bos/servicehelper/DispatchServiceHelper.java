/* Stand-in for the host platform's DispatchServiceHelper: calls a service that the host registered by name. */
package kd.bos.servicehelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DispatchServiceHelper {

    private static final Map<String, Object> services = new HashMap<>();

    public static void register(String serviceName, Object service) {
        services.put(serviceName, service);
    }

    /**
     * Ignores cloudId and appId and calls the first public method of a locally registered object
     * that has the same name and parameter count, unlike the platform, which dispatches to the
     * named cloud and application.
     */
    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... params) {
        Object service = services.getOrDefault(serviceName, new Object());
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
                try {
                    return method.invoke(service, params);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        throw new IllegalStateException("No " + methodName + " on " + serviceName);
    }
}
