/*
 * Describes the bulletin table for MyBatis-Flex queries, covering its id, cover, title and
 * description columns. Columns come from the shared BULLETIN instance or from the alias-qualified
 * copy that as returns and caches by alias.
 */
package com.evsanix.activity.model.table;

import com.mybatisflex.core.query.QueryColumn;
import com.mybatisflex.core.table.TableDef;

/**
 *  表定义层。
 */
public class BulletinTableDef extends TableDef {

    /**
     * 公告表信息
     */
    public static final BulletinTableDef BULLETIN = new BulletinTableDef();

    /**
     * 公告ID
     */
    public final QueryColumn BULLETIN_ID = new QueryColumn(this, "bulletin_id");

    /**
     * 公告封面
     */
    public final QueryColumn BULLETIN_COVER = new QueryColumn(this, "bulletin_cover");

    /**
     * 公告标题
     */
    public final QueryColumn BULLETIN_TITLE = new QueryColumn(this, "bulletin_title");

    /**
     * 公告内容
     */
    public final QueryColumn BULLETIN_DESCRIPTION = new QueryColumn(this, "bulletin_description");

    /**
     * 所有字段。
     */
    public final QueryColumn ALL_COLUMNS = new QueryColumn(this, "*");

    /**
     * 默认字段，不包含逻辑删除或者 large 等字段。
     */
    public final QueryColumn[] DEFAULT_COLUMNS = new QueryColumn[]{BULLETIN_ID, BULLETIN_COVER, BULLETIN_TITLE, BULLETIN_DESCRIPTION};

    /**
     * Backs the BULLETIN constant, and its columns carry the bare table name.
     */
    public BulletinTableDef() {
        super("", "bulletin");
    }

    /**
     * Reached only from as, and sets the alias before the field initializers build the columns
     * against this.
     */
    private BulletinTableDef(String schema, String name, String alias) {
        super(schema, name, alias);
    }

    /**
     * 返回带别名的表定义，按别名缓存。
     */
    @Override
    public BulletinTableDef as(String alias) {
        // Keys combine the qualified table name with the alias, e.g. alias b gives the qualified
        // name followed by .b.
        String key = getNameWithSchema() + "." + alias;
        // Whatever schema this instance has, the copy is built from the fixed bulletin table name
        // and the requested alias.
        return getCache(key, k -> new BulletinTableDef("", "bulletin", alias));
    }

}
