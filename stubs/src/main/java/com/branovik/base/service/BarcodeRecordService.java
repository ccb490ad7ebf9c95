// Stand-in for the base framework's BarcodeRecordService (outside this module): keeps the record
// of every label printed or scanned into stock, in memory.
package com.branovik.base.service;

import cn.hutool.core.bean.BeanUtil;
import com.branovik.base.model.BarcodeInfo;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

@Slf4j
@Service
public class BarcodeRecordService {

    private final List<BarcodeInfo> records = new CopyOnWriteArrayList<>();

    public void saveRecord(List<BarcodeInfo> barcodeInfos) {
        List<BarcodeInfo> copies = barcodeInfos.stream().filter(Objects::nonNull)
                .map(info -> BeanUtil.copyProperties(info, BarcodeInfo.class)).collect(Collectors.toList());
        records.addAll(copies);
        log.info("barcode records saved: {}, kept: {}", copies.size(), records.size());
    }
}
