/*
 * Describes the user_collect_activity table for MyBatis-Flex queries, with user, collect and
 * activity id columns. Queries use the shared USER_COLLECT_ACTIVITY instance or an aliased copy
 * from as, whose columns carry the alias.
 */
package com.evsanix.activity.model.table;

import com.mybatisflex.core.query.QueryColumn;
import com.mybatisflex.core.table.TableDef;

/**
 *  表定义层。
 */
public class UserCollectActivityTableDef extends TableDef {

    /**
     * 用户-活动表
     */
    public static final UserCollectActivityTableDef USER_COLLECT_ACTIVITY = new UserCollectActivityTableDef();

    /**
     * 用户ID
     */
    public final QueryColumn USER_ID = new QueryColumn(this, "user_id");

    /**
     * 收藏ID
     */
    public final QueryColumn COLLECT_ID = new QueryColumn(this, "collect_id");

    /**
     * 活动ID
     */
    public final QueryColumn ACTIVITY_ID = new QueryColumn(this, "activity_id");

    /**
     * 所有字段。
     */
    public final QueryColumn ALL_COLUMNS = new QueryColumn(this, "*");

    /**
     * 默认字段，不包含逻辑删除或者 large 等字段。
     */
    public final QueryColumn[] DEFAULT_COLUMNS = new QueryColumn[]{USER_ID, COLLECT_ID, ACTIVITY_ID};

    /**
     * Supplies the USER_COLLECT_ACTIVITY constant, and its columns bind to this unaliased
     * instance.
     */
    public UserCollectActivityTableDef() {
        super("", "user_collect_activity");
    }

    /**
     * Private, so aliased copies are created only through as, with the alias set before the
     * columns bind.
     */
    private UserCollectActivityTableDef(String schema, String name, String alias) {
        super(schema, name, alias);
    }

    /**
     * 返回带别名的表定义，按别名缓存。
     */
    @Override
    public UserCollectActivityTableDef as(String alias) {
        // Calls such as as with c and again with c build the same key and share one cache entry.
        String key = getNameWithSchema() + "." + alias;
        // The factory uses the fixed table name and the alias, and does not read k.
        return getCache(key, k -> new UserCollectActivityTableDef("", "user_collect_activity", alias));
    }

}
