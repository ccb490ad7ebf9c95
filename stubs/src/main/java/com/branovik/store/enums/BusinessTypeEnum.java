// Stand-in for the store service's business types of stock changes.
package com.branovik.store.enums;

public enum BusinessTypeEnum {
    T302,
    T303,
    T304
}
