// Stand-in for the base framework's BaseManager (outside this module): the service interface every
// inbound manager extends, MyBatis-Plus IService plus the generic QueryFilter queries.
package com.branovik.base.manager;

import com.baomidou.mybatisplus.extension.service.IService;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

public interface BaseManager<T> extends IService<T> {

    T get(Serializable id);

    PageList<T> query(QueryFilter<T> queryFilter);

    List<T> queryNoPage(QueryFilter<T> queryFilter);

    void update(T entity);

    void remove(Serializable id);
}
