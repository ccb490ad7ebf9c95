// Stand-in for the base framework's FieldSort (outside this module): one sort of a QueryFilter,
// JSON {"property": "createTime", "direction": "DESC"}.
package com.branovik.base.query;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FieldSort {

    private String property;

    private Direction direction = Direction.ASC;

    public static FieldSort create(String property, String direction) {
        return new FieldSort(property, Direction.of(direction));
    }
}
