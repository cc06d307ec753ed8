/*
 * Describes the staff table for MyBatis-Flex queries, with id, password, username and
 * creation-time columns. STAFF is the plain shared instance, and as hands out cached copies whose
 * columns are qualified by an alias.
 */
package com.evsanix.activity.model.table;

import com.mybatisflex.core.query.QueryColumn;
import com.mybatisflex.core.table.TableDef;

/**
 *  表定义层。
 */
public class StaffTableDef extends TableDef {

    /**
     * Built when the class loads; each of its instance columns is bound to this object.
     */
    public static final StaffTableDef STAFF = new StaffTableDef();

    /**
     * 工作人员id
     */
    public final QueryColumn STAFF_ID = new QueryColumn(this, "staff_id");

    /**
     * 用户密码
     */
    public final QueryColumn PASSWORD = new QueryColumn(this, "password");

    /**
     * 用户名称
     */
    public final QueryColumn USERNAME = new QueryColumn(this, "username");

    /**
     * 创建时间
     */
    public final QueryColumn CREATED_TIME = new QueryColumn(this, "created_time");

    /**
     * 所有字段。
     */
    public final QueryColumn ALL_COLUMNS = new QueryColumn(this, "*");

    /**
     * 默认字段，不包含逻辑删除或者 large 等字段。
     */
    public final QueryColumn[] DEFAULT_COLUMNS = new QueryColumn[]{STAFF_ID, PASSWORD, USERNAME, CREATED_TIME};

    /**
     * The superclass call runs first, so the columns initialised afterwards see the staff table
     * name.
     */
    public StaffTableDef() {
        super("", "staff");
    }

    /**
     * Used only by as, to create copies that carry an alias.
     */
    private StaffTableDef(String schema, String name, String alias) {
        super(schema, name, alias);
    }

    /**
     * 返回带别名的表定义，按别名缓存。
     */
    @Override
    public StaffTableDef as(String alias) {
        // One cache entry exists per qualified name and alias pair, so the same alias always maps
        // to the same key.
        String key = getNameWithSchema() + "." + alias;
        // The copy is always built for the staff table, and the lambda argument is not read.
        return getCache(key, k -> new StaffTableDef("", "staff", alias));
    }

}
