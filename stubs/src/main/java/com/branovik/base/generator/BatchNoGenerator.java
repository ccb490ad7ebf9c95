// Stand-in for the base framework's BatchNoGenerator (outside this module): a new batch number on
// each call, yyyyMMddHHmmss and a 4-digit counter within that second.
package com.branovik.base.generator;

import org.springframework.stereotype.Component;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

@Component
public class BatchNoGenerator {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private String second = "";

    private int counter;

    public synchronized String generate() {
        String now = LocalDateTime.now().format(FORMAT);
        while (now.equals(second) && counter >= 9999) {
            Thread.onSpinWait();
            now = LocalDateTime.now().format(FORMAT);
        }
        if (!now.equals(second)) {
            second = now;
            counter = 0;
        }
        return now + String.format("%04d", ++counter);
    }
}
