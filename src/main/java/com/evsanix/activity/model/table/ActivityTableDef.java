/*
 * Describes the activity table for MyBatis-Flex query building. The shared ACTIVITY instance
 * exposes one QueryColumn per column, each bound to the instance that creates it, along with a
 * star column and a default column array. Queries read columns from ACTIVITY, or from the aliased
 * copy returned by as, whose own columns carry that alias.
 */
package com.evsanix.activity.model.table;

import com.mybatisflex.core.query.QueryColumn;
import com.mybatisflex.core.table.TableDef;

/**
 *  表定义层。
 */
public class ActivityTableDef extends TableDef {

    /**
     * 活动表信息
     */
    public static final ActivityTableDef ACTIVITY = new ActivityTableDef();

    /**
     * 限制人数
     */
    public final QueryColumn MAX_NUM = new QueryColumn(this, "max_num");

    /**
     * 活动状态
     */
    public final QueryColumn STATUS = new QueryColumn(this, "status");

    /**
     * 活动结束时间
     */
    public final QueryColumn END_TIME = new QueryColumn(this, "end_time");

    /**
     * 活动开始时间
     */
    public final QueryColumn START_TIME = new QueryColumn(this, "start_time");

    /**
     * 活动id
     */
    public final QueryColumn ACTIVITY_ID = new QueryColumn(this, "activity_id");

    /**
     * 是否限制人数
     */
    public final QueryColumn LIMIT_PEOPLE = new QueryColumn(this, "limit_people");

    /**
     * 活动名称
     */
    public final QueryColumn ACTIVITY_NAME = new QueryColumn(this, "activity_name");

    /**
     * 活动类型
     */
    public final QueryColumn ACTIVITY_TYPE = new QueryColumn(this, "activity_type");

    /**
     * 活动图片
     */
    public final QueryColumn ACTIVITY_COVER = new QueryColumn(this, "activity_cover");

    /**
     * 是否限制报名
     */
    public final QueryColumn LIMIT_REGISTER = new QueryColumn(this, "limit_register");

    /**
     * 活动主办
     */
    public final QueryColumn ACTIVITY_SPONSOR = new QueryColumn(this, "activity_sponsor");

    /**
     * 活动地点
     */
    public final QueryColumn ACTIVITY_LOCATION = new QueryColumn(this, "activity_location");

    /**
     * 活动内容
     */
    public final QueryColumn ACTIVITY_DESCRIPTION = new QueryColumn(this, "activity_description");

    /**
     * 报名结束时间
     */
    public final QueryColumn REGISTRATION_END_TIME = new QueryColumn(this, "registration_end_time");

    /**
     * 报名开始时间
     */
    public final QueryColumn REGISTRATION_START_TIME = new QueryColumn(this, "registration_start_time");

    /**
     * 所有字段。
     */
    public final QueryColumn ALL_COLUMNS = new QueryColumn(this, "*");

    /**
     * 默认字段，不包含逻辑删除或者 large 等字段。
     */
    public final QueryColumn[] DEFAULT_COLUMNS = new QueryColumn[]{MAX_NUM, STATUS, END_TIME, START_TIME, ACTIVITY_ID, LIMIT_PEOPLE, ACTIVITY_NAME, ACTIVITY_TYPE, ACTIVITY_COVER, LIMIT_REGISTER, ACTIVITY_SPONSOR, ACTIVITY_LOCATION, ACTIVITY_DESCRIPTION, REGISTRATION_END_TIME, REGISTRATION_START_TIME};

    /**
     * Builds the unaliased definition held by ACTIVITY.
     */
    public ActivityTableDef() {
        // The superclass constructor runs before the field initializers, so every QueryColumn
        // created with this already sees the table name.
        super("", "activity");
    }

    /**
     * Private, so aliased copies come only from as.
     */
    private ActivityTableDef(String schema, String name, String alias) {
        // The alias is set before the column fields are built, so each column of the copy refers
        // to that alias.
        super(schema, name, alias);
    }

    /**
     * 返回带别名的表定义，按别名缓存。
     */
    @Override
    public ActivityTableDef as(String alias) {
        // The key is the schema-qualified name, a dot and the alias, so asking twice for alias a
        // maps to one cache entry, while a and b give two entries.
        String key = getNameWithSchema() + "." + alias;
        // The factory ignores k and this instance's schema, and always rebuilds the activity table
        // with the given alias.
        return getCache(key, k -> new ActivityTableDef("", "activity", alias));
    }

}
