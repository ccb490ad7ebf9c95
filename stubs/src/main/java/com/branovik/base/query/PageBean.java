// Stand-in for the base framework's PageBean (outside this module): the page asked for,
// JSON {"page": 1, "pageSize": 10, "showTotal": true}; pageSize WITHOUT_PAGE (-1) gives every row.
package com.branovik.base.query;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PageBean {

    public static final int WITHOUT_PAGE = -1;

    private Integer page = 1;

    private Integer pageSize = 10;

    private Boolean showTotal = true;

    public PageBean(Integer page, Integer pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
