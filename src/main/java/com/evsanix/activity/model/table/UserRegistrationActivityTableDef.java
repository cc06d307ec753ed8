/*
 * Describes the user_registration_activity table for MyBatis-Flex queries, covering its user,
 * activity and registration id columns. The shared USER_REGISTRATION_ACTIVITY instance serves
 * plain queries, and as returns a cached copy whose columns are qualified by the requested alias.
 */
package com.evsanix.activity.model.table;

import com.mybatisflex.core.query.QueryColumn;
import com.mybatisflex.core.table.TableDef;

/**
 *  表定义层。
 */
public class UserRegistrationActivityTableDef extends TableDef {

    /**
     * 用户-活动表
     */
    public static final UserRegistrationActivityTableDef USER_REGISTRATION_ACTIVITY = new UserRegistrationActivityTableDef();

    /**
     * 用户ID
     */
    public final QueryColumn USER_ID = new QueryColumn(this, "user_id");

    /**
     * 活动ID
     */
    public final QueryColumn ACTIVITY_ID = new QueryColumn(this, "activity_id");

    /**
     * 报名表ID
     */
    public final QueryColumn REGISTRATION_ID = new QueryColumn(this, "registration_id");

    /**
     * 所有字段。
     */
    public final QueryColumn ALL_COLUMNS = new QueryColumn(this, "*");

    /**
     * 默认字段，不包含逻辑删除或者 large 等字段。
     */
    public final QueryColumn[] DEFAULT_COLUMNS = new QueryColumn[]{USER_ID, ACTIVITY_ID, REGISTRATION_ID};

    /**
     * Creates the instance behind USER_REGISTRATION_ACTIVITY, and the columns built after this
     * call use the table name.
     */
    public UserRegistrationActivityTableDef() {
        super("", "user_registration_activity");
    }

    /**
     * Only as reaches this constructor, which passes the alias to the superclass before any column
     * field is initialised.
     */
    private UserRegistrationActivityTableDef(String schema, String name, String alias) {
        super(schema, name, alias);
    }

    /**
     * 返回带别名的表定义，按别名缓存。
     */
    @Override
    public UserRegistrationActivityTableDef as(String alias) {
        // The key appends a dot and the alias to the qualified name, so each distinct alias gets
        // its own cached copy.
        String key = getNameWithSchema() + "." + alias;
        // Whatever key or schema is in play, the copy is rebuilt from the fixed
        // user_registration_activity name and the alias.
        return getCache(key, k -> new UserRegistrationActivityTableDef("", "user_registration_activity", alias));
    }

}
