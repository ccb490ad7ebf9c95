/*
 * Registers the packaging-task goods path and injects WmsPacktaskGoodsManager, but declares no
 * request-handling methods, so no request under that path is handled here.
 */
package com.branovik.in.controller;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.in.manager.WmsPacktaskGoodsManager;

import io.swagger.annotations.Api;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 包装任务计划-物料明细表控制器类
 */
@RestController
@RequestMapping("/in/wmsPacktaskGoods/v1")
@Api(tags = {"包装任务计划-物料明细"})
@ApiGroup(group = "group_in")
public class WmsPacktaskGoodsController {

    @Resource
    private WmsPacktaskGoodsManager wmsPacktaskGoodsManager;

}
