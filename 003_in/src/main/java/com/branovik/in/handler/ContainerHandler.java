package com.branovik.in.handler;

/**
 * 入库容器（托盘）处理：校验空闲与占用
 */
public interface ContainerHandler {

    /**
     * 校验容器存在、启用且使用状态、载货状态均为空闲
     *
     * @param lpnNo   容器号
     * @param message 不为空时作为校验失败的提示
     */
    void checkFree(String lpnNo, String message);

    /**
     * 占用容器：置为上架单占用、载货，并记录所在货位和任务号
     *
     * @param lpnNo       容器号
     * @param wmsTaskCode WMS任务号，可为空
     * @param locationId  容器所在货位id
     */
    void lock(String lpnNo, String wmsTaskCode, String locationId);
}
