// Stand-in for the base framework's RedisLock (outside this module): named locks inside this JVM.
// A lock taken by tryLockAndAutoUnLock is freed when the current transaction ends, else when its
// time runs out.
package com.branovik.base.service;

import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

@Component
public class RedisLock {

    /** Lock key -> time (ms) the lock runs out. */
    private final Map<String, Long> locks = new ConcurrentHashMap<>();

    private boolean tryLock(String key, long millis) {
        long now = System.currentTimeMillis();
        boolean[] taken = {false};
        locks.compute(key, (k, until) -> {
            if (until != null && until > now) {
                return until;
            }
            taken[0] = true;
            return now + millis;
        });
        return taken[0];
    }

    /**
     * Takes the lock on key for at most expireSeconds, or throws a RuntimeException with
     * failMessage when another holds it.
     */
    public void tryLockAndAutoUnLock(String key, String failMessage, long expireSeconds) {
        if (!tryLock(key, expireSeconds * 1000)) {
            throw new RuntimeException(failMessage);
        }
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCompletion(int status) {
                    locks.remove(key);
                }
            });
        }
    }

    /**
     * Locks up to num of the keys that are free, hands them to the consumer and frees them
     * afterwards; throws when none is free.
     */
    public void executeWithLock(List<String> keys, int num, Consumer<List<String>> consumer, long expireMillis) throws Exception {
        List<String> locked = new ArrayList<>();
        try {
            for (String key : keys) {
                if (locked.size() < num && tryLock(key, expireMillis)) {
                    locked.add(key);
                }
            }
            if (locked.isEmpty()) {
                throw new RuntimeException("All keys are locked: " + keys);
            }
            consumer.accept(locked);
        } finally {
            locked.forEach(locks::remove);
        }
    }
}
