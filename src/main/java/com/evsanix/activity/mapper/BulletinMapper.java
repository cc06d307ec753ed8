/*
 * MyBatis-Flex mapper that gets Bulletin CRUD and paged queries from BaseMapper.
 */
package com.evsanix.activity.mapper;

import com.evsanix.activity.model.Bulletin;
import com.mybatisflex.core.BaseMapper;

public interface BulletinMapper extends BaseMapper<Bulletin> {
}
