/*
 * Describes the activity_user table for MyBatis-Flex queries, with user, activity and row id
 * columns. ACTIVITY_USER is the shared plain instance, and as yields per-alias copies whose
 * columns are qualified by that alias.
 */
package com.evsanix.activity.model.table;

import com.mybatisflex.core.query.QueryColumn;
import com.mybatisflex.core.table.TableDef;

/**
 *  表定义层。
 */
public class ActivityUserTableDef extends TableDef {

    /**
     * 活动用户表信息
     */
    public static final ActivityUserTableDef ACTIVITY_USER = new ActivityUserTableDef();

    /**
     * 用户id
     */
    public final QueryColumn USER_ID = new QueryColumn(this, "user_id");

    /**
     * 活动id
     */
    public final QueryColumn ACTIVITY_ID = new QueryColumn(this, "activity_id");

    /**
     * 活动用户表id
     */
    public final QueryColumn ACTIVITY_USER_ID = new QueryColumn(this, "activity_user_id");

    /**
     * 所有字段。
     */
    public final QueryColumn ALL_COLUMNS = new QueryColumn(this, "*");

    /**
     * 默认字段，不包含逻辑删除或者 large 等字段。
     */
    public final QueryColumn[] DEFAULT_COLUMNS = new QueryColumn[]{USER_ID, ACTIVITY_ID, ACTIVITY_USER_ID};

    /**
     * Creates the definition stored in ACTIVITY_USER.
     */
    public ActivityUserTableDef() {
        super("", "activity_user");
    }

    /**
     * Only as calls this, passing the alias on to the superclass before the columns bind to this.
     */
    private ActivityUserTableDef(String schema, String name, String alias) {
        super(schema, name, alias);
    }

    /**
     * 返回带别名的表定义，按别名缓存。
     */
    @Override
    public ActivityUserTableDef as(String alias) {
        // Requesting the same alias again yields the same key, so repeated joins reuse one copy.
        String key = getNameWithSchema() + "." + alias;
        // The lambda always rebuilds the activity_user table and does not use the key it receives.
        return getCache(key, k -> new ActivityUserTableDef("", "activity_user", alias));
    }

}
