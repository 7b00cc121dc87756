// Stand-in for the XRouter library: fills a target's fields from its intent (the generated <Target>$$XRouter$$AutoWired classes).
package com.xuexiang.xrouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
