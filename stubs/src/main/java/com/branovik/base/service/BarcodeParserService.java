// Stand-in for the base framework's BarcodeParserService (outside this module): writes the goods
// labels the module prints and reads scanned labels back. A label is
// goodsCode|quantity|ownerBatchNo|boxNo|uniqueCode (empty parts stay empty); any other text is
// read as a plain goods barcode, i.e. the goods code itself.
package com.branovik.base.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.branovik.base.model.BarcodeInfo;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Service
public class BarcodeParserService {

    private static final String SEPARATOR = "|";

    /** The label of info; its quantity is a subclass's quantity property when it has one, else snp. */
    public String generate(String ownerCode, BarcodeInfo info) {
        Object qty = ObjectUtil.defaultIfNull(BeanUtil.getFieldValue(info, "quantity"), info.getSnp());
        return String.join(SEPARATOR, part(info.getGoodsCode()), part(qty), part(info.getOwnerBatchNo()),
                part(info.getBoxNo()), part(info.getUniqueCode()));
    }

    private static String part(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The label's content, or null for a blank barcode. */
    public BarcodeInfo parse(String ownerCode, String barcode) {
        if (StrUtil.isBlank(barcode)) {
            return null;
        }
        String text = barcode.trim();
        BarcodeInfo info = new BarcodeInfo();
        info.setSource(text);
        info.setOwnerCode(ownerCode);
        if (!text.contains(SEPARATOR)) {
            info.setGoodsCode(text);
            return info;
        }
        List<String> parts = StrUtil.split(text, SEPARATOR);
        info.setGoodsCode(StrUtil.emptyToNull(parts.get(0)));
        info.setSnp(Convert.toLong(StrUtil.emptyToNull(part(parts, 1))));
        info.setOwnerBatchNo(StrUtil.emptyToNull(part(parts, 2)));
        info.setBoxNo(StrUtil.emptyToNull(part(parts, 3)));
        info.setUniqueCode(StrUtil.emptyToNull(part(parts, 4)));
        return info;
    }

    private static String part(List<String> parts, int index) {
        return index < parts.size() ? parts.get(index).trim() : null;
    }

    /** Several labels scanned at once, separated by ';' or line breaks. */
    public List<BarcodeInfo> parseList(String barcodes) {
        return StrUtil.isBlank(barcodes) ? new ArrayList<>()
                : StrUtil.splitTrim(barcodes.replaceAll("[\\r\\n]+", ";"), ';').stream()
                .map(barcode -> parse(null, barcode)).collect(Collectors.toList());
    }
}
