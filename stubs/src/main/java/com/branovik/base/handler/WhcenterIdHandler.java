// Stand-in for the base framework's WhcenterIdHandler (outside this module): the per-thread switch
// that turns the warehouse centre condition off for a block (try-with-resources). The stand-in
// framework adds no automatic warehouse centre condition, so nothing reads the switch here.
package com.branovik.base.handler;

public final class WhcenterIdHandler {

    static final ThreadLocal<Boolean> IGNORE = ThreadLocal.withInitial(() -> false);

    private WhcenterIdHandler() {
    }

    public static WhcenterIdIgnoreResult setThreadLocalIgnore() {
        WhcenterIdIgnoreResult result = new WhcenterIdIgnoreResult(IGNORE.get());
        IGNORE.set(true);
        return result;
    }
}
