// Stand-in for the store service's database: the master data loaded at start from
// store-data.json, and the stock that inbound books. Serves every store client bean.
package com.branovik.store.feignclient.impl;

import cn.hutool.core.bean.BeanUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.model.WmsContainers;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsGoodsBom;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsProject;
import com.branovik.store.model.WmsProjectIoStrategy;
import com.branovik.store.model.WmsProjectOwner;
import com.branovik.store.model.WmsStock;
import com.branovik.store.model.WmsWhcenter;
import com.branovik.store.model.WmsWhcenterSubinv;
import com.branovik.store.model.WmsWorkTable;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.annotation.PostConstruct;
import lombok.Getter;
import lombok.Setter;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;

@Getter
@Setter
@Component
public class StoreData {
    private List<WmsWhcenter> whcenters = new ArrayList<>();
    private List<WmsWhcenterSubinv> subinvs = new ArrayList<>();
    private List<WmsPartner> partners = new ArrayList<>();
    private List<WmsProject> projects = new ArrayList<>();
    private List<WmsProjectOwner> projectOwners = new ArrayList<>();
    private List<WmsProjectIoStrategy> ioStrategies = new ArrayList<>();
    private List<WmsGoods> goods = new ArrayList<>();
    private List<WmsGoodsBom> goodsBoms = new ArrayList<>();
    private List<WmsCargoLocations> cargoLocations = new ArrayList<>();
    private List<WmsContainers> containers = new ArrayList<>();
    private List<WmsWorkTable> workTables = new ArrayList<>();
    /** booked by inbound, not loaded */
    private final List<WmsStock> stocks = new ArrayList<>();

    @PostConstruct
    public void load() throws IOException {
        try (InputStream in = new ClassPathResource("store-data.json").getInputStream()) {
            new ObjectMapper().readerForUpdating(this).readValue(in);
        }
    }

    /** copies of the rows that match, so callers cannot change the data by changing answers */
    public synchronized <T> List<T> find(Collection<T> rows, Predicate<T> filter) {
        return rows.stream().filter(filter).map(StoreData::copy).collect(Collectors.toList());
    }

    public <T> T first(Collection<T> rows, Predicate<T> filter) {
        return find(rows, filter).stream().findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T copy(T row) {
        return row == null ? null : (T) BeanUtil.copyProperties(row, row.getClass());
    }

    public static <T> CommonResult<T> ok(T value) {
        return new CommonResult<>(true, null, value);
    }

    public static <T> CommonResult<T> fail(String message) {
        return new CommonResult<>(false, message, null);
    }
}
