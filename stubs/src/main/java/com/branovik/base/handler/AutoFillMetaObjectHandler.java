// Stand-in for the base framework's audit filling (outside this module). On insert: creator,
// updater and times (where not set), the current warehouse centre when whcenterId is empty, and a
// new number for the field the entity's @SequenceNumber names when it is empty. On update: updater
// and update time.
// A number is alias + yyyyMMdd + a 4-digit counter of that alias and day; the counter goes on from
// the highest number of that day already stored in the entity's table.
package com.branovik.base.handler;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.branovik.base.annotation.SequenceNumber;
import com.branovik.base.context.WmsContext;
import com.branovik.uc.api.impl.util.ContextUtil;
import com.branovik.uc.api.model.IUser;
import org.apache.ibatis.reflection.MetaObject;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import javax.sql.DataSource;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

@Component
public class AutoFillMetaObjectHandler implements MetaObjectHandler {

    private final WmsContext wmsContext;

    private final JdbcTemplate jdbcTemplate;

    /** alias + day -> last counter given. */
    private final Map<String, Long> counters = new HashMap<>();

    public AutoFillMetaObjectHandler(WmsContext wmsContext, DataSource dataSource) {
        this.wmsContext = wmsContext;
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public void insertFill(MetaObject metaObject) {
        IUser user = ContextUtil.getCurrentUser();
        LocalDateTime now = LocalDateTime.now();
        fillIfEmpty(metaObject, "createBy", user.getUserId());
        fillIfEmpty(metaObject, "creatorName", user.getFullname());
        fillIfEmpty(metaObject, "createTime", now);
        fillIfEmpty(metaObject, "updateBy", user.getUserId());
        fillIfEmpty(metaObject, "updaterName", user.getFullname());
        fillIfEmpty(metaObject, "updateTime", now);
        if (isEmpty(metaObject, "whcenterId")) {
            fillIfEmpty(metaObject, "whcenterId", wmsContext.getCurrentWhcenterId(false));
        }
        Class<?> type = metaObject.getOriginalObject().getClass();
        SequenceNumber sequence = type.getAnnotation(SequenceNumber.class);
        if (sequence != null && isEmpty(metaObject, sequence.fieldName())) {
            fillIfEmpty(metaObject, sequence.fieldName(), nextNumber(sequence.alias(), type, sequence.fieldName()));
        }
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        IUser user = ContextUtil.getCurrentUser();
        set(metaObject, "updateBy", user.getUserId());
        set(metaObject, "updaterName", user.getFullname());
        set(metaObject, "updateTime", LocalDateTime.now());
    }

    private static boolean isEmpty(MetaObject metaObject, String name) {
        return metaObject.hasGetter(name) && ObjectUtil.isEmpty(metaObject.getValue(name));
    }

    private static void fillIfEmpty(MetaObject metaObject, String name, Object value) {
        if (isEmpty(metaObject, name) && value != null) {
            metaObject.setValue(name, value);
        }
    }

    private static void set(MetaObject metaObject, String name, Object value) {
        if (metaObject.hasSetter(name)) {
            metaObject.setValue(name, value);
        }
    }

    private synchronized String nextNumber(String alias, Class<?> type, String fieldName) {
        String head = alias + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        long counter = counters.computeIfAbsent(head, k -> lastStored(head, type, fieldName)) + 1;
        counters.put(head, counter);
        return head + String.format("%04d", counter);
    }

    private long lastStored(String head, Class<?> type, String fieldName) {
        TableInfo tableInfo = TableInfoHelper.getTableInfo(type);
        TableFieldInfo field = tableInfo == null ? null : tableInfo.getFieldList().stream()
                .filter(f -> f.getProperty().equals(fieldName)).findFirst().orElse(null);
        if (field == null) {
            return 0;
        }
        String max = jdbcTemplate.queryForObject("SELECT MAX(" + field.getColumn() + ") FROM " + tableInfo.getTableName()
                + " WHERE " + field.getColumn() + " LIKE ?", String.class, head + "%");
        String tail = StrUtil.removePrefix(max, head);
        return max != null && NumberUtil.isLong(tail) ? Long.parseLong(tail) : 0;
    }
}
