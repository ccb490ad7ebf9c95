// Stand-in for the store service's work table client (a Feign client there), served in-process by
// impl.WmsWorkTableFeignClientImpl.
package com.branovik.store.feignclient;

import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.store.model.WmsWorkTable;

public interface WmsWorkTableFeignClient {

    PageList<WmsWorkTable> query(QueryFilter<WmsWorkTable> queryFilter);
}
