// Stand-in for the store service's work table client: answers the query's EQUAL and LIKE
// conditions and sorts from StoreData (one page of every row).
package com.branovik.store.feignclient.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;
import com.branovik.base.query.Direction;
import com.branovik.base.query.FieldSort;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryField;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.store.feignclient.WmsWorkTableFeignClient;
import com.branovik.store.model.WmsWorkTable;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class WmsWorkTableFeignClientImpl implements WmsWorkTableFeignClient {
    private final StoreData data;

    @Override
    public PageList<WmsWorkTable> query(QueryFilter<WmsWorkTable> queryFilter) {
        List<WmsWorkTable> rows = data.find(data.getWorkTables(), t -> queryFilter.getQuerys().stream().allMatch(q -> matches(t, q)));
        for (FieldSort sort : queryFilter.getSorter()) {
            Comparator<WmsWorkTable> comparator = Comparator.comparing(t -> StrUtil.toString(BeanUtil.getProperty(t, sort.getProperty())));
            rows.sort(sort.getDirection() == Direction.DESC ? comparator.reversed() : comparator);
        }
        PageList<WmsWorkTable> page = new PageList<>();
        page.setRows(rows);
        page.setTotal(rows.size());
        page.setPage(1);
        page.setPageSize(rows.size());
        return page;
    }

    private static boolean matches(WmsWorkTable table, QueryField q) {
        String value = StrUtil.toStringOrNull(BeanUtil.getProperty(table, q.getProperty()));
        String wanted = StrUtil.toStringOrNull(q.getValue());
        if (q.getOperation() == QueryOP.LIKE) {
            return value != null && wanted != null && value.contains(wanted);
        }
        return Objects.equals(value, wanted);
    }
}
