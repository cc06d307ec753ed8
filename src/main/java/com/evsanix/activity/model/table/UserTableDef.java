/*
 * Describes the user table for the MyBatis-Flex query builder. The shared USER instance exposes
 * one QueryColumn per column, so queries such as USER.WX_OPEN_ID.eq(openId) are written against
 * constants rather than column strings. Each instance builds its own columns bound to itself, so
 * an aliased copy is a separate object with its own columns.
 */
package com.evsanix.activity.model.table;

import com.mybatisflex.core.query.QueryColumn;
import com.mybatisflex.core.table.TableDef;

/**
 *  表定义层。
 */
public class UserTableDef extends TableDef {

    /**
     * 用户表信息
     */
    public static final UserTableDef USER = new UserTableDef();

    /**
     * 用户id
     */
    public final QueryColumn USER_ID = new QueryColumn(this, "user_id");

    /**
     * 微信openId
     */
    public final QueryColumn WX_OPEN_ID = new QueryColumn(this, "wx_open_id");

    /**
     * 姓名
     */
    public final QueryColumn NAME = new QueryColumn(this, "name");

    /**
     * 手机号
     */
    public final QueryColumn PHONE = new QueryColumn(this, "phone");

    /**
     * 性别
     */
    public final QueryColumn GENDER = new QueryColumn(this, "gender");

    /**
     * 住址
     */
    public final QueryColumn ADDRESS = new QueryColumn(this, "address");

    /**
     * 年龄
     */
    public final QueryColumn AGE = new QueryColumn(this, "age");

    /**
     * 是否有慢性病史
     */
    public final QueryColumn CHRONIC_DISEASES_HISTORY = new QueryColumn(this, "chronic_diseases_history");

    /**
     * 慢性病
     */
    public final QueryColumn CHRONIC_DISEASE = new QueryColumn(this, "chronic_disease");

    /**
     * 健康状况
     */
    public final QueryColumn HEATH = new QueryColumn(this, "heath");

    /**
     * 是否已填写信息
     */
    public final QueryColumn IS_FILLED = new QueryColumn(this, "is_filled");

    /**
     * 所有字段。
     */
    public final QueryColumn ALL_COLUMNS = new QueryColumn(this, "*");

    /**
     * 默认字段，不包含逻辑删除或者 large 等字段。
     */
    public final QueryColumn[] DEFAULT_COLUMNS = new QueryColumn[]{USER_ID, WX_OPEN_ID, NAME, PHONE, GENDER, ADDRESS, AGE, CHRONIC_DISEASES_HISTORY, CHRONIC_DISEASE, HEATH, IS_FILLED};

    /**
     * This public no-arg form binds to table user with an empty schema; the USER constant is built
     * with it.
     */
    public UserTableDef() {
        super("", "user");
    }

    /**
     * It is private, so aliased instances can only be made through as.
     */
    private UserTableDef(String schema, String name, String alias) {
        super(schema, name, alias);
    }

    /**
     * 返回带别名的表定义，按别名缓存。
     */
    @Override
    public UserTableDef as(String alias) {
        // The cache key joins the schema-qualified name with the alias. Repeated as("u") calls
        // therefore return one cached instance rather than rebuilding every column.
        String key = getNameWithSchema() + "." + alias;
        return getCache(key, k -> new UserTableDef("", "user", alias));
    }

}
