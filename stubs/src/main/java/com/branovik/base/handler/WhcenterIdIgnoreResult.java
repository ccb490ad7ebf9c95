// Stand-in for the base framework's WhcenterIdIgnoreResult (outside this module): closing it ends
// the warehouse centre ignore that WhcenterIdHandler.setThreadLocalIgnore() began.
package com.branovik.base.handler;

public class WhcenterIdIgnoreResult implements AutoCloseable {

    private final boolean previous;

    WhcenterIdIgnoreResult(boolean previous) {
        this.previous = previous;
    }

    @Override
    public void close() {
        WhcenterIdHandler.IGNORE.set(previous);
    }
}
