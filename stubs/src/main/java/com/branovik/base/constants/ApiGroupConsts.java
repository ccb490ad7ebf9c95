// Stand-in for the base framework's ApiGroupConsts (outside this module): the API document groups.
package com.branovik.base.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

public final class ApiGroupConsts {

    private ApiGroupConsts() {
    }

    @Getter
    @AllArgsConstructor
    public enum GroupDict {
        GROUP_IN("group_in", "入库");

        private final String group;

        private final String displayName;

        public static GroupDict getByGroup(String group) {
            for (GroupDict dict : values()) {
                if (dict.group.equals(group)) {
                    return dict;
                }
            }
            return null;
        }
    }
}
