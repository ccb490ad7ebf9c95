// Stand-in for the base framework's PageList (outside this module): one page of rows with the
// totals, JSON {"rows": [...], "total": 42, "page": 1, "pageSize": 10}; an unpaged one (size -1) totals its rows.
package com.branovik.base.query;

import com.baomidou.mybatisplus.core.metadata.IPage;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@Data
@NoArgsConstructor
public class PageList<T> {

    private List<T> rows = new ArrayList<>();

    private long total;

    private long page;

    private long pageSize;

    public PageList(IPage<T> page) {
        this.rows = page.getRecords();
        this.total = page.getSize() < 0 ? page.getRecords().size() : page.getTotal();
        this.page = page.getCurrent();
        this.pageSize = page.getSize();
    }
}
