// Stand-in for the XRouter library: injects extras through <Target>$$XRouter$$AutoWired and finds services.
package com.xuexiang.xrouter.launcher;

import com.xuexiang.xrouter.facade.template.ISyringe;

import java.util.ServiceLoader;

public final class XRouter {
    private static final XRouter INSTANCE = new XRouter();

    private XRouter() {
    }

    public static XRouter getInstance() {
        return INSTANCE;
    }

    /** Runs the target's $$XRouter$$AutoWired class, which copies its intent extras into its fields. */
    public void inject(Object target) {
        try {
            ((ISyringe) Class.forName(target.getClass().getName() + "$$XRouter$$AutoWired").newInstance()).inject(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No injector for " + target.getClass().getName(), e);
        }
    }

    /** The first provider of that service listed under META-INF/services, or null. */
    public <T> T navigation(Class<T> service) {
        // XRouter looks providers up in its generated route tables; this stub finds only
        // META-INF/services entries.
        for (T provider : ServiceLoader.load(service)) {
            return provider;
        }
        return null;
    }
}
