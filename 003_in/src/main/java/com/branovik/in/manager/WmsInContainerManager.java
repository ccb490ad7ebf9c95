package com.branovik.in.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.in.model.WmsInContainer;
import com.branovik.wcs.model.WmsWcsTask;

import java.util.List;

/**
 * <pre>
 * 入库容器 处理接口
 * </pre>
 */
public interface WmsInContainerManager extends BaseManager<WmsInContainer> {

    /**
     * 获取单个容器信息
     *
     * @param id
     */
    WmsInContainer getDetail(String id);

    /**
     * 新增或更新容器
     *
     * @param wmsInContainer
     */
    void createOrUpdate(WmsInContainer wmsInContainer);

    /**
     * 添加入库容器
     *
     * @param wmsInContainer
     */
    void putStore(WmsInContainer wmsInContainer);

    /**
     * 通知完成任务
     *
     * @param wcsTask
     */
    void noticeCompleteTask(WmsWcsTask wcsTask);

    /**
     * 获取订单信息
     *
     * @param wmsTaskNo
     * @param wmsBizOrderNo
     * @param wmsBizTaskId
     * @return
     * @throws Exception
     */
    List<OrderGoodsInfo> getInfoByWmsTaskNo(String wmsTaskNo, String wmsBizOrderNo, String wmsBizTaskId) throws Exception;

}
