package com.branovik.in.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;
import com.branovik.in.model.WmsReceiptPlan;
import com.branovik.in.vo.ComponentPlanQueryVO;
import com.branovik.in.vo.PcPlanQueryResultVO;
import com.branovik.in.vo.PcPlanQueryVO;
import com.branovik.in.vo.WmsReceiptPlanImportVO;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * <pre>
 * 描述：WmsReceiptPlan 处理接口
 * </pre>
 */
public interface WmsReceiptPlanManager extends BaseManager<WmsReceiptPlan> {
    /**
     * 详情
     *
     * @param id
     * @return
     */
    public WmsReceiptPlan getDetail(String id);

    /**
     * （修改|新增）实体对象
     *
     * @param wmsReceiptPlan
     */
    public void createOrUpdate(WmsReceiptPlan wmsReceiptPlan);

    /**
     * 导入数据
     *
     * @param entityList
     * @param fileName     文件名
     * @param planType     计划类型
     * @param yearMonth    年月
     * @param subInventory 子库存
     */
    CommonResult<String> importData(List<WmsReceiptPlanImportVO> entityList, String fileName, String planType, String yearMonth, String subInventory);

    /**
     * 根据ID集合删除
     *
     * @param list
     */
    void deleteByIds(List<String> list);

    /**
     * 导出月度包装预测
     *
     * @param yearMonth
     * @param response
     */
    void exportMonthPackagePrediction(String yearMonth, HttpServletResponse response) throws IOException;

    /**
     * 根据条件查询
     * 只查询组件类型是 离散件的数据
     *
     * @param pcPlanQueryVO
     */
    CommonResult<List<PcPlanQueryResultVO>> pcPlanQuery(PcPlanQueryVO pcPlanQueryVO);
    /**
     * 根据终端号和日期查询
     * 包装编号为空的数据才会参加排名计算
     *
     * @param componentPlanQueryVO
     */
    CommonResult<List<PcPlanQueryResultVO>> queryByComponentCode(ComponentPlanQueryVO componentPlanQueryVO);
}
